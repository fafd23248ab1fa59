/*
 * Builds OkHttp requests against CommonAppConfig.HOST plus a path, as a form POST, a query GET or
 * a multipart upload, each adding uid and token when both are stored. execute calls onStart on the
 * calling thread and enqueues the call. On OkHttp's background thread it reads the body, parses it
 * into the type argument of the callback's class and checks a JsonBean's code. Every outcome is
 * posted to the main looper as onFinish followed by onSuccess or onError. init must be called
 * before any request, since execute uses mOkHttpClient.
 */
package com.prirovik.common.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.prirovik.common.CommonAppConfig;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends requests to CommonAppConfig.HOST + path with the logged-in uid and token, parses the
 * JSON answer into the callback's type and answers on the main thread.
 */
public class HttpClient {
    private static HttpClient sInstance;
    private final Gson mGson = new Gson();
    private OkHttpClient mOkHttpClient;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * POST with the params as form fields (null map: none; null values are left out).
     */
    public <T> void posts(String path, Map<String, String> params, TradeHttpCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        String[] login = loginInfo();
        // Both values are sent or neither: loginInfo returns null when either is empty, so
        // logged-out requests go without them. A caller's own uid or token entry is sent alongside
        // these, not replaced.
        if (login != null) {
            form.add("uid", login[0]);
            form.add("token", login[1]);
        }
        execute(new Request.Builder().url(CommonAppConfig.HOST + path).post(form.build()).build(), callback);
    }

    /**
     * GET with the params as query fields.
     */
    public <T> void gets(String path, Map<String, String> params, TradeHttpCallback<T> callback) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, on the caller's thread
        // and before onStart runs.
        HttpUrl.Builder url = HttpUrl.get(CommonAppConfig.HOST + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        String[] login = loginInfo();
        if (login != null) {
            url.addQueryParameter("uid", login[0]);
            url.addQueryParameter("token", login[1]);
        }
        execute(new Request.Builder().url(url.build()).get().build(), callback);
    }

    /**
     * Uploads a file as the multipart part "file".
     */
    public <T> void upload(String path, File file, TradeHttpCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("image/*"), file));
        String[] login = loginInfo();
        if (login != null) {
            body.addFormDataPart("uid", login[0]);
            body.addFormDataPart("token", login[1]);
        }
        execute(new Request.Builder().url(CommonAppConfig.HOST + path).post(body.build()).build(), callback);
    }

    private String[] loginInfo() {
        String uid = CommonAppConfig.getInstance().getUid();
        String token = CommonAppConfig.getInstance().getToken();
        // Example: uid "12" with an empty token gives null, and no login fields are added.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return null;
        }
        return new String[]{uid, token};
    }

    private <T> void execute(Request request, final TradeHttpCallback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // onStart runs on the calling thread before the call is enqueued and may show a popup, so
        // requests with showLoadingDialog true must start on the main thread.
        callback.onStart();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, callback, new Response<T>(null, e, -1, "网络请求失败，请检查网络"));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read before the status is checked, so string() consumes and closes
                // it on every path.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    fail(handler, callback, new Response<T>(null, null, response.code(), "服务器错误 " + response.code()));
                    return;
                }
                final T bean;
                try {
                    // parse runs here on OkHttp's thread; any RuntimeException it throws,
                    // including Gson syntax errors and class casts from the callback's type
                    // lookup, becomes a parse failure.
                    bean = parse(body, callback);
                } catch (RuntimeException e) {
                    fail(handler, callback, new Response<T>(null, e, response.code(), "数据解析失败"));
                    return;
                }
                // Only JsonBean answers are checked: {"code":0,"msg":"x"} fails with the text x,
                // while any other type succeeds once parsed.
                if (bean instanceof JsonBean && ((JsonBean) bean).getCode() != 1) {
                    fail(handler, callback, new Response<T>(bean, null, response.code(), ((JsonBean) bean).getMsg()));
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onFinish comes first so the loading popup is hidden before the caller's
                        // code runs; fail keeps the same order.
                        callback.onFinish();
                        callback.onSuccess(bean);
                    }
                });
            }
        });
    }

    private <T> void fail(Handler handler, final TradeHttpCallback<T> callback, final Response<T> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
                callback.onError(response);
            }
        });
    }

    /**
     * Parses the body into the callback's own type argument. For JsonBean<X>, a data that does not
     * fit X is left null, keeping code and msg.
     */
    @SuppressWarnings("unchecked")
    private <T> T parse(String body, TradeHttpCallback<T> callback) {
        // The callback's direct superclass must be TradeHttpCallback with a concrete argument, as
        // it is for an anonymous class; otherwise the cast throws and the request reports a parse
        // failure.
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Any type other than JsonBean<X> is parsed whole by Gson; an empty body gives null, which
        // is then delivered to onSuccess.
        if (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != JsonBean.class) {
            return mGson.fromJson(body, type);
        }
        JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
        JsonBean<Object> bean = new JsonBean<>();
        JsonElement code = obj.get("code");
        // A missing or null code becomes 0, so the answer counts as a failure; a non-numeric code
        // throws and becomes a parse failure.
        bean.setCode(code == null || code.isJsonNull() ? 0 : code.getAsInt());
        JsonElement msg = obj.get("msg");
        bean.setMsg(msg == null || msg.isJsonNull() ? null : msg.getAsString());
        JsonElement data = obj.get("data");
        if (data != null && !data.isJsonNull()) {
            try {
                // data is converted to X, the JsonBean's own type argument. For example, code 1
                // with a string where X is a Map still reaches onSuccess, with null data.
                bean.setData(mGson.fromJson(data, ((ParameterizedType) type).getActualTypeArguments()[0]));
            } catch (RuntimeException e) {
                bean.setData(null);
            }
        }
        return (T) bean;
    }
}
