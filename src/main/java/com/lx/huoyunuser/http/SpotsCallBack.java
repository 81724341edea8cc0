/*
 * Adds a loading dialog to a request and a network-error toast when the request fails; subclasses
 * still supply onSuccess and onError.
 */
package com.lx.huoyunuser.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lx.huoyunuser.utils.ToastFactory;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求期间显示加载框的回调
 */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {

    private Context mContext;
    private ProgressDialog dialog;

    public SpotsCallBack(Context context) {
        mContext = context;
    }

    @Override
    public void onBeforeRequest(Request request) {
        // A dialog needs an Activity window, so other contexts and finishing Activities get no
        // dialog.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("加载中...");
            dialog.show();
        }
    }

    private void dismissDialog() {
        // Covers both the case where no dialog was created and the case where it has already
        // closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFailure(Request request, Exception e) {
        dismissDialog();
        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
    }

    @Override
    public void onResponse(Response response) {
        dismissDialog();
    }
}
