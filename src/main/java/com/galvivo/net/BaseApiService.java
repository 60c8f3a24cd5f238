/*
 * Turns a path, optional headers and parameters into an OkHttp request and emits the response text
 * once through a Flowable. buildUrl resolves the URL, secureQuery may fold the parameters into one
 * q value, and the user token is attached last. client() builds the shared client lazily and
 * reuses it while the application context stays the same. Its network interceptor makes answers
 * cacheable when the request asked for a max-age, and non-2xx answers become errors that carry the
 * server's message.
 */
package com.galvivo.net;

import android.app.Application;
import android.content.Context;

import com.galvivo.base.BaseApplication;
import com.galvivo.exception.BaseException;
import com.galvivo.global.GlobalConfigModel;
import com.galvivo.net.data.BaseResp;
import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.net.image.UnsafeOkHttpClient;
import com.galvivo.net.interceptor.HttpLoggingPrinter;
import com.galvivo.net.url.UrlManager;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp calls as Flowables of the body text; a request "Cache-Control: max-age=N" keeps the answer N seconds.
 */
public class BaseApiService {
    private static final BaseApiService INSTANCE = new BaseApiService();
    private OkHttpClient client;
    private Context clientContext;

    public static BaseApiService getInstance() {
        return INSTANCE;
    }

    // One client per application context (the HTTP cache lives in its cache folder).
    private synchronized OkHttpClient client() {
        // The context is compared by reference, and a different instance rebuilds the client
        // together with its cache and interceptors.
        Context context = GlobalApp.getContext();
        if (client == null || context != clientContext) {
            clientContext = context;
            // The cache holds at most 10L*1024*1024 = 10,485,760 bytes under the http folder of
            // the cache directory.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cache(new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024))
                    .addInterceptor(new HttpLoggingPrinter())
                    .addNetworkInterceptor(chain -> {
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        int maxAge = request.cacheControl().maxAgeSeconds();
                        if (maxAge > 0 && response.isSuccessful()) {
                            return response.newBuilder()
                                    .removeHeader("Pragma")
                                    .header("Cache-Control", "public, max-age=" + maxAge)
                                    .build();
                        }
                        return response;
                    });
            // The static field is read only while the client is built, so a verifier set later
            // applies only after a rebuild.
            if (UnsafeOkHttpClient.hostnameVerifier != null) {
                builder.hostnameVerifier(UnsafeOkHttpClient.hostnameVerifier);
            }
            client = builder.build();
        }
        return client;
    }

    public Flowable<GlobalConfigModel> getGlobalConfig(String fullUrl) {
        return getData(fullUrl, null, null)
                .map(json -> GsonHelper.getInstance().fromJson(json, GlobalConfigModel.class));
    }

    public Flowable<ResponseBody> getResponseBody(String fullUrl) {
        return getData(fullUrl, null, null)
                .map(text -> ResponseBody.create(text, MediaType.get("application/json; charset=utf-8")));
    }

    public Flowable<String> getData(String path, Map<String, String> headers, Map<String, String> params) {
        // newRequest runs at call time, so a URL that HttpUrl.get rejects throws to the caller
        // instead of arriving as onError.
        return execute(newRequest(path, headers, params).build());
    }

    public Flowable<String> request(String path, Map<String, String> headers, Map<String, String> params) {
        return getData(path, headers, params);
    }

    public Flowable<String> post(String path, Map<String, String> headers, Map<String, String> params) {
        // params must be non-null here, unlike in getData. They go only into the form body, while
        // headers and the token are still applied.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return execute(newRequest(path, headers, null).post(form.build()).build());
    }

    // A relative path is joined to the base URL; doubled slashes in the path are folded.
    private static String buildUrl(String path) {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path : UrlManager.getBaseUrl() + "/" + path;
        int start = url.indexOf("://") + 3;
        return url.substring(0, start) + url.substring(start).replaceAll("/{2,}", "/");
    }

    private Request.Builder newRequest(String path, Map<String, String> headers, Map<String, String> params) {
        HttpUrl.Builder url = HttpUrl.get(buildUrl(path)).newBuilder();
        if (params != null && !params.isEmpty()) {
            // When a q value is produced, none of the original parameters appear in the URL.
            String secure = secureQuery(path, params);
            if (secure != null) {
                url.addQueryParameter("q", secure);
            } else {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // This header is set after the caller's headers and header() replaces, so it overrides a
        // caller-supplied token header; an empty token adds nothing.
        String token = UserProvider.getInstance().getToken();
        if (!token.isEmpty()) {
            builder.header("token", token);
        }
        return builder;
    }

    // A security URL's query goes as one parameter "q", the app's decodeResponse of the query string.
    private String secureQuery(String path, Map<String, String> params) {
        Application app = GlobalApp.getApp();
        if (!(app instanceof BaseApplication) || !((BaseApplication) app).isValidResponse(path)) {
            return null;
        }
        // The localhost URL only borrows HttpUrl's query encoding, so {id=7} yields id=7; the
        // pairs follow the map's iteration order. A null or empty decode result falls back to
        // plain parameters.
        HttpUrl.Builder query = new HttpUrl.Builder().scheme("http").host("localhost");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.addQueryParameter(entry.getKey(), entry.getValue());
        }
        String text = ((BaseApplication) app).decodeResponse(query.build().encodedQuery());
        return text == null || text.isEmpty() ? null : text;
    }

    // A non-2xx answer fails with the server's message; 401 also posts NetExceptionEvent(401).
    private Flowable<String> execute(Request request) {
        return Flowable.create(emitter -> {
            // Flowable.create runs this body on the subscribing thread and call.execute blocks, so
            // subscribing without another scheduler blocks that thread. Each subscription sends a
            // new request.
            Call call = client().newCall(request);
            // Disposing cancels the call; tryOnError drops the resulting exception once the
            // emitter is disposed.
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                // The body is read before the status check so an error answer can supply its
                // message; try-with-resources closes the response on every path.
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    if (response.code() == 401) {
                        EventBus.getDefault().post(new NetExceptionEvent(401));
                    }
                    // If the body has no JSON message, the error text falls back to something like
                    // "HTTP 500".
                    String message = new BaseResp(text).getMessage();
                    emitter.tryOnError(new BaseException(message != null ? message : "HTTP " + response.code()));
                    return;
                }
                emitter.onNext(text);
                emitter.onComplete();
            } catch (Throwable t) {
                emitter.tryOnError(t);
            }
        }, BackpressureStrategy.BUFFER);
    }
}
