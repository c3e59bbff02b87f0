/*
 * Declares the backend's HTTP calls for Retrofit, which RetrofitManager.getApi() turns into one
 * shared implementation rooted at baseUrl. Every address constant except faceServer derives from
 * server. Its trailing slashes are stripped, so baseUrl ends in exactly one slash, and
 * baseSocketUrl swaps only the leading http for ws, turning https into wss. Each method returns a
 * cold RxJava Observable: nothing is sent until a caller such as RetrofitManager.execute
 * subscribes, and each subscription sends the request again. When authorization is null, Retrofit
 * leaves the header off and the client's interceptor adds the stored token, if there is one.
 */
package com.galvania.yc.driver.api;

import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.ui.bean.AppStartImageBean;
import com.galvania.yc.driver.ui.bean.AppVersionBean;
import com.galvania.yc.driver.ui.bean.ArrivesWayPointBean;
import com.galvania.yc.driver.ui.bean.CarCertifyBean;
import com.galvania.yc.driver.ui.bean.CellCenterOrderNumBean;
import com.galvania.yc.driver.ui.bean.ChatMessage;
import com.galvania.yc.driver.ui.bean.CityBean;
import com.galvania.yc.driver.ui.bean.DOrderEvaluateBean;
import com.galvania.yc.driver.ui.bean.DeptBean;
import com.galvania.yc.driver.ui.bean.DriverCancelReasonBean;
import com.galvania.yc.driver.ui.bean.DriverCertifyBean;
import com.galvania.yc.driver.ui.bean.DriverClassDetailsBean;
import com.galvania.yc.driver.ui.bean.DriverClassFirstBean;
import com.galvania.yc.driver.ui.bean.DriverHeatMapBean;
import com.galvania.yc.driver.ui.bean.DriverSysProblemBean;
import com.galvania.yc.driver.ui.bean.FeeDetailBean;
import com.galvania.yc.driver.ui.bean.HomeMessageBean;
import com.galvania.yc.driver.ui.bean.LoginBean;
import com.galvania.yc.driver.ui.bean.MessageTypeList;
import com.galvania.yc.driver.ui.bean.MyCarInfoBean;
import com.galvania.yc.driver.ui.bean.MyInfoBean;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.bean.PassengerFeeDetailBean;
import com.galvania.yc.driver.ui.bean.PricingRulesBean;
import com.galvania.yc.driver.ui.bean.ProcessingOrderBean;
import com.galvania.yc.driver.ui.bean.RatingInfoBean;
import com.galvania.yc.driver.ui.bean.ScrollNotificationBean;
import com.galvania.yc.driver.ui.bean.SelectEmergencyBean;
import com.galvania.yc.driver.ui.bean.WorkStatisticsBean;
import com.galvania.yc.driver.ui.bean.accountBean;
import com.galvania.yc.driver.ui.bean.activity.AllActivityListBean;
import com.galvania.yc.driver.ui.bean.appeal.AppealInfoBean;
import com.galvania.yc.driver.ui.bean.appeal.AppealLogBean;
import com.galvania.yc.driver.ui.bean.authBean;
import com.galvania.yc.driver.ui.bean.chat.ChatListBean;
import com.galvania.yc.driver.ui.bean.currentPriceBean;
import com.galvania.yc.driver.ui.bean.embodimentRecordBean;
import com.galvania.yc.driver.ui.bean.documents.CarInfoBean;
import com.galvania.yc.driver.ui.bean.documents.DOnlineHailingBean;
import com.galvania.yc.driver.ui.bean.documents.DocumentsBean;
import com.galvania.yc.driver.ui.bean.documents.DriverIdentityBean;
import com.galvania.yc.driver.ui.bean.documents.DriverInsuranceBean;
import com.galvania.yc.driver.ui.bean.documents.DriverLicenseBean;
import com.galvania.yc.driver.ui.bean.documents.DriverOnlineBean;
import com.galvania.yc.driver.ui.bean.documents.DriverTravelBean;
import com.galvania.yc.driver.ui.bean.insureCertifyBean;
import com.galvania.yc.driver.ui.bean.purseDetailBean;
import com.galvania.yc.driver.ui.bean.voiceBean;
import com.galvania.yc.driver.ui.bean.zuCarBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * The server's HTTP API and its base addresses.
 * <p>
 * Every address comes from one setting, the Java system property {@code driver.server} (scheme,
 * host and port of the backend, e.g. {@code http://127.0.0.1:8089}); without it the production
 * host is used. Queries travel as URL parameters, other calls as a JSON body, files as multipart.
 * The {@code authorization} argument is "Bearer &lt;token&gt;" or null (no header).
 */
public interface Api {

    /** Scheme, host and port of the backend, without a trailing slash. */
    String server = System.getProperty("driver.server", "https://api.rideapp.example").replaceAll("/+$", "");
    /** Root of the HTTP API (Retrofit needs the trailing slash). */
    String baseUrl = server + "/";
    /** Prefix of the relative file paths the server hands out. */
    String baseFileUrl = server + "/file/";
    /** Root of the H5 pages; callers append "/page?...". */
    String baseHtmlUrl = server + "/h5";
    /** Websocket root; callers append "/websocket/...". */
    String baseSocketUrl = server.replaceFirst("^http", "ws");
    /** The face service that FaceHomeActivity calls directly (setting driver.faceServer; runs and tests point it here). */
    String faceServer = System.getProperty("driver.faceServer", "https://aip.baidubce.com").replaceAll("/+$", "");

    // ---------------------------------------------------------------- sign-in

    @POST("app/driver/login/getSmsCode")
    Observable<BaseResponse<Object>> getSmsCode(@Body Map<String, String> map);

    /**
     * The login form goes as a JSON body. The paths here have no leading slash, so Retrofit
     * resolves them under baseUrl instead of from the host root. This call has no Authorization
     * parameter, yet the interceptor still attaches a stored token when one is saved.
     */
    @POST("app/driver/login/goLogin")
    Observable<BaseResponse<LoginBean>> goLogin(@Body Map<String, String> map);

    /**
     * The map becomes URL query parameters. An empty map adds no query string, while a null map,
     * or a null key or value in it, makes Retrofit fail the call before anything is sent.
     */
    @GET("app/driver/version/getDriverAppVersionInfo")
    Observable<BaseResponse<AppVersionBean>> getDriverAppVersionInfo(@QueryMap Map<String, String> map);

    // ---------------------------------------------------------------- files

    @Multipart
    @POST("app/driver/file/upPhoto")
    Observable<BaseResponse<String>> upPhoto(@Header("Authorization") String authorization, @Part MultipartBody.Part file, @QueryMap Map<String, String> map);

    /**
     * Each element of files becomes its own part of one multipart request, and the map rides in
     * the URL query. An empty list leaves the body with no parts, which OkHttp refuses to build,
     * so the call fails with onError instead of sending.
     */
    @Multipart
    @POST("app/driver/file/upPhotoList")
    Observable<BaseResponse<List<String>>> upPhotoList(@Header("Authorization") String authorization, @Part List<MultipartBody.Part> files, @QueryMap Map<String, String> map);

    /**
     * This takes one MultipartBody.Part plus query parameters, and data is read as a single
     * string.
     */
    @Multipart
    @POST("app/driver/file/upAudio")
    Observable<BaseResponse<String>> upAudio(@Header("Authorization") String authorization, @Part MultipartBody.Part file, @QueryMap Map<String, String> map);

    // ---------------------------------------------------------------- joining and certification

    @GET("app/driver/auth/getAppStartImages")
    Observable<BaseResponse<List<AppStartImageBean>>> getAppStartImages();

    /**
     * A non-2xx HTTP status reaches the subscriber's onError as an HttpException instead of a
     * parsed BaseResponse. This holds for every call in this interface, since all of them return
     * the body type directly.
     */
    @GET("app/driver/auth/getDriverState")
    Observable<BaseResponse<authBean>> getDriverState(@Header("Authorization") String authorization);

    /**
     * The interceptor adds the stored token only when no Authorization header is present. A
     * non-null value passed here therefore wins over the stored token.
     */
    @GET("app/driver/auth/getDriverCertifyStateInfo")
    Observable<BaseResponse<DriverCertifyBean>> getDriverCertifyStateInfo(@Header("Authorization") String authorization);

    /**
     * Header and query go on the same GET. A null authorization drops only the header; the query
     * is still sent.
     */
    @GET("app/driver/auth/getDriverRentInfo")
    Observable<BaseResponse<zuCarBean>> getDriverRentInfo(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * Gson fills insureCertifyBean by field name. JSON keys with no matching field are ignored,
     * and fields with no key in the answer keep their default values; the same holds for every
     * bean type here.
     */
    @GET("app/driver/auth/getAppCarInsureVO")
    Observable<BaseResponse<insureCertifyBean>> getAppCarInsureVO(@Header("Authorization") String authorization);

    @GET("app/driver/auth/getCarCertifyInfo")
    Observable<BaseResponse<CarCertifyBean>> getCarCertifyInfo(@Header("Authorization") String authorization);

    /**
     * For a list answer, a null or missing data is left null by Gson, not turned into an empty
     * list, so callers must check before iterating.
     */
    @GET("app/driver/auth/getDriverAnnouncementInfo")
    Observable<BaseResponse<List<ScrollNotificationBean>>> getDriverAnnouncementInfo(@Header("Authorization") String authorization);

    @POST("app/driver/auth/getReceiveReward")
    Observable<BaseResponse<Object>> getReceiveReward(@Header("Authorization") String authorization);

    /**
     * The map becomes a flat JSON object whose values are all strings. For example, an entry
     * mapping "type" to "1" is sent as {"type":"1"}, never as a JSON number.
     */
    @POST("app/driver/auth/submitDriverCertify")
    Observable<BaseResponse<Object>> submitDriverCertify(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * A null map is rejected by Retrofit before any request is made, unlike a null authorization,
     * which only omits the header.
     */
    @POST("app/driver/auth/submitCarCertify")
    Observable<BaseResponse<Object>> submitCarCertify(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * With Object as the data type, Gson yields a LinkedTreeMap for a JSON object, an ArrayList
     * for an array, a Double for any number, and a String or Boolean otherwise. Callers that read
     * data must cast it to match.
     */
    @POST("app/driver/auth/submitCarInsureInsert")
    Observable<BaseResponse<Object>> submitCarInsureInsert(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @GET("app/driver/join/getAreaList")
    Observable<BaseResponse<List<CityBean>>> getAreaList(@Header("Authorization") String authorization);

    /**
     * The map's keys become query parameter names, and Retrofit URL-encodes each value, so values
     * need no encoding by the caller.
     */
    @GET("app/driver/join/getDepts")
    Observable<BaseResponse<List<DeptBean>>> getDepts(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @POST("app/driver/join/submitDriverRent")
    Observable<BaseResponse<Object>> submitDriverRent(@Header("Authorization") String authorization, @Body Map<String, String> map);

    // ---------------------------------------------------------------- documents

    @GET("app/driver/documents/getIdExpirationRemind")
    Observable<BaseResponse<List<DocumentsBean>>> getIdExpirationRemind(@Header("Authorization") String authorization);

    @GET("app/driver/documents/getAppCarChangeCertifyVO")
    Observable<BaseResponse<CarInfoBean>> getAppCarChangeCertifyVO(@Header("Authorization") String authorization);

    @POST("app/driver/documents/editAppCarChangeCertify")
    Observable<BaseResponse<Object>> editAppCarChangeCertify(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * Reads and edits of each document come in pairs: a get…VO GET with query parameters, then its
     * edit… POST with a JSON body. Nothing in this interface links the two, so a caller that wants
     * the stored values after an edit must fetch again.
     */
    @GET("app/driver/documents/getAppDOnlineHailingCertificateUpdateVO")
    Observable<BaseResponse<DOnlineHailingBean>> getAppDOnlineHailingCertificateUpdateVO(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @POST("app/driver/documents/editAppDOnlineHailingCertificateUpdate")
    Observable<BaseResponse<Object>> editAppDOnlineHailingCertificateUpdate(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @GET("app/driver/documents/getAppDriverIdentityUpdateVO")
    Observable<BaseResponse<DriverIdentityBean>> getAppDriverIdentityUpdateVO(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @POST("app/driver/documents/editAppDriverIdentityUpdate")
    Observable<BaseResponse<Object>> editAppDriverIdentityUpdate(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @GET("app/driver/documents/getAppDriverInsuranceUpdateVO")
    Observable<BaseResponse<DriverInsuranceBean>> getAppDriverInsuranceUpdateVO(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * Here data is read as a string. A JSON number or boolean arrives as its text, while an object
     * or array in data makes Gson fail, and the subscriber gets onError.
     */
    @POST("app/driver/documents/editAppDriverInsuranceUpdateDTO")
    Observable<BaseResponse<String>> editAppDriverInsuranceUpdateDTO(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @GET("app/driver/documents/getAppDriverLicenseUpdateVO")
    Observable<BaseResponse<DriverLicenseBean>> getAppDriverLicenseUpdateVO(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @POST("app/driver/documents/editAppDriverLicenseUpdate")
    Observable<BaseResponse<Object>> editAppDriverLicenseUpdate(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @GET("app/driver/documents/getAppDriverOnlineHailingCertificateUpdateVO")
    Observable<BaseResponse<DriverOnlineBean>> getAppDriverOnlineHailingCertificateUpdateVO(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * As with the insurance edit, only a scalar data parses into the String, and a null data gives
     * a null string.
     */
    @POST("app/driver/documents/editAppDriverOnlineHailingCertificateUpdate")
    Observable<BaseResponse<String>> editAppDriverOnlineHailingCertificateUpdate(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @GET("app/driver/documents/getAppDriverPermitUpdateVO")
    Observable<BaseResponse<DriverTravelBean>> getAppDriverPermitUpdateVO(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @POST("app/driver/documents/editAppDriverPermitUpdate")
    Observable<BaseResponse<Object>> editAppDriverPermitUpdate(@Header("Authorization") String authorization, @Body Map<String, String> map);

    // ---------------------------------------------------------------- home, duty and order intake

    @GET("app/driver/home/getDriverOlineState")
    Observable<BaseResponse<Integer>> getDriverOlineState(@Header("Authorization") String authorization);

    /**
     * Going on duty and going off duty are separate POSTs with identical signatures. Calling the
     * wrong one is therefore not caught at compile time.
     */
    @POST("app/driver/home/driverOnlineStateOn")
    Observable<BaseResponse<Object>> driverOnlineStateOn(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * The map is sent as a JSON body, like the on-duty call; the two share no state in this
     * interface.
     */
    @POST("app/driver/home/driverOnlineStateOff")
    Observable<BaseResponse<Object>> driverOnlineStateOff(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @GET("app/driver/home/getAllVoice")
    Observable<BaseResponse<List<voiceBean>>> getAllVoice(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /** The only call whose whole answer is not a BaseResponse: {code, msg, data = unread count}. */
    @GET("app/driver/home/getDriverHomepageMessageUnreadCount")
    Observable<HomeMessageBean> getDriverHomepageMessageUnreadCount(@Header("Authorization") String authorization);

    /**
     * Several calls parse into MyInfoBean: this one, getPersonalInfo, getDriverMyInfo,
     * getTodayNum, getDriverHomepageWallet and getDriverWalletInfo. Each answer fills only the
     * fields whose keys it carries and leaves the rest at their defaults.
     */
    @GET("app/driver/home/getDriverOnlineTimeAndStatement")
    Observable<BaseResponse<MyInfoBean>> getDriverOnlineTimeAndStatement(@Header("Authorization") String authorization);

    /**
     * getNewOrder, getPushOrderInfo and getOrderInfo answer with one OrderBean, while getOrderList
     * and getMyOrderList answer with lists of it. The same bean class therefore carries whichever
     * fields each endpoint fills.
     */
    @GET("app/driver/home/getNewOrder")
    Observable<BaseResponse<OrderBean>> getNewOrder(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/home/getOrderList")
    Observable<BaseResponse<List<OrderBean>>> getOrderList(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/home/getProcessingOrder")
    Observable<BaseResponse<ProcessingOrderBean>> getProcessingOrder(@Header("Authorization") String authorization);

    @GET("app/driver/home/getPushOrderInfo")
    Observable<BaseResponse<OrderBean>> getPushOrderInfo(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * Resubscribing to the same Observable sends this POST again, since nothing here deduplicates
     * it. Subscribe once per grab attempt.
     */
    @POST("app/driver/home/goGrabOrder")
    Observable<BaseResponse<Object>> goGrabOrder(@Header("Authorization") String authorization, @Body Map<String, String> map);

    // ---------------------------------------------------------------- the trip

    @GET("app/driver/order/getOrderInfo")
    Observable<BaseResponse<OrderBean>> getOrderInfo(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * The trip calls are independent POSTs, each with a JSON body. Nothing in this interface
     * enforces an order among them.
     */
    @POST("app/driver/order/startPickupUser")
    Observable<BaseResponse<Object>> startPickupUser(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @POST("app/driver/order/arriveLocation")
    Observable<BaseResponse<Object>> arriveLocation(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @POST("app/driver/order/receivedUser")
    Observable<BaseResponse<Object>> receivedUser(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @POST("app/driver/order/confirmUserInfo")
    Observable<BaseResponse<Object>> confirmUserInfo(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * The path strings must match the server's routes character for character, whatever the method
     * names say. This call is the GET that lists reasons, and cancleOrder is the POST that acts.
     */
    @GET("app/driver/order/cancleReasonList")
    Observable<BaseResponse<List<DriverCancelReasonBean>>> cancleReasonList(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @POST("app/driver/order/cancleOrder")
    Observable<BaseResponse<Object>> cancleOrder(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * The current price is fetched with query parameters. Each subscription makes a new request,
     * so repeated polling means resubscribing.
     */
    @GET("app/driver/order/currentPrice")
    Observable<BaseResponse<currentPriceBean>> currentPrice(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * This is a read done as a POST: the map travels in the JSON body, not the query, yet the
     * answer is typed data in ArrivesWayPointBean.
     */
    @POST("app/driver/order/getArrivesWayPoint")
    Observable<BaseResponse<ArrivesWayPointBean>> getArrivesWayPoint(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @POST("app/driver/order/updateOrderRoute")
    Observable<BaseResponse<Object>> updateOrderRoute(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @POST("app/driver/order/arrivesDestination")
    Observable<BaseResponse<Object>> arrivesDestination(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * The map is sent as a JSON body of string values, so any structured content must already be
     * flattened into strings by the caller.
     */
    @POST("app/driver/order/uploadOrderRecord")
    Observable<BaseResponse<Object>> uploadOrderRecord(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @POST("app/driver/order/sendBill")
    Observable<BaseResponse<Object>> sendBill(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @GET("app/driver/order/getDOrderEvaluate")
    Observable<BaseResponse<DOrderEvaluateBean>> getDOrderEvaluate(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @POST("app/driver/order/addDriverOrderEvaluate")
    Observable<BaseResponse<Object>> addDriverOrderEvaluate(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * Like the other String-typed answers, this fails on an object or array in data and gives text
     * for a number or boolean.
     */
    @POST("app/driver/order/addBailoutRecord")
    Observable<BaseResponse<String>> addBailoutRecord(@Header("Authorization") String authorization, @Body Map<String, String> map);

    // ---------------------------------------------------------------- itinerary

    @GET("app/driver/myorder/getMyOrderList")
    Observable<BaseResponse<List<OrderBean>>> getMyOrderList(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/myorder/getOrderFeeDetail")
    Observable<BaseResponse<FeeDetailBean>> getOrderFeeDetail(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * The order fee detail and this member detail use different bean types, FeeDetailBean and
     * PassengerFeeDetailBean, so their answers are not interchangeable.
     */
    @GET("app/driver/myorder/memberOrderDetail")
    Observable<BaseResponse<PassengerFeeDetailBean>> memberOrderDetail(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @POST("app/driver/myorder/pressOrder")
    Observable<BaseResponse<Object>> pressOrder(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * This is a POST with a JSON body whose data is untyped, so a success shows only in the
     * BaseResponse fields, not in data.
     */
    @POST("app/driver/myorder/removeMyOrder")
    Observable<BaseResponse<Object>> removeMyOrder(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @POST("app/driver/myorder/driverReportFeedback")
    Observable<BaseResponse<Object>> driverReportFeedback(@Header("Authorization") String authorization, @Body Map<String, String> map);

    // ---------------------------------------------------------------- chat and messages

    @GET("app/driver/chat/getDriverChatList")
    Observable<BaseResponse<List<ChatMessage>>> getDriverChatList(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * This list call takes only the header, unlike getDriverChatList, which also takes query
     * parameters.
     */
    @GET("app/driver/chat/getDriverTaxiChatList")
    Observable<BaseResponse<List<ChatListBean>>> getDriverTaxiChatList(@Header("Authorization") String authorization);

    @POST("app/driver/chat/getRemoveUnReadMsg")
    Observable<BaseResponse<Object>> getRemoveUnReadMsg(@Header("Authorization") String authorization);

    /**
     * The three message pages share one signature and one item type, MessageTypeList, and differ
     * only in path. One handler can therefore serve all three.
     */
    @GET("app/driver/message/getAppDriverMessageActivityPage")
    Observable<BaseResponse<List<MessageTypeList>>> getAppDriverMessageActivityPage(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/message/getAppDriverMessageOrderPage")
    Observable<BaseResponse<List<MessageTypeList>>> getAppDriverMessageOrderPage(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/message/getAppDriverMessageSystemPage")
    Observable<BaseResponse<List<MessageTypeList>>> getAppDriverMessageSystemPage(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    // ---------------------------------------------------------------- statistics and heat map

    @GET("app/driver/statistics/getDriverAccumulated")
    Observable<BaseResponse<WorkStatisticsBean>> getDriverAccumulated(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * Both the summary and the detail statistics parse into WorkStatisticsBean. Which fields are
     * filled depends on the keys each answer carries.
     */
    @GET("app/driver/statistics/getDriverAccumulatedDetail")
    Observable<BaseResponse<WorkStatisticsBean>> getDriverAccumulatedDetail(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/heatmap/getCellCenterOrderNum")
    Observable<BaseResponse<CellCenterOrderNumBean>> getCellCenterOrderNum(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * The driver and order heat maps share DriverHeatMapBean and the same query-map signature. The
     * path alone decides which list comes back.
     */
    @GET("app/driver/heatmap/getDriverHeatMapList")
    Observable<BaseResponse<List<DriverHeatMapBean>>> getDriverHeatMapList(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/heatmap/getOrderrHeatMapList")
    Observable<BaseResponse<List<DriverHeatMapBean>>> getOrderrHeatMapList(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    // ---------------------------------------------------------------- profile, wallet and car

    @GET("app/driver/my/getPersonalInfo")
    Observable<BaseResponse<MyInfoBean>> getPersonalInfo(@Header("Authorization") String authorization);

    @GET("app/driver/my/getDriverMyInfo")
    Observable<BaseResponse<MyInfoBean>> getDriverMyInfo(@Header("Authorization") String authorization);

    @GET("app/driver/my/getTodayNum")
    Observable<BaseResponse<MyInfoBean>> getTodayNum(@Header("Authorization") String authorization);

    /**
     * Gson reads data as an Integer and also accepts a quoted whole number such as "5". A decimal
     * such as 1.5 makes parsing fail, and a null data stays null, so unboxing it to an int without
     * a check throws NullPointerException.
     */
    @GET("app/driver/my/getUnPayOrderAmount")
    Observable<BaseResponse<Integer>> getUnPayOrderAmount(@Header("Authorization") String authorization);

    @GET("app/driver/my/getDriverRatingInfo")
    Observable<BaseResponse<RatingInfoBean>> getDriverRatingInfo(@Header("Authorization") String authorization);

    /**
     * This homepage wallet call takes query parameters, while getDriverWalletInfo takes only the
     * header, though both parse into MyInfoBean.
     */
    @GET("app/driver/my/getDriverHomepageWallet")
    Observable<BaseResponse<MyInfoBean>> getDriverHomepageWallet(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/my/getDriverWalletInfo")
    Observable<BaseResponse<MyInfoBean>> getDriverWalletInfo(@Header("Authorization") String authorization);

    @GET("app/driver/my/getDriverAliInfo")
    Observable<BaseResponse<accountBean>> getDriverAliInfo(@Header("Authorization") String authorization);

    /**
     * This is a list read with query parameters. As with every list answer here, a null data
     * reaches the caller as null.
     */
    @GET("app/driver/my/getDriverWalletDetailsPage")
    Observable<BaseResponse<List<purseDetailBean>>> getDriverWalletDetailsPage(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @POST("app/driver/my/addDriverAliInfo")
    Observable<BaseResponse<Object>> addDriverAliInfo(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * The map is sent as a JSON object of strings, so any amount in it goes as text, not as a JSON
     * number.
     */
    @POST("app/driver/my/driverInitiateWithdrawal")
    Observable<BaseResponse<Object>> driverInitiateWithdrawal(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * Withdrawal records come back as a list of embodimentRecordBean, read with query parameters.
     */
    @GET("app/driver/my/getDriverWithdrawalRecordsPage")
    Observable<BaseResponse<List<embodimentRecordBean>>> getDriverWithdrawalRecordsPage(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * Avatar, nickname and mobile updates are separate POSTs with the same signature, each sending
     * its own map as a JSON body.
     */
    @POST("app/driver/my/updateDriverAvatar")
    Observable<BaseResponse<Object>> updateDriverAvatar(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @POST("app/driver/my/updateDriverNickName")
    Observable<BaseResponse<Object>> updateDriverNickName(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @POST("app/driver/my/updateDriverMobile")
    Observable<BaseResponse<Object>> updateDriverMobile(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /**
     * This is a POST with a JSON body and untyped data; the outcome shows only in the BaseResponse
     * fields.
     */
    @POST("app/driver/my/delDriverInfo")
    Observable<BaseResponse<Object>> delDriverInfo(@Header("Authorization") String authorization, @Body Map<String, String> map);

    @GET("app/driver/my/getMyCarInfo")
    Observable<BaseResponse<MyCarInfoBean>> getMyCarInfo(@Header("Authorization") String authorization);

    /**
     * This reads the emergency contact with the header alone. The update below sends a JSON body,
     * and driverEmergencyContacts deletes it.
     */
    @GET("app/driver/my/getDriverEmergencyContact")
    Observable<BaseResponse<SelectEmergencyBean>> getDriverEmergencyContact(@Header("Authorization") String authorization);

    @POST("app/driver/my/updateDriverEmergencyContacts")
    Observable<BaseResponse<Object>> updateDriverEmergencyContacts(@Header("Authorization") String authorization, @Body Map<String, String> map);

    /** Deletes the emergency contact. */
    @POST("app/driver/my/driverEmergencyContacts")
    Observable<BaseResponse<Object>> driverEmergencyContacts(@Header("Authorization") String authorization);

    // ---------------------------------------------------------------- service, classroom, activities, appeals

    @GET("app/driver/my/getRuleList")
    Observable<BaseResponse<List<PricingRulesBean>>> getRuleList(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * The problem list and the problem content both take query parameters. The content's data is
     * read as a single string, so an object in data fails parsing.
     */
    @GET("app/driver/my/getDriverSysProblem")
    Observable<BaseResponse<List<DriverSysProblemBean>>> getDriverSysProblem(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/my/getDriverProblemContent")
    Observable<BaseResponse<String>> getDriverProblemContent(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * The first and second course columns share DriverClassFirstBean. Only the second takes a
     * query map.
     */
    @GET("app/driver/my/getCourseFirstColumnList")
    Observable<BaseResponse<List<DriverClassFirstBean>>> getCourseFirstColumnList(@Header("Authorization") String authorization);

    @GET("app/driver/my/getCourseSecondColumnList")
    Observable<BaseResponse<List<DriverClassFirstBean>>> getCourseSecondColumnList(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/my/getCourseManagementPage")
    Observable<BaseResponse<List<DriverClassDetailsBean>>> getCourseManagementPage(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * Activities come back as a list here and as one AllActivityListBean from
     * getDriverActivityInfo, so both share a bean class.
     */
    @GET("app/driver/my/getListDriverAllPages")
    Observable<BaseResponse<List<AllActivityListBean>>> getListDriverAllPages(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/my/getDriverActivityInfo")
    Observable<BaseResponse<AllActivityListBean>> getDriverActivityInfo(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * The violation list and violation info share AppealInfoBean, one as a list and one as a
     * single item. Both are read with query parameters.
     */
    @GET("app/driver/appeal/getDriverViolationList")
    Observable<BaseResponse<List<AppealInfoBean>>> getDriverViolationList(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/appeal/getDriverViolationInfo")
    Observable<BaseResponse<AppealInfoBean>> getDriverViolationInfo(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    @GET("app/driver/appeal/getDriverAppealLog")
    Observable<BaseResponse<List<AppealLogBean>>> getDriverAppealLog(@Header("Authorization") String authorization, @QueryMap Map<String, String> map);

    /**
     * The appeal is submitted as a JSON body of strings, and data is untyped, so callers learn the
     * outcome from the BaseResponse fields.
     */
    @POST("app/driver/appeal/updateDriverAppeal")
    Observable<BaseResponse<Object>> updateDriverAppeal(@Header("Authorization") String authorization, @Body Map<String, String> map);
}
