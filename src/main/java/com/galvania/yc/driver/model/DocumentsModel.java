/*
 * Turns each document request into one call. The method builds the observable from
 * RetrofitManager.getApi() with the bearer-wrapped token and, for all but the first two reads, the
 * caller's map. It then passes that observable, with the context, loading flags, transformer and
 * listener, to RetrofitManager.execute. Apart from the expiry reminder, methods come in read/edit
 * pairs by name, seven pairs in all, and the class keeps no state between calls.
 */
package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * The driver's and car's documents: expiry reminders, and reading and updating each certificate.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class DocumentsModel<T> {

    /** GET app/driver/documents/getIdExpirationRemind: answers {@code BaseResponse<List<DocumentsBean>>}. */
    public void getIdExpirationRemind(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only, with no map, so the caller can pass no filter or paging values for the
        // reminder list.
        RetrofitManager.execute(context, RetrofitManager.getApi().getIdExpirationRemind(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/documents/getAppCarChangeCertifyVO: answers {@code BaseResponse<CarInfoBean>}. */
    public void getAppCarChangeCertifyVO(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // The other token-only read here; unlike the six other update reads it takes no map,
        // though its edit counterpart below does.
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppCarChangeCertifyVO(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/documents/editAppCarChangeCertify: answers {@code BaseResponse<Object>}. */
    public void editAppCarChangeCertify(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Posts the caller's map for the car change; nothing here merges the earlier read's answer
        // into the map, which is sent as the caller built it.
        RetrofitManager.execute(context, RetrofitManager.getApi().editAppCarChangeCertify(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/documents/getAppDOnlineHailingCertificateUpdateVO: answers {@code BaseResponse<DOnlineHailingBean>}. */
    public void getAppDOnlineHailingCertificateUpdateVO(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // First of the reads that take a map; the map goes with the token to the API method as
        // given.
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppDOnlineHailingCertificateUpdateVO(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/documents/editAppDOnlineHailingCertificateUpdate: answers {@code BaseResponse<Object>}. */
    public void editAppDOnlineHailingCertificateUpdate(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Edit counterpart of the read above, sending its own map; the two calls share nothing in
        // this class.
        RetrofitManager.execute(context, RetrofitManager.getApi().editAppDOnlineHailingCertificateUpdate(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/documents/getAppDriverIdentityUpdateVO: answers {@code BaseResponse<DriverIdentityBean>}. */
    public void getAppDriverIdentityUpdateVO(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Read for the identity record, taking the caller's map alongside the token.
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppDriverIdentityUpdateVO(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/documents/editAppDriverIdentityUpdate: answers {@code BaseResponse<Object>}. */
    public void editAppDriverIdentityUpdate(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Posts the identity edit map; the order of this call against the read is up to the
        // caller, as the two calls are independent here.
        RetrofitManager.execute(context, RetrofitManager.getApi().editAppDriverIdentityUpdate(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/documents/getAppDriverInsuranceUpdateVO: answers {@code BaseResponse<DriverInsuranceBean>}. */
    public void getAppDriverInsuranceUpdateVO(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Read for the insurance record with the caller's map; answered through the listener like
        // every other call.
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppDriverInsuranceUpdateVO(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/documents/editAppDriverInsuranceUpdateDTO: answers {@code BaseResponse<String>}. */
    public void editAppDriverInsuranceUpdateDTO(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // One of two edits here whose endpoint note gives a String payload rather than Object; the
        // other is editAppDriverOnlineHailingCertificateUpdate.
        RetrofitManager.execute(context, RetrofitManager.getApi().editAppDriverInsuranceUpdateDTO(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/documents/getAppDriverLicenseUpdateVO: answers {@code BaseResponse<DriverLicenseBean>}. */
    public void getAppDriverLicenseUpdateVO(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Read for the licence record with the caller's map and the token.
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppDriverLicenseUpdateVO(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/documents/editAppDriverLicenseUpdate: answers {@code BaseResponse<Object>}. */
    public void editAppDriverLicenseUpdate(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Posts the licence edit map as the caller built it; no field is added or checked here.
        RetrofitManager.execute(context, RetrofitManager.getApi().editAppDriverLicenseUpdate(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/documents/getAppDriverOnlineHailingCertificateUpdateVO: answers {@code BaseResponse<DriverOnlineBean>}. */
    public void getAppDriverOnlineHailingCertificateUpdateVO(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Read for the driver's online hailing certificate; a different endpoint from
        // getAppDOnlineHailingCertificateUpdateVO, though both send a map.
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppDriverOnlineHailingCertificateUpdateVO(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/documents/editAppDriverOnlineHailingCertificateUpdate: answers {@code BaseResponse<String>}. */
    public void editAppDriverOnlineHailingCertificateUpdate(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Posts that certificate's edit map; shares the String payload of
        // editAppDriverInsuranceUpdateDTO.
        RetrofitManager.execute(context, RetrofitManager.getApi().editAppDriverOnlineHailingCertificateUpdate(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/documents/getAppDriverPermitUpdateVO: answers {@code BaseResponse<DriverTravelBean>}. */
    public void getAppDriverPermitUpdateVO(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Read for the permit record, last of the seven update reads, with map and token.
        RetrofitManager.execute(context, RetrofitManager.getApi().getAppDriverPermitUpdateVO(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/documents/editAppDriverPermitUpdate: answers {@code BaseResponse<Object>}. */
    public void editAppDriverPermitUpdate(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Posts the permit edit map, closing the last read/edit pair; like every method here it
        // returns nothing, leaving the answer to the listener.
        RetrofitManager.execute(context, RetrofitManager.getApi().editAppDriverPermitUpdate(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}
