package com.renlabex.cms.net;

import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.utils.PhoneUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端：每个请求带上PhoneUtils的公共参数与请求头。
 * The host is NetConfig.apiHost as read at the first request; the client is built again when
 * that field has changed since. With NetConfig.backendHost set, every request (full outside URLs
 * included) goes to that host, keeping its path and query.
 */
public class ApiClient {

    private static String host;
    private static Retrofit retrofit;

    public static ApiService getApi() {
        return create(ApiService.class);
    }

    static synchronized <T> T create(Class<T> service) {
        if (retrofit == null || !NetConfig.apiHost.equals(host)) {
            host = NetConfig.apiHost;
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        HttpUrl.Builder url = request.url().newBuilder();
                        HttpUrl backend = NetConfig.backendHost == null ? null : HttpUrl.parse(NetConfig.backendHost);
                        if (backend != null) {//替身后台：外部地址也发给它
                            url.scheme(backend.scheme()).host(backend.host()).port(backend.port());
                        }
                        PhoneUtils.INSTANCE.addParam(request, url);
                        Request.Builder builder = request.newBuilder().url(url.build());
                        PhoneUtils.INSTANCE.addHeader(builder);
                        return chain.proceed(builder.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
