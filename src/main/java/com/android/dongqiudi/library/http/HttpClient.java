/*
 * Sends signed form POST and header-only GET requests through one shared OkHttp client and hands
 * results back on the main thread. The static get and post helpers merge caller maps with headers
 * from RequestHeaders, then the lazily created instance adds the app key, user open id and access
 * token, enqueues the call, and routes each outcome through handleResponse or notifyFailure. A
 * reply counts as success only when it is HTTP 2xx and its JSON carries code 0; the body is then
 * parsed again into the requested class. Every callback runs through a Handler on the main looper,
 * so callers may touch views directly.
 */
package com.android.dongqiudi.library.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.model.BaseDataModel;
import com.android.dongqiudi.library.model.InitReqModel;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基于OkHttpClient的网络请求
 */
public class HttpClient {
    /**
     * Bound to the main looper so that results arriving on OkHttp's background threads are
     * delivered on the UI thread.
     */
    private Handler handler;
    private static OkHttpClient client;
    private static HttpClient instance;

    /**
     * Connect, read and write each wait at most 10 seconds, after which OkHttp reports an
     * IOException through onFailure.
     */
    private HttpClient() {
        client = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The static client field is only assigned in the constructor, so sendGet and sendPost must be
     * reached through this method.
     */
    private static HttpClient getInstance() {
        if (HttpClient.instance == null) {
            HttpClient.instance = new HttpClient();
        }
        return HttpClient.instance;
    }

    /**
     * Get请求不需要 requestParams  无数据为null
     */
    public static void get(Class<?> responseClass, String url, ResultCallback callback) {
        getWithParams(responseClass, url, null, callback);
    }

    /**
     * requestParams are not sent as a query string: they are merged into the header map, and the
     * signature is computed over the URL alone. Signed headers are added after the caller's
     * entries, so they replace any caller entry with the same name.
     */
    public static void getWithParams(Class<?> responseClass, String url, Map<String, String> requestParams,
            ResultCallback callback) {
        Map<String, String> headParams =new HashMap<>();
        if (requestParams!=null) {
            headParams.putAll(requestParams);
        }
        headParams.putAll(RequestHeaders.buildSignedHeaders(url));
        HttpClient.getInstance().sendGet(responseClass, url, headParams, callback);
    }

    /**
     * Post请求
     */
    public static void post(Class<?> responseClass, String url, Map<String, String> requestParams,
            ResultCallback callback) {
        postForm(responseClass, url, requestParams, null, callback);
    }

    /**
     * requestParams become the form body while the signature covers CommonUtils.buildSortedJson of
     * the same map; headParams are copied first so the signed headers overwrite duplicates.
     */
    public static void postForm(Class<?> responseClass, String url, Map<String, String> requestParams,
            Map<String, String> headParams, ResultCallback callback) {

        Map<String, String> headers = new HashMap<>();
        if (headParams!=null) {
            headers.putAll(headParams);
        }
        headers.putAll(RequestHeaders.buildHeaders(CommonUtils.buildSortedJson(requestParams)));
        HttpClient.getInstance().sendPost(responseClass, url, requestParams,headers, callback);
    }


    /**
     * 调用OKhttp发送Post请求
     */
    private void sendPost(final Class<?> responseClass, final String url, Map<String, String> requestParams, Map<String, String> headParams, final ResultCallback callback) {
        if (requestParams==null){
            requestParams = new HashMap<>();
        }
        if (headParams==null){
            headParams = new HashMap<>();
        }
        // The app key, user open id and token are added after signing, so they are not part of the
        // signed string, and they replace any entry already stored under the same key.
        InitReqModel initModel = DQDSDKManager.getInstance().getInitModel();
        if (initModel!=null) {
            headParams.put(SdkConstants.appOpenIdKey, initModel.appKey);
        }

        UserInfoModel userInfo = UserStorage.getUserInfo(DQDSDKManager.getInstance().app());
        if (userInfo!=null) {
            headParams.put(SdkConstants.userOpenIdKey, userInfo.openId);
            headParams.put(SdkConstants.appTokenKey, userInfo.accessToken);
        }

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            // Null values are sent as empty strings, so the field still appears in the body.
            builder.add(entry.getKey(), entry.getValue()==null?"":entry.getValue());
        }

        FormBody body = builder.build();
        /* 请求的预处理 */
        Request.Builder requestBuilder = new Request.Builder().url(url);
        for (Map.Entry<String, String> entry : headParams.entrySet()) {
            // addHeader appends rather than replaces, but the map already holds one value per
            // name.
            requestBuilder.addHeader(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        final Request request = requestBuilder.post(body).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                // For a non-2xx status the body is closed unread and the caller gets an
                // IOException with an empty message, so the status code is not passed on.
                if (res.isSuccessful()) {
                    // string() reads the whole body on OkHttp's thread; parsing then moves to the
                    // main thread in handleResponse.
                    handleResponse(res.body().string(), responseClass, callback);
                } else {
                    res.close();
                    notifyFailure(request, new IOException(""), callback);
                }
            }
        });
    }

    /**
     * 调用okhttp发送Get请求
     */
    private void sendGet(final Class<?> responseClass, final String url, Map<String, String> requestParams, final ResultCallback callback) {
        if (requestParams==null){
            requestParams = new HashMap<>();
        }
        // Unlike sendPost, the app key, user open id and token go into the same map as the
        // caller's parameters and signed headers, all of which become request headers; no body is
        // sent.
        InitReqModel initModel = DQDSDKManager.getInstance().getInitModel();
        if (initModel!=null) {
            requestParams.put(SdkConstants.appOpenIdKey, initModel.appKey);
        }

        UserInfoModel userInfo = UserStorage.getUserInfo(DQDSDKManager.getInstance().app());
        if (userInfo!=null) {
            requestParams.put(SdkConstants.userOpenIdKey, userInfo.openId);
            requestParams.put(SdkConstants.appTokenKey, userInfo.accessToken);
        }

        Request.Builder requestBuilder = new Request.Builder().url(url);
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        final Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                if (res.isSuccessful()) {
                    handleResponse(res.body().string(), responseClass, callback);
                } else {
                    res.close();
                    notifyFailure(request, new IOException(""), callback);
                }
            }
        });
    }

    /**
     * 处理响应数据
     *
     * @param response
     * @param responseClass
     * @param callback
     */
    private void handleResponse(final String response, final Class<?> responseClass, final ResultCallback callback) {
        // Parses twice: first into BaseDataModel to read code and message, then, only when code is
        // 0, into responseClass. Example: {"code":0,...} reaches onSuccess, while
        // {"code":1,"message":"m"} reaches onFailure with message m and a null request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        BaseDataModel baseDataModel = JSON.parseObject(response, BaseDataModel.class);
                        if (baseDataModel != null && baseDataModel.code == 0) {
                            callback.onSuccess(JSON.parseObject(response, responseClass));
                        } else {
                            callback.onFailure(null, new IOException(baseDataModel == null ? "" : baseDataModel.message));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is reported as a failure with an empty message and a null
                        // request.
                        e.printStackTrace();
                        callback.onFailure(null, new IOException(""));
                    } catch (Exception e) {
                        // Any other exception, including one thrown inside the caller's onSuccess
                        // or onFailure, is only printed, and the caller hears nothing further.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 当请求失败或者出现异常的时候做的处理
     */
    private void notifyFailure(final Request request, final IOException exception, final ResultCallback callback) {
        // Carries the original Request, unlike failures found while parsing, which pass null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(request, exception);
                }
            }
        });
    }

    /**
     * 请求结果回调
     */
    public interface ResultCallback<T> {
        /**
         * Receives the object parsed into the responseClass passed with the request; the helpers
         * take raw callbacks, so that class must match T.
         */
        void onSuccess(T response);

        void onFailure(Request request, IOException exception);
    }
}
