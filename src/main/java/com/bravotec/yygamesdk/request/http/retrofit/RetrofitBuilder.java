/*
 * Creates the Retrofit instance through which the request layer calls one server. baseUrl must be
 * called before build, because build hands the stored address to Retrofit, which rejects a missing
 * one.
 */
package com.bravotec.yygamesdk.request.http.retrofit;

import com.bravotec.yygamesdk.request.http.log.LogConfig;
import com.bravotec.yygamesdk.util.LogUtils;
import com.bravotec.yygamesdk.util.StringAdapterFactory;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds a Retrofit for one server: String request bodies go out as they are, replies are read
 * with Gson, calls return Observables, and each request is logged with LogConfig's prefix.
 */
public class RetrofitBuilder {

    private HttpUrl baseUrl;

    /**
     * The system property "yygamesdk.server", when set, replaces the scheme, host and port.
     */
    public RetrofitBuilder baseUrl(String url) {
        // Throws IllegalArgumentException when the text is not a valid http or https URL.
        baseUrl = HttpUrl.get(url);
        String server = System.getProperty("yygamesdk.server");
        if (server != null) {
            HttpUrl serverUrl = HttpUrl.get(server);
            // Only the scheme, host and port are swapped. The path of url is kept and any path in
            // the property is ignored, and a property without a port gets its scheme's default,
            // e.g. 80 for http.
            baseUrl = baseUrl.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build();
        }
        return this;
    }

    public Retrofit build() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The body is copied into a separate buffer only to print it; the request
                        // itself goes on unchanged.
                        Buffer body = new Buffer();
                        if (request.body() != null) {
                            request.body().writeTo(body);
                        }
                        LogUtils.logInfo(LogConfig.getInstance().getPrefix(), request.url() + " " + body.readUtf8());
                        return chain.proceed(request);
                    }
                })
                .build();
        // Scalars comes first, so String @Body values are sent as raw text instead of being turned
        // into a quoted JSON string by Gson; other types fall through to Gson.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
