/*
 * Turns each driver sign-up request into one call. A method builds the observable from
 * RetrofitManager.getApi(), giving it the caller's token through RetrofitManager.bearer and, where
 * present, the map and multipart parts. It then passes that observable, with the context, both
 * loading flags, the transformer and the listener, to RetrofitManager.execute. Methods return
 * nothing and keep no state, so the answer or failure reaches the caller only through the
 * listener.
 */
package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.List;
import java.util.Map;

import io.reactivex.ObservableTransformer;
import okhttp3.MultipartBody;

/**
 * Sign-up state, certification forms and their photo uploads, start images and announcements.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class AuthModel<T> {

    /** GET app/driver/auth/getAppStartImages: answers {@code BaseResponse<List<AppStartImageBean>>}. */
    public void getAppStartImages(Context context, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // The only method in this class sending no token: the API call takes no arguments, so it
        // can be made with no bearer value at hand.
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppStartImages(), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/auth/getDriverState: answers {@code BaseResponse<authBean>}. */
    public void getDriverState(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Sends nothing but the bearer-wrapped token; isLoading and cancelable pass to execute
        // unchanged.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverState(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/auth/getDriverCertifyStateInfo: answers {@code BaseResponse<DriverCertifyBean>}. */
    public void getDriverCertifyStateInfo(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only read, built the same way as getDriverState; only the API method it calls
        // differs.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverCertifyStateInfo(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/auth/getDriverRentInfo: answers {@code BaseResponse<zuCarBean>}. */
    public void getDriverRentInfo(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // The one read in this class that also sends the caller's map; keys and values go to the
        // API method as given.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverRentInfo(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/auth/getAppCarInsureVO: answers {@code BaseResponse<insureCertifyBean>}. */
    public void getAppCarInsureVO(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only read; its write counterpart by name is submitCarInsureInsert, which sends a
        // map.
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppCarInsureVO(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/auth/getCarCertifyInfo: answers {@code BaseResponse<CarCertifyBean>}. */
    public void getCarCertifyInfo(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only read; submitCarCertify is the matching form post and, unlike it, sends no
        // map.
        RetrofitManager.execute(context, RetrofitManager.getApi().getCarCertifyInfo(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/auth/getDriverAnnouncementInfo: answers {@code BaseResponse<List<ScrollNotificationBean>>}. */
    public void getDriverAnnouncementInfo(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only read; no map is sent, so the request carries no paging values from the
        // caller.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverAnnouncementInfo(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/auth/getReceiveReward: answers {@code BaseResponse<Object>}. */
    public void getReceiveReward(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // A POST despite its get name, sending only the token and no form map; each call runs
        // execute again.
        RetrofitManager.execute(context, RetrofitManager.getApi().getReceiveReward(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/auth/submitDriverCertify: answers {@code BaseResponse<Object>}. */
    public void submitDriverCertify(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Posts the caller's certification form map with the token; building and validating the
        // map is the caller's job, as nothing here checks it.
        RetrofitManager.execute(context, RetrofitManager.getApi().submitDriverCertify(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/auth/submitCarCertify: answers {@code BaseResponse<Object>}. */
    public void submitCarCertify(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Same path as submitDriverCertify, with the car form map; the map is not copied or
        // checked in this method.
        RetrofitManager.execute(context, RetrofitManager.getApi().submitCarCertify(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/auth/submitCarInsureInsert: answers {@code BaseResponse<Object>}. */
    public void submitCarInsureInsert(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Posts the insurance form map; its read counterpart getAppCarInsureVO sends no map.
        RetrofitManager.execute(context, RetrofitManager.getApi().submitCarInsureInsert(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/file/upPhoto: answers {@code BaseResponse<String>}. */
    public void upPhoto(Context context, String token, MultipartBody.Part part, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Uploads one prepared multipart part plus the map of extra fields; the caller builds the
        // part, and this method only forwards it.
        RetrofitManager.execute(context, RetrofitManager.getApi().upPhoto(RetrofitManager.bearer(token), part, map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/file/upPhotoList: answers {@code BaseResponse<List<String>>}. */
    public void upPhotoList(Context context, String token, List<MultipartBody.Part> parts, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Sends the whole parts list in one request rather than one upPhoto per part, with a
        // single map for the request.
        RetrofitManager.execute(context, RetrofitManager.getApi().upPhotoList(RetrofitManager.bearer(token), parts, map), isLoading, cancelable, transformer, listener);
    }
}
