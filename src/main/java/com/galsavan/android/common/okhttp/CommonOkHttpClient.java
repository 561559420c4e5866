/*
 * Sends HTTP requests asynchronously through one OkHttpClient that the static initializer builds
 * when the class loads, and that every call then shares. The client has fixed timeouts, follows
 * redirects, reissues unsuccessful responses through RetryInterceptor, checks host names with the
 * platform's default verifier, and takes its TLS socket factory from TlsFactories. Both public
 * methods enqueue the request and report through the given CommonCallback, which moves the result
 * to the main thread.
 */
package com.galsavan.android.common.okhttp;

import android.util.Log;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.common.okhttp.ssl.TlsFactories;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.common.reflect.ReflectionUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonOkHttpClient {

    private static final String TAG = "CommonOkHttpClient";

    private static OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(45, TimeUnit.SECONDS);
        builder.writeTimeout(45, TimeUnit.SECONDS);
        builder.followRedirects(true);
        builder.addInterceptor(new RetryInterceptor(2));
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        // Older OkHttp versions only offer the single-argument sslSocketFactory
        if (!ReflectionUtil.existsInstanceMethod(
                builder
                , "sslSocketFactory"
                , new Class<?>[]{SSLSocketFactory.class, X509TrustManager.class})) {

            Log.i(TAG, "# >>> [C] sslSocketFactory(SSLSocketFactory sslSocketFactory)");
            builder.sslSocketFactory(TlsFactories.getSslSocketFactory());
        } else {
            Log.i(TAG, "# >>> [C] sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager)");
            // Calling through reflection keeps this source free of any direct reference to the
            // two-argument overload, so it compiles against OkHttp builds that lack it, while
            // still passing the trust manager where the overload exists.
            ReflectionUtil.invokeInstanceMethod(
                    builder
                    , "sslSocketFactory"
                    , new Class<?>[]{SSLSocketFactory.class, X509TrustManager.class}
                    , new Object[]{TlsFactories.getSslSocketFactory(), TlsFactories.getTrustManager()}
            );
        }

        client = builder.build();
    }

    @KeepIt
    public static Call sendRequest(Request request, CommonCallback callback) {
        // The request runs on OkHttp's dispatcher threads. The returned Call lets the caller
        // cancel it, and a cancelled call makes CommonCallback only log instead of notifying its
        // listener.
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    @KeepIt
    public static Call post(Request request, CommonCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Reissues the same request while the response is not 2xx, up to maxRetries extra times. With
     * the value 2 used above, three 500 responses in a row mean three attempts, and the third
     * response is returned. An IOException from proceed is not caught here, so it reaches the
     * callback's onFailure.
     */
    private static class RetryInterceptor implements Interceptor {

        private static final String TAG = "RetryInterceptor";

        private int maxRetries;

        public RetryInterceptor(int maxRetries) {
            this.maxRetries = maxRetries;
        }


        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int retryCounter = 0;
            while (!response.isSuccessful() && retryCounter < this.maxRetries) {
                retryCounter++;
                try {
                    // Releases the discarded response before the next attempt; errors while
                    // closing are ignored.
                    response.close();
                } catch (Exception e) {

                }
                response = chain.proceed(request);
            }
            return response;
        }

    }

}
