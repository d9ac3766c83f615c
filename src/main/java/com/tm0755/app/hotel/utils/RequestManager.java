/*
 * Builds GET, form POST and multipart upload requests and passes each to enqueue. enqueue runs the
 * request on OkHttp's threads and posts the outcome to the main thread through handler. Every
 * instance shares one static OkHttpClient, so they share its connection pool, while each instance
 * has its own Handler. Each request ends in a single posted onResponse or onFailure.
 */
package com.tm0755.app.hotel.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;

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
 * 网络请求. Every call runs in the background; its listener is always called later on the main
 * thread, so callers may touch views, toast and create Handlers from it.
 */
public class RequestManager {
    /**
     * Static, so every RequestManager reuses the same client.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so posted listener calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static final MediaType IMAGE = MediaType.parse("image/*");

    public interface RequestListener {
        void onResponse(String result);

        void onFailure(String error);
    }

    /**
     * 表单 POST
     */
    public void requestPost(FormBody.Builder builder, String url, RequestListener listener) {
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        enqueue(request, listener);
    }

    /**
     * GET
     */
    public void request(String url, RequestListener listener) {
        Request request = new Request.Builder().url(url).get().build();
        enqueue(request, listener);
    }

    /**
     * 上传单张图片 (multipart part "file")
     */
    public void modifyImage(String filePath, String url, RequestListener listener) {
        // The file is read only when the body is sent, so a missing file shows up as onFailure.
        File file = new File(filePath);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(IMAGE, file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        enqueue(request, listener);
    }

    /**
     * 上传多张图片 (one multipart part "file" per image)
     */
    public void upImageMulty(List<String> filePaths, String url, RequestListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : filePaths) {
            File file = new File(path);
            // Every image goes into a part with the same name "file". OkHttp refuses to build a
            // multipart body with no parts, so an empty list throws on the calling thread.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(IMAGE, file));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        enqueue(request, listener);
    }

    private void enqueue(Request request, final RequestListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into "null" instead of passing null on.
                deliverFailure(listener, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read on the background thread, before the result is posted. It
                    // is read even for error codes.
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(body);
                            }
                        });
                    } else {
                        // A status outside 2xx becomes a failure such as "HTTP 404", and its body
                        // is dropped.
                        deliverFailure(listener, "HTTP " + response.code());
                    }
                } catch (IOException e) {
                    deliverFailure(listener, String.valueOf(e.getMessage()));
                } finally {
                    // Closing in finally releases the connection on every path, including read
                    // errors.
                    response.close();
                }
            }
        });
    }

    private void deliverFailure(final RequestListener listener, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(error);
            }
        });
    }
}
