/*
 * Turns each profile, wallet, upload, car, help, course and activity request into one hand-off to
 * RetrofitManager.execute, so a screen gets its reply only through the listener it passes in.
 * Every method first builds the API Observable, wrapping the token with RetrofitManager.bearer
 * where one is taken, then passes it on with the context, the two flags, the transformer and the
 * listener unchanged. The class has no fields, so calls share no state, need no set-up order, and
 * one instance can serve any number of requests. The methods differ in shape only by whether they
 * take a token, a map or file parts.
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
 * The driver's profile, wallet, car, emergency contact, service centre, classroom and activities.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class MyInfoModel<T> {

    /** POST app/driver/login/getSmsCode: answers {@code BaseResponse<Object>}. */
    public void getSmsCode(Context context, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Sends no token, and calls the same API method that LoginModel.getSmsCode uses, so the
        // map alone shapes the request; it is passed on unchecked.
        RetrofitManager.execute(context, RetrofitManager.getApi().getSmsCode(map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getPersonalInfo: answers {@code BaseResponse<MyInfoBean>}. */
    public void getPersonalInfo(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // No map is taken, so the bearer value is the only input the API method receives; a null
        // or empty token is not caught here and goes to RetrofitManager.bearer as given.
        RetrofitManager.execute(context, RetrofitManager.getApi().getPersonalInfo(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverMyInfo: answers {@code BaseResponse<MyInfoBean>}. */
    public void getDriverMyInfo(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Replies with the same MyInfoBean type as getPersonalInfo and getTodayNum, so a listener
        // cannot tell these three answers apart by type and must know which call it made.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverMyInfo(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getTodayNum: answers {@code BaseResponse<MyInfoBean>}. */
    public void getTodayNum(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Returns nothing to the caller; the answer arrives later through the listener, and
        // building this Observable does not by itself send the request, which is made once execute
        // subscribes to it.
        RetrofitManager.execute(context, RetrofitManager.getApi().getTodayNum(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getUnPayOrderAmount: answers {@code BaseResponse<Integer>}. */
    public void getUnPayOrderAmount(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // The reply is a bare Integer inside BaseResponse, so a listener that treats the data as a
        // bean type would fail for this call.
        RetrofitManager.execute(context, RetrofitManager.getApi().getUnPayOrderAmount(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverRatingInfo: answers {@code BaseResponse<RatingInfoBean>}. */
    public void getDriverRatingInfo(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Like the other token-only calls it takes no map; isLoading and cancelable are never read
        // here and reach execute exactly as given.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverRatingInfo(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverHomepageWallet: answers {@code BaseResponse<MyInfoBean>}. */
    public void getDriverHomepageWallet(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Unlike getDriverWalletInfo, which answers the same MyInfoBean, this call takes a map, so
        // the caller's keys go to the API method after the bearer value.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverHomepageWallet(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverWalletInfo: answers {@code BaseResponse<MyInfoBean>}. */
    public void getDriverWalletInfo(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only counterpart of getDriverHomepageWallet; since both answer MyInfoBean, the
        // listener decides which fields it reads.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverWalletInfo(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverAliInfo: answers {@code BaseResponse<accountBean>}. */
    public void getDriverAliInfo(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Nothing is cached, since the class has no fields, so every call goes to the server again
        // and a later reply can differ from an earlier one.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverAliInfo(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverWalletDetailsPage: answers {@code BaseResponse<List<purseDetailBean>>}. */
    public void getDriverWalletDetailsPage(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // A paged list: the page keys live only in the map the caller builds, so asking for the
        // next page means a new call with a changed map, not state kept here.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverWalletDetailsPage(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/my/addDriverAliInfo: answers {@code BaseResponse<Object>}. */
    public void addDriverAliInfo(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // A write answering BaseResponse<Object>; the map is its whole input and is not validated
        // here, so missing keys show up only in the reply to the listener.
        RetrofitManager.execute(context, RetrofitManager.getApi().addDriverAliInfo(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/my/driverInitiateWithdrawal: answers {@code BaseResponse<Object>}. */
    public void driverInitiateWithdrawal(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Each call sends one request, and nothing here blocks a second call while the first is
        // still running, so guarding against a repeated withdrawal is left to the caller.
        RetrofitManager.execute(context, RetrofitManager.getApi().driverInitiateWithdrawal(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverWithdrawalRecordsPage: answers {@code BaseResponse<List<embodimentRecordBean>>}. */
    public void getDriverWithdrawalRecordsPage(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Paged like getDriverWalletDetailsPage: page keys travel in the map and each page is a
        // separate call returning its own list.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverWithdrawalRecordsPage(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/file/upPhoto: answers {@code BaseResponse<String>}. */
    public void upPhoto(Context context, String token, MultipartBody.Part part, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // The single file part is placed between the bearer value and the map in the API call; the
        // reply carries one String.
        RetrofitManager.execute(context, RetrofitManager.getApi().upPhoto(RetrofitManager.bearer(token), part, map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/file/upPhotoList: answers {@code BaseResponse<List<String>>}. */
    public void upPhotoList(Context context, String token, List<MultipartBody.Part> parts, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Takes a list of parts instead of one and answers a list of Strings; an empty list is
        // passed on as is, with no check here.
        RetrofitManager.execute(context, RetrofitManager.getApi().upPhotoList(RetrofitManager.bearer(token), parts, map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/my/updateDriverAvatar: answers {@code BaseResponse<Object>}. */
    public void updateDriverAvatar(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Unlike upPhoto it takes no file part; only the bearer value and the map reach the API
        // method.
        RetrofitManager.execute(context, RetrofitManager.getApi().updateDriverAvatar(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/my/updateDriverNickName: answers {@code BaseResponse<Object>}. */
    public void updateDriverNickName(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // One of several single-purpose writes that differ only in the API method called; each
        // passes the map through untouched and answers BaseResponse<Object>.
        RetrofitManager.execute(context, RetrofitManager.getApi().updateDriverNickName(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/my/updateDriverMobile: answers {@code BaseResponse<Object>}. */
    public void updateDriverMobile(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Same shape as updateDriverNickName; the listener gets no typed data back for this
        // change.
        RetrofitManager.execute(context, RetrofitManager.getApi().updateDriverMobile(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/my/delDriverInfo: answers {@code BaseResponse<Object>}. */
    public void delDriverInfo(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Passes its map to the delete call and does nothing locally, so any follow-up on success
        // is left to the listener.
        RetrofitManager.execute(context, RetrofitManager.getApi().delDriverInfo(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getMyCarInfo: answers {@code BaseResponse<MyCarInfoBean>}. */
    public void getMyCarInfo(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Token-only read answering MyCarInfoBean; it shares no state with other calls, so it may
        // run before or after any of them.
        RetrofitManager.execute(context, RetrofitManager.getApi().getMyCarInfo(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverEmergencyContact: answers {@code BaseResponse<SelectEmergencyBean>}. */
    public void getDriverEmergencyContact(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Reads the contact as a SelectEmergencyBean, while updateDriverEmergencyContacts writes
        // through a plain map; converting between the two is the caller's job.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverEmergencyContact(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/my/updateDriverEmergencyContacts: answers {@code BaseResponse<Object>}. */
    public void updateDriverEmergencyContacts(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // The map is sent as given; a duplicate call sends the same write twice, since nothing
        // here remembers an earlier one.
        RetrofitManager.execute(context, RetrofitManager.getApi().updateDriverEmergencyContacts(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/my/driverEmergencyContacts: answers {@code BaseResponse<Object>}. */
    public void driverEmergencyContacts(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Posts with no map at all, unlike updateDriverEmergencyContacts, so the bearer value is
        // the only argument the API method gets.
        RetrofitManager.execute(context, RetrofitManager.getApi().driverEmergencyContacts(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getRuleList: answers {@code BaseResponse<List<PricingRulesBean>>}. */
    public void getRuleList(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Answers a list of PricingRulesBean; which rules come back is decided by the map keys,
        // which this method neither reads nor checks.
        RetrofitManager.execute(context, RetrofitManager.getApi().getRuleList(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverSysProblem: answers {@code BaseResponse<List<DriverSysProblemBean>>}. */
    public void getDriverSysProblem(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Answers a list of DriverSysProblemBean, whereas getDriverProblemContent answers one
        // String; the map passed to each decides what is returned.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverSysProblem(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverProblemContent: answers {@code BaseResponse<String>}. */
    public void getDriverProblemContent(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Answers a single String rather than a bean, so the listener takes the content directly
        // from the response data.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverProblemContent(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getCourseFirstColumnList: answers {@code BaseResponse<List<DriverClassFirstBean>>}. */
    public void getCourseFirstColumnList(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Takes no map; getCourseSecondColumnList returns the same DriverClassFirstBean element
        // type but needs a map, so its scope comes from keys the caller chooses.
        RetrofitManager.execute(context, RetrofitManager.getApi().getCourseFirstColumnList(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getCourseSecondColumnList: answers {@code BaseResponse<List<DriverClassFirstBean>>}. */
    public void getCourseSecondColumnList(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Same element type as getCourseFirstColumnList; the only difference in this call is the
        // map it forwards after the bearer value.
        RetrofitManager.execute(context, RetrofitManager.getApi().getCourseSecondColumnList(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getCourseManagementPage: answers {@code BaseResponse<List<DriverClassDetailsBean>>}. */
    public void getCourseManagementPage(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Paged list of DriverClassDetailsBean; page and filter keys come only from the map.
        RetrofitManager.execute(context, RetrofitManager.getApi().getCourseManagementPage(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getListDriverAllPages: answers {@code BaseResponse<List<AllActivityListBean>>}. */
    public void getListDriverAllPages(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Answers a list of AllActivityListBean, the same type getDriverActivityInfo returns
        // singly, so one bean class serves both list and detail listeners.
        RetrofitManager.execute(context, RetrofitManager.getApi().getListDriverAllPages(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/my/getDriverActivityInfo: answers {@code BaseResponse<AllActivityListBean>}. */
    public void getDriverActivityInfo(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        // Last of the token-plus-map reads; like the rest it returns at once, and the answer
        // reaches only the listener.
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverActivityInfo(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }
}
