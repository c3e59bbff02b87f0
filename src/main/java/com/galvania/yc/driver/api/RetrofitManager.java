package com.galvania.yc.driver.api;

import android.content.Context;
import android.text.TextUtils;

import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.progress.ProgressObserver;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client the models share: OkHttp with the sign-in header, Gson for the JSON
 * bodies and RxJava 2 for the calls. Requests run on the io scheduler and answer on the main
 * thread through a ProgressObserver.
 */
public class RetrofitManager {

    private static final String AUTHORIZATION = "Authorization";

    private static volatile Api api;

    private RetrofitManager() {
    }

    /** The shared service, built on first use against {@link Api#baseUrl}. */
    public static Api getApi() {
        if (api == null) {
            synchronized (RetrofitManager.class) {
                if (api == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .addInterceptor(chain -> {
                                // A request that names no token gets the stored one, if any.
                                Request request = chain.request();
                                String token = MMKV.defaultMMKV().decodeString("token");
                                if (request.header(AUTHORIZATION) == null && !TextUtils.isEmpty(token)) {
                                    request = request.newBuilder().header(AUTHORIZATION, bearer(token)).build();
                                }
                                return chain.proceed(request);
                            })
                            .build();
                    api = new Retrofit.Builder()
                            .baseUrl(Api.baseUrl)
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                            .create(Api.class);
                }
            }
        }
        return api;
    }

    /** The Authorization value for a token, or null (no header) when there is none. */
    public static String bearer(String token) {
        return TextUtils.isEmpty(token) ? null : "Bearer " + token;
    }

    /**
     * Runs a call: binds it with the caller's lifecycle transformer, does the network work on the
     * io scheduler and hands the typed answer to the listener on the main thread, with a wait
     * dialog while isLoading is set.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R> void execute(Context context, Observable<R> call, boolean isLoading, boolean cancelable,
                                   ObservableTransformer transformer, ObserverResponseListener listener) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(new ProgressObserver(context, listener, isLoading, cancelable));
    }
}
