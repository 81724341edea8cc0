/*
 * Base for request callbacks. OkHttpHelper calls onBeforeRequest before sending. It then calls
 * either onFailure, or onResponse followed by exactly one of onSuccess or onError.
 */
package com.lx.huoyunuser.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调,全部在主线程执行; T 为返回 json 要解析成的类型
 */
public abstract class BaseCallback<T> {

    /**
     * The resolved T, which OkHttpHelper.handleReply passes to Gson as the target type.
     */
    Type mType;

    /**
     * Example: for new SpotsCallBack<OrderListBean>(ctx){...}, the first step sees
     * SpotsCallBack<OrderListBean> and sets mType to OrderListBean. A subclass must fix T, because
     * a chain with no such parameterized parent walks past Object and throws NullPointerException.
     */
    public BaseCallback() {
        // 调用处都是匿名子类,向上找到 BaseCallback<T> 或 SpotsCallBack<T> 取出 T
        Class<?> c = getClass();
        while (mType == null) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type raw = ((ParameterizedType) superType).getRawType();
                if (raw == BaseCallback.class || raw == SpotsCallBack.class) {
                    mType = ((ParameterizedType) superType).getActualTypeArguments()[0];
                }
            }
            c = c.getSuperclass();
        }
    }

    //请求发出之前
    public void onBeforeRequest(Request request) {
    }

    //网络访问失败
    public abstract void onFailure(Request request, Exception e);

    //收到服务器回复(不论成功与否)
    public abstract void onResponse(Response response);

    //result 为 "0"
    public abstract void onSuccess(Response response, T t);

    //result 不为 "0",或者解析失败
    public abstract void onError(Response response, int code, Exception e);
}
