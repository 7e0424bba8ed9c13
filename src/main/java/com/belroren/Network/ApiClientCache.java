/*
 * Holds one shared OkHttpClient with one-day connect, write and read timeouts and no response
 * cache. An interceptor can send every request to another server chosen by a system property.
 */
package com.belroren.Network;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class ApiClientCache{

    public static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.DAYS)
            .writeTimeout(1, TimeUnit.DAYS)
            .readTimeout(1, TimeUnit.DAYS)
            .cache(null)
            .addInterceptor(chain -> {
                // -Dbelroren.server=http://host:port sends every request there, path and query kept
                String server = System.getProperty("belroren.server");
                // Without the property the request goes out unchanged.
                if (server == null) return chain.proceed(chain.request());
                HttpUrl to = HttpUrl.get(server);
                return chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build());
            })
            .build();
}
