/*
 * Sends form or multipart POST requests on one shared OkHttp client and turns each reply into
 * callback calls on the main thread. post and post_file build the body and hand it to request.
 * request enqueues the call, reads the body on OkHttp's worker thread and posts handleReply to the
 * main looper. handleReply decodes the JSON into the callback's type when "result" is "0";
 * otherwise it toasts any resultNote and reports an error.
 */
package com.lx.huoyunuser.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lx.huoyunuser.utils.ToastFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: 返回 {"result":"0","resultNote":"...",...},回调都在主线程
 */
public class OkHttpHelper {

    /**
     * Created lazily on the first getInstance call; because the method is synchronized, two
     * threads making that first call cannot build two instances.
     */
    private static OkHttpHelper instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so every callback method except onBeforeRequest runs on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    //表单提交,null 按空串发送
    public <T> void post(Context context, String url, Map<String, String> params, BaseCallback<T> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        request(context, new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    //上传文件,每个文件都放在它的 key 下
    public <T> void post_file(Context context, String url, Map<String, List<File>> files, BaseCallback<T> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                // Each file in a list becomes its own part under the same key, sent with its file
                // name and a generic binary content type.
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        request(context, new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    private <T> void request(final Context context, final Request request, final BaseCallback<T> callback) {
        // Runs on the calling thread before the call is enqueued; SpotsCallBack shows its dialog
        // here, so callers are expected on the main thread.
        callback.onBeforeRequest(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the worker thread because string() blocks on I/O and
                // can be consumed only once; only the text crosses to the main thread.
                final String body = response.body().string();
                handler.post(() -> handleReply(context, response, body, callback));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void handleReply(Context context, Response response, String body, BaseCallback<T> callback) {
        // onResponse runs first so that SpotsCallBack closes its dialog before onSuccess or
        // onError.
        callback.onResponse(response);
        T bean = null;
        String note = null;
        Exception error = null;
        try {
            // A body that is not a JSON object throws a RuntimeException such as
            // IllegalStateException, which is caught below and passed to onError.
            JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
            JsonElement result = obj.get("result");
            // Example: {"result":"0",...} is decoded whole into mType and goes to onSuccess, while
            // {"result":"1","resultNote":"x"} toasts x and calls onError with a null exception.
            if (result != null && "0".equals(result.getAsString())) {
                bean = (T) gson.fromJson(obj, callback.mType);
            } else if (obj.has("resultNote")) {
                note = obj.get("resultNote").getAsString();
            }
        } catch (RuntimeException e) {
            error = e;
        }
        if (bean != null) {
            callback.onSuccess(response, bean);
            return;
        }
        if (!TextUtils.isEmpty(note)) {
            ToastFactory.getToast(context, note).show();
        }
        // code is the HTTP status, so a request the server rejects with status 200 reaches onError
        // with 200 and no exception.
        callback.onError(response, response.code(), error);
    }
}
