/*
 * Drives the driver app end to end against the backend replacement. Each test signs a driver in
 * and usually certifies them and puts them on duty through direct HTTP calls. It then opens real
 * activities under Robolectric, drives the main looper with AppRunner.runUntil, and checks both
 * what the screens show and what the replacement holds, read back through its /stub endpoints.
 * State is shared through the app's default MMKV store, through system properties for the device
 * position and the push server, and through a bound WebSocketService built per test; tearDown ends
 * each of these. Each test uses its own phone numbers and coordinates, so orders at the shared
 * server don't meet across tests.
 */
package com.galvania.yc.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvania.yc.driver.ui.activity.HomeOrderActivity;
import com.galvania.yc.driver.ui.activity.ListenerScanActivity;
import com.galvania.yc.driver.ui.activity.MessageActivity;
import com.galvania.yc.driver.ui.activity.OrderRemindActivity;
import com.galvania.yc.driver.ui.activity.PushOrderActivity;
import com.galvania.yc.driver.ui.activity.MainActivity;
import com.galvania.yc.driver.ui.fragment.HomeFragment;
import com.galvania.yc.driver.utils.jpush.PushMessageReceiver;
import com.galvania.yc.driver.utils.mapUtil.AmapUtil;
import com.galvania.yc.driver.utils.websokect.WebSocketBackgroundService;
import com.galvania.yc.driver.utils.websokect.WebSocketService;
import com.galvania.yc.driver.view.RadarViewPro;
import com.tencent.mmkv.MMKV;

import cn.jpush.android.api.NotificationMessage;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The certified driver's home, going on and off duty, and taking orders, against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOrderJobsTest {
    /**
     * Computed once when the class loads, in the default locale's calendar, and written as
     * "today_time" so the home treats the day's checks as done.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    private Application app;
    private ServiceController<WebSocketService> socketService;
    private ActivityController<MainActivity> main;

    /** The app's push client connects to the backend replacement when the application starts. */
    @BeforeClass
    public static void pushServer() {
        // AppRunner.server() also starts the replacement and sets the driver server properties, so
        // the push server and the app's API share one port.
        System.setProperty("jpush.server", "http://127.0.0.1:" + AppRunner.server().port());
    }

    @AfterClass
    public static void noPushServer() {
        // Cleared after the class, so other test classes don't connect a push client.
        System.clearProperty("jpush.server");
    }

    @Before
    public void setUp() {
        AppRunner.server();
        // Frames run only as the test advances the clock, so the on-duty radar animation can't race
        // the clock past the order popup's countdown between two checks.
        ShadowChoreographer.setPaused(true);
        // Runs after AppRunner.server(), so the application is used only once the server
        // properties are in place.
        app = RuntimeEnvironment.getApplication();
        // The device is on a network with internet access.
        AppRunner.online(app);
    }

    @After
    public void tearDown() {
        // Activities launched through AppRunner go first, then the home built here, then the
        // service. This way no screen outlives the service it is bound to.
        AppRunner.closeAll();
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (socketService != null) {
            socketService.destroy();
        }
        // Stops the heartbeat kept by the instance that getInstance answers, so it doesn't go on
        // beating to the server into the next test.
        WebSocketBackgroundService.getInstance(app).stopHeartBeat();
        // Dropping the position properties means the next test stands wherever its own standAt
        // puts it, or at the default position.
        System.clearProperty("driver.lat");
        System.clearProperty("driver.lng");
        System.clearProperty("driver.adcode");
    }

    /** A signed-in driver whose documents the back office has approved; answers the token. */
    private String certifiedDriver(String phone) {
        // Sign-in stores the token and userId in MMKV first; the certification calls need that
        // token.
        String token = AppRunner.signIn(phone);
        AppRunner.certify(phone, token);
        // The face check and quiz of the day are done (FaceHomeActivity stores this date).
        MMKV.defaultMMKV().encode("today_time", TODAY);
        // The bound websocket service, as the system would run it for bindService.
        socketService = Robolectric.buildService(WebSocketService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class),
                socketService.get().onBind(new Intent(app, WebSocketService.class)));
        return token;
    }

    private MainActivity openHome() {
        // setup() creates, starts and resumes the activity. The controller is kept in main so
        // tearDown can destroy it and the test can pause and resume it.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    private static JsonObject data(JsonObject answer) {
        return answer.getAsJsonObject("data");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private HomeFragment homeFragment(MainActivity activity) {
        // Answers null until the fragment is attached, which is why every wait below checks both
        // for the fragment and for its view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        return null;
    }

    @Test
    public void homeShowsDayFiguresNoticesAndPosition() {
        String token = certifiedDriver("13700020001");
        MainActivity activity = openHome();
        // Fetched straight from the server, so the screen's figures are compared with what the
        // server counts rather than with fixed numbers.
        JsonObject day = data(AppRunner.call("GET", "/app/driver/home/getDriverOnlineTimeAndStatement", token, null));
        // The day's online time, orders and income as the server counts them, and the banner of
        // the documents to update.
        assertTrue(AppRunner.runUntil(() -> homeFragment(activity) != null && homeFragment(activity).getView() != null
                && homeFragment(activity).getView().findViewById(R.id.sl_driver_document).isShown()
                && text(homeFragment(activity).getView(), R.id.tv_num1).equals(day.get("todayTimeNumber").getAsString()), 10_000));
        // The wait above has already proved that the fragment and its view exist.
        View home = homeFragment(activity).getView();
        assertEquals(day.get("todayOrderNum").getAsString(), text(home, R.id.tv_num2));
        assertEquals(day.get("todayIncome").getAsString(), text(home, R.id.tv_num3));
        assertTrue(AppRunner.texts(home).contains("温馨提示：司机出车后可前往抢单大厅查看更多订单！"));
        // Off duty: the slide is offered and the radar is still.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sl_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sl_bottom1).getVisibility());
        // The unread notices at the server light the message badge.
        int unread = AppRunner.call("GET", "/app/driver/home/getDriverHomepageMessageUnreadCount", token, null).get("data").getAsInt();
        // The badge must be visible exactly when the server reports at least one unread notice.
        assertEquals(unread > 0 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.sl_message_icon).getVisibility());
        // The driver's position from the location service is kept for the order requests.
        assertTrue(AppRunner.runUntil(() -> MMKV.defaultMMKV().decodeDouble("lat") != 0, 5_000));
        // With no driver.lat property set, the expected latitude is the literal given as its
        // default.
        assertEquals(Double.parseDouble(System.getProperty("driver.lat", "30.657")), MMKV.defaultMMKV().decodeDouble("lat"), 1e-6);
        assertEquals("510100", MMKV.defaultMMKV().decodeString("areaCode"));
    }

    /** A fix without an area code, as GPS alone gives, keeps the position and the last area. */
    @Test
    public void fixWithoutAreaCodeKeepsTheLastArea() {
        AppRunner.signIn("13700020010");
        // Stores an area beforehand, so the test can see that it survives a fix that has none.
        MMKV.defaultMMKV().encode("areaCode", "510100");
        // The empty driver.adcode gives the fix without an area code that this test's doc names.
        System.setProperty("driver.adcode", "");
        standAt(30.61, 104.02);
        openHome();
        // Compared exactly, so the stored latitude must be the very double that standAt set.
        assertTrue(AppRunner.runUntil(() -> MMKV.defaultMMKV().decodeDouble("lat") == 30.61, 5_000));
        assertEquals("510100", MMKV.defaultMMKV().decodeString("areaCode"));
    }
    /** Drags the slide's thumb from its start to its end, as the driver's finger would. */
    private static void slide(View slider) {
        // One gesture: a press 5 px from the left edge at half height, then a move and a release
        // at the full width, 100 ms apart in event time.
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
    }

    /** Whether the radar's ripples are on (startRippleAnimation without stopRippleAnimation since). */
    private static boolean rippling(RadarViewPro radar) {
        try {
            // Reads the private field by name. A non-null animator is taken as ripples on; if the
            // field is missing, the test fails with IllegalStateException.
            Field animator = RadarViewPro.class.getDeclaredField("animator");
            animator.setAccessible(true);
            return animator.get(radar) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject atServer(String phone) {
        // The replacement's own record of the driver. The tests read onDuty, lastBeat, lat, lng
        // and pushClients from it.
        return data(AppRunner.call("GET", "/stub/driver?phone=" + phone, null, null));
    }

    @Test
    public void slideGoesOnDutyWithRadarAndHeartbeatThenSleepGoesOff() {
        String phone = "13700020002";
        certifiedDriver(phone);
        MainActivity activity = openHome();
        // The condition is never true, so this only runs the looper for 1 s, letting the home
        // finish its first loads before the driver acts.
        AppRunner.runUntil(() -> false, 1_000);
        RadarViewPro radar = activity.findViewById(R.id.radar_view);
        // Both must be off before the slide, or the checks after it would prove nothing.
        assertTrue(!rippling(radar) && !atServer(phone).get("onDuty").getAsBoolean());

        slide(activity.findViewById(R.id.slide_to_confirm));
        // The on-duty bar sl_bottom1 replacing the slide marks that the app accepted the server's
        // answer.
        assertTrue(AppRunner.runUntil(() -> activity.findViewById(R.id.sl_bottom1).getVisibility() == View.VISIBLE, 10_000));
        assertTrue(atServer(phone).get("onDuty").getAsBoolean());
        assertTrue(rippling(radar));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
        // The websocket, opened with the driver's token, sends its heartbeat with the position.
        assertTrue(AppRunner.runUntil(() -> atServer(phone).get("lastBeat").getAsLong() > 0, 10_000));
        // The replacement kept the position the heartbeat sent, which must match what the app
        // stored in MMKV.
        JsonObject kept = atServer(phone);
        assertEquals(MMKV.defaultMMKV().decodeDouble("lat"), kept.get("lat").getAsDouble(), 1e-6);
        assertEquals(MMKV.defaultMMKV().decodeDouble("lng"), kept.get("lng").getAsDouble(), 1e-6);

        // Tapping sl_sleep is how the driver goes off duty from the on-duty bar.
        activity.findViewById(R.id.sl_sleep).performClick();
        assertTrue(AppRunner.runUntil(() -> activity.findViewById(R.id.sl_bottom).getVisibility() == View.VISIBLE, 10_000));
        assertTrue(!atServer(phone).get("onDuty").getAsBoolean());
        assertTrue(!rippling(radar));
        // carStatus 1 is the off-duty value; the listening check tests below set it for off duty
        // and wait for 2 for on duty.
        assertEquals(1, MMKV.defaultMMKV().decodeInt("carStatus"));
    }
    /** The periodic check finds the duty ended at the server: the order refresh and the radar stop too. */
    @Test
    public void dutyEndedAtTheServerStopsTheRefreshAndTheRadar() {
        String phone = "13700020009";
        String token = certifiedDriver(phone);
        MainActivity activity = openHome();
        AppRunner.runUntil(() -> false, 1_000);
        slide(activity.findViewById(R.id.slide_to_confirm));
        assertTrue(AppRunner.runUntil(() -> activity.findViewById(R.id.sl_bottom1).getVisibility() == View.VISIBLE, 10_000));
        // Ends the duty at the server with the driver's token, bypassing the app. The app can only
        // notice on its periodic check, hence the longer 15 s wait.
        AppRunner.call("POST", "/app/driver/home/driverOnlineStateOff", token, new JsonObject());
        assertTrue(AppRunner.runUntil(() -> activity.findViewById(R.id.sl_bottom).getVisibility() == View.VISIBLE, 15_000));
        assertEquals(1, MMKV.defaultMMKV().decodeInt("carStatus"));
        assertTrue(!rippling(activity.findViewById(R.id.radar_view)));
        // No 5 s refresh follows, so the off-duty state stays the latest sticky one.
        AppRunner.runUntil(() -> false, 6_000);
        // The latest sticky String event on the default EventBus must still be the off-duty one.
        assertEquals("未出车", EventBus.getDefault().getStickyEvent(String.class));
    }

    @Test
    public void slideOfADriverNotYetCertifiedShowsTheRefusal() {
        String phone = "13700020007";
        // Signed in but never certified, so the server refuses to let this driver go on duty.
        AppRunner.signIn(phone);
        // Marks the day's checks as done, so the slide reaches the on-duty request rather than
        // stopping at those checks.
        MMKV.defaultMMKV().encode("today_time", TODAY);
        MainActivity activity = openHome();
        AppRunner.runUntil(() -> false, 1_000);
        slide(activity.findViewById(R.id.slide_to_confirm));
        assertTrue(AppRunner.runUntil(() -> "加盟认证通过后才能出车".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // The refusal leaves every sign of duty off: at the server, in carStatus, in the bottom
        // bar and in the radar.
        assertTrue(!atServer(phone).get("onDuty").getAsBoolean());
        assertEquals(1, MMKV.defaultMMKV().decodeInt("carStatus"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sl_bottom).getVisibility());
        assertTrue(!rippling(activity.findViewById(R.id.radar_view)));
    }

    /** Puts the device (the location service's position) at a spot of this test's own. */
    private static void standAt(double lat, double lng) {
        // Kept as strings in system properties, which the next fix reads; tearDown clears them.
        System.setProperty("driver.lat", String.valueOf(lat));
        System.setProperty("driver.lng", String.valueOf(lng));
    }

    private static void onDuty(String token, String phone) {
        // Puts the driver on duty at the server directly, without the app. The assertion confirms
        // that the replacement agrees before any screen opens.
        JsonObject on = new JsonObject();
        on.addProperty("onlineState", "1");
        AppRunner.call("POST", "/app/driver/home/driverOnlineStateOn", token, on);
        assertTrue(atServer(phone).get("onDuty").getAsBoolean());
    }

    /** A passenger's order placed at the backend replacement; answers it. */
    private static JsonObject placeOrder(String passenger, String from, double lat, double lng, String to) {
        // An order with no orderType; the popup test below expects such an order to show as 实时.
        return placeOrder(passenger, from, lat, lng, to, new JsonObject());
    }

    /** A passenger's booking for two hours from now. */
    private static JsonObject placeBooking(String passenger, String from, double lat, double lng, String to) {
        JsonObject order = new JsonObject();
        // orderType 2 with a pre-order time two hours ahead; the push test expects it to show as
        // 预约.
        order.addProperty("orderType", 2);
        order.addProperty("preOrderTime", AppRunner.inTwoHours());
        return placeOrder(passenger, from, lat, lng, to, order);
    }

    /**
     * Fills the given object in place. Each destination lies 0.05 south and 0.04 east of the
     * pick-up, e.g. 30.7310, 104.1510 gives 30.6810, 104.1910.
     */
    private static JsonObject placeOrder(String passenger, String from, double lat, double lng, String to, JsonObject order) {
        order.addProperty("userPhone", passenger);
        order.addProperty("startAddress", from);
        order.addProperty("startLat", lat);
        order.addProperty("startLon", lng);
        order.addProperty("destinationAddress", to);
        order.addProperty("destinationLat", lat - 0.05);
        order.addProperty("destinationLon", lng + 0.04);
        return data(AppRunner.call("POST", "/stub/orders", null, order));
    }

    private static JsonObject orderAtServer(String id) {
        // A linear scan of every order the replacement holds; answers null when no id matches.
        for (JsonElement e : AppRunner.call("GET", "/stub/orders", null, null).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Activity hostOf(Dialog d) {
        // Unwraps ContextWrapper layers until an Activity appears. It answers null when the chain
        // ends elsewhere, as with the application context.
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The root view of the popup or dialog shown over the activity that holds the given view id, or null. */
    private static View shownWith(Activity owner, int id) {
        // Only showing dialogs owned by the given activity and holding the id count, so closed
        // popups and other screens' dialogs are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && hostOf(d) == owner && d.getWindow().getDecorView().findViewById(id) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void newOrderShowsInPopupAndGrabOpensTheTrip() {
        String phone = "13700020003";
        String token = certifiedDriver(phone);
        onDuty(token, phone);
        standAt(30.7301, 104.1502);
        // The pick-up lies within about 0.001 degrees of where standAt puts the driver, so the
        // order is near enough to be offered.
        JsonObject placed = placeOrder("13900020003", "春熙路地铁站", 30.7310, 104.1510, "成都东站");
        // The driver holds a booking for later that hasn't started, placed after the order on offer.
        JsonObject grab = new JsonObject();
        // The booking is grabbed before the home opens. Grabbing the real-time order then meets
        // the existing booking and asks for confirmation.
        grab.addProperty("orderId", placeBooking("13900020013", "武侯祠", 30.6410, 104.0410, "双流机场").get("id").getAsString());
        // "00000" is the code the replacement answers on a successful grab.
        assertEquals("00000", AppRunner.call("POST", "/app/driver/home/goGrabOrder", token, grab).get("code").getAsString());
        MainActivity activity = openHome();
        String id = placed.get("id").getAsString();

        // The app's 5 s refresh finds the new order and offers it in the full-screen popup.
        assertTrue(AppRunner.runUntil(() -> shownWith(activity, R.id.sl_rob) != null
                && text(shownWith(activity, R.id.sl_rob), R.id.tv_startAddress).equals("春熙路地铁站"), 15_000));
        // The wait above has proved that this popup exists and shows the order's pick-up.
        View popup = shownWith(activity, R.id.sl_rob);
        assertEquals("成都东站", text(popup, R.id.tv_endAddress));
        // Uses the same position standAt set, so the server answers the same distance the app was
        // given.
        JsonObject offered = data(AppRunner.call("GET", "/app/driver/home/getNewOrder?driverCurrLat=30.7301&driverCurrLon=104.1502", token, null));
        assertEquals(id, offered.get("id").getAsString());
        // Keeps the text before "km", which is what tv_distance1 is expected to show.
        String near = AmapUtil.getFriendlyDistance(offered.get("userBetweenDriverDistance").getAsInt()).split("km")[0];
        assertEquals(near, text(popup, R.id.tv_distance1));
        assertTrue(text(popup, R.id.tv_distance2).length() > 0);
        assertEquals("实时", text(popup, R.id.tv_type));

        popup.findViewById(R.id.sl_rob).performClick();
        assertTrue(AppRunner.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("存在预约中订单，确认抢单？"), 10_000));
        // clickText climbs to the nearest clickable parent of 确定 and then idles the main looper.
        AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent[] trip = new Intent[1];
        // The assignment inside the condition keeps the intent that made the wait succeed.
        assertTrue(AppRunner.runUntil(() -> (trip[0] = AppRunner.nextStarted(app)) != null, 10_000));
        assertEquals("com.galvania.yc.driver.ui.activity.OrderMapsActivity", trip[0].getComponent().getClassName());
        assertEquals(1, trip[0].getIntExtra("type", -1));
        JsonObject kept = orderAtServer(id);
        // The grab moved the order to status 2 and bound it to this driver's userId.
        assertEquals(2, kept.get("orderStatus").getAsInt());
        assertEquals(MMKV.defaultMMKV().decodeString("userId"), kept.get("driverId").getAsString());
        // Back on the home, the real-time trip is the one in progress, not the booking.
        main.pause().resume();
        assertTrue(AppRunner.runUntil(() -> AppRunner.texts(activity.getWindow().getDecorView()).contains("当前有正在进行中的实时单"), 10_000));
    }
    /** The list row (a ViewGroup of the order list) that shows the given pick-up, or null. */
    private static View rowOf(RecyclerView list, String pickUp) {
        // Only rows the RecyclerView has laid out as children are searched, so a row scrolled out
        // of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView start = row.findViewById(R.id.tv_orderlist_start_adress);
            if (start != null && start.getText().toString().equals(pickUp)) {
                return row;
            }
        }
        return null;
    }

    /** The order hall, opened from the home's 更多订单 as the driver would. */
    private HomeOrderActivity openOrderHall() {
        MainActivity home = openHome();
        // Waits until the home has stored this test's latitude, so the hall's requests use the
        // position set by standAt.
        assertTrue(AppRunner.runUntil(() -> homeFragment(home) != null && homeFragment(home).getView() != null
                && MMKV.defaultMMKV().decodeDouble("lat") == Double.parseDouble(System.getProperty("driver.lat")), 10_000));
        homeFragment(home).getView().findViewById(R.id.ll_more_order).performClick();
        // follow launches each activity the app asks to start until the hall is reached, or
        // answers null after 5 s.
        return (HomeOrderActivity) AppRunner.follow(app, HomeOrderActivity.class, 5_000);
    }

    @Test
    public void orderHallListsRefreshesAndGrabs() {
        String phone = "13700020004";
        String token = certifiedDriver(phone);
        onDuty(token, phone);
        standAt(30.8101, 104.2502);
        String first = placeOrder("13900020041", "天府广场", 30.8110, 104.2510, "火车北站").get("id").getAsString();
        HomeOrderActivity hall = openOrderHall();
        RecyclerView list = hall.findViewById(R.id.recyclerView);
        // The first order shows with its destination, proving the list binds both addresses of a
        // row.
        assertTrue(AppRunner.runUntil(() -> rowOf(list, "天府广场") != null, 10_000));
        assertEquals("火车北站", text(rowOf(list, "天府广场"), R.id.tv_orderlist_end_adress));
        // An order placed later shows on the hall's next refresh.
        String later = placeOrder("13900020042", "宽窄巷子", 30.8105, 104.2505, "双流机场").get("id").getAsString();
        assertTrue(AppRunner.runUntil(() -> rowOf(list, "宽窄巷子") != null, 10_000));

        // The row's grab button opens the same popup that the home uses for a single order.
        rowOf(list, "宽窄巷子").findViewById(R.id.sl_orderlist_sure).performClick();
        assertTrue(AppRunner.runUntil(() -> shownWith(hall, R.id.sl_rob) != null, 5_000));
        View popup = shownWith(hall, R.id.sl_rob);
        assertEquals("宽窄巷子", text(popup, R.id.tv_startAddress));
        popup.findViewById(R.id.sl_rob).performClick();
        Intent[] trip = new Intent[1];
        assertTrue(AppRunner.runUntil(() -> (trip[0] = AppRunner.nextStarted(app)) != null, 10_000));
        assertEquals("com.galvania.yc.driver.ui.activity.OrderMapsActivity", trip[0].getComponent().getClassName());
        // Grabbing from the hall finishes the hall as the trip opens.
        assertTrue(hall.isFinishing());
        assertEquals(MMKV.defaultMMKV().decodeString("userId"), orderAtServer(later).get("driverId").getAsString());
        // The passenger of the order left waiting withdraws it, so no other test meets it.
        AppRunner.call("POST", "/stub/orders/" + first + "/cancel", null, new JsonObject());
    }

    @Test
    public void grabOfAnOrderAnotherDriverTookShowsTheRefusal() {
        // The other driver is set up first. The second certifiedDriver call leaves MMKV and
        // socketService holding the driver under test.
        String other = certifiedDriver("13700020006");
        onDuty(other, "13700020006");
        String phone = "13700020005";
        String token = certifiedDriver(phone);
        onDuty(token, phone);
        standAt(30.9101, 104.3502);
        String id = placeOrder("13900020005", "太古里", 30.9110, 104.3510, "环球中心").get("id").getAsString();
        HomeOrderActivity hall = openOrderHall();
        RecyclerView list = hall.findViewById(R.id.recyclerView);
        assertTrue(AppRunner.runUntil(() -> rowOf(list, "太古里") != null, 10_000));
        rowOf(list, "太古里").findViewById(R.id.sl_orderlist_sure).performClick();
        assertTrue(AppRunner.runUntil(() -> shownWith(hall, R.id.sl_rob) != null, 5_000));

        // The other driver grabs it first.
        JsonObject grab = new JsonObject();
        grab.addProperty("orderId", id);
        assertEquals("00000", AppRunner.call("POST", "/app/driver/home/goGrabOrder", other, grab).get("code").getAsString());

        // The popup opened before the other driver's grab, so this tap meets the server's refusal.
        shownWith(hall, R.id.sl_rob).findViewById(R.id.sl_rob).performClick();
        assertTrue(AppRunner.runUntil(() -> "手慢了,订单已被其他司机抢走".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // The refusal must start no activity.
        assertNull(AppRunner.nextStarted(app));
        assertEquals("13700020006", orderAtServer(id).get("driverPhone").getAsString());
    }

    /** JPush opens the notification of a pushed order, as its receiver is called: extras {type, orderId}. */
    private Intent notificationOpened(String extras) {
        // The extras are the JSON text the receiver reads; it is called directly, as JPush would
        // call it.
        NotificationMessage note = new NotificationMessage();
        note.notificationExtras = extras;
        // Whatever the receiver asks to start is then read from the application's queue of started
        // activities.
        new PushMessageReceiver().onNotifyMessageOpened(app, note);
        return AppRunner.nextStarted(app);
    }

    /** Signs in on the sign-in screen, which gives the push client the driver's id as its alias. */
    private void signInOnScreen(String phone) {
        AppRunner.signInOnScreen(app, phone);
        // Waits until the replacement counts one push client for this phone and the sign-in screen
        // has asked to start its next screen; that intent is consumed here.
        assertTrue(AppRunner.runUntil(() -> atServer(phone).get("pushClients").getAsInt() == 1 && AppRunner.nextStarted(app) != null, 10_000));
    }

    /** Taps a notification, as the system would send its intent; answers the activity that asks to start. */
    private Intent tapped(Notification notification) {
        try {
            // Sends the notification's content intent as a tap would.
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Intent[] next = new Intent[1];
        assertTrue(AppRunner.runUntil(() -> (next[0] = AppRunner.nextStarted(app)) != null, 10_000));
        return next[0];
    }

    @Test
    public void pushedBookingIsGrabbedAndTheMessageCentreListsItsReminder() {
        String phone = "13700080001";
        String token = certifiedDriver(phone);
        onDuty(token, phone);
        // Signed in on the screen after certification, so a push client is registered before the
        // booking is placed.
        signInOnScreen(phone);
        standAt(31.0101, 104.4502);
        // The booking is placed once a push client exists, so the replacement can push it.
        String id = placeBooking("13900080001", "金沙遗址", 31.0110, 104.4510, "青城山").get("id").getAsString();

        // The order's push is shown as a notification; tapping it opens the pushed order, which
        // shows what the server holds.
        ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification must appear, the pushed booking's.
        assertTrue(AppRunner.runUntil(() -> notes.size() == 1, 10_000));
        Intent opened = tapped(notes.getAllNotifications().get(0));
        assertEquals(PushOrderActivity.class.getName(), opened.getComponent().getClassName());
        // The pushed order screen must be launched by hand: an intent is only recorded until
        // AppRunner.launch builds it.
        Activity push = AppRunner.launch(opened);
        assertTrue(AppRunner.runUntil(() -> "金沙遗址".equals(text(push.getWindow().getDecorView(), R.id.tv_startAddress)), 10_000));
        assertEquals("青城山", text(push.getWindow().getDecorView(), R.id.tv_endAddress));
        assertEquals("预约", text(push.getWindow().getDecorView(), R.id.tv_type));
        push.findViewById(R.id.sl_rob).performClick();
        assertTrue(AppRunner.runUntil(() -> "抢单成功,请在预约时间接到乘客。".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // A successful grab on the pushed screen finishes it.
        assertTrue(push.isFinishing());
        assertEquals(MMKV.defaultMMKV().decodeString("userId"), orderAtServer(id).get("driverId").getAsString());
        // A custom message the server pushes is handed on by the receiver's broadcast.
        JsonObject custom = new JsonObject();
        custom.addProperty("phone", phone);
        custom.addProperty("message", "明日早高峰请提前出车");
        // pushedTo 1 means the message reached the single registered client.
        assertEquals(1, data(AppRunner.call("POST", "/stub/jpush", null, custom)).get("pushedTo").getAsInt());
        assertTrue(AppRunner.runUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "明日早高峰请提前出车".equals(sent.getStringExtra("msg"))), 10_000));

        // The passenger writes; home's badge leads to the message centre and its order reminders.
        JsonObject chat = new JsonObject();
        chat.addProperty("orderId", id);
        chat.addProperty("msgContent", "师傅，我在东门等");
        AppRunner.call("POST", "/stub/chat", null, chat);
        MainActivity home = openHome();
        assertTrue(AppRunner.runUntil(() -> home.findViewById(R.id.sl_message_icon).getVisibility() == View.VISIBLE, 10_000));
        home.findViewById(R.id.iv_message).performClick();
        MessageActivity centre = (MessageActivity) AppRunner.follow(app, MessageActivity.class, 5_000);
        assertTrue(AppRunner.runUntil(() -> centre.findViewById(R.id.sl_message_chat_show).getVisibility() == View.VISIBLE, 10_000));
        // The chat count shows the one message the passenger wrote.
        assertEquals("1", text(centre.getWindow().getDecorView(), R.id.tv_chat_num));
        centre.findViewById(R.id.ll_order_remind).performClick();
        OrderRemindActivity remind = (OrderRemindActivity) AppRunner.follow(app, OrderRemindActivity.class, 5_000);
        RecyclerView list = remind.findViewById(R.id.rcy_order_remind_msg);
        // texts joins each TextView with a newline, so the reminder's title and body must be
        // adjacent lines.
        assertTrue(AppRunner.runUntil(() -> AppRunner.texts(list).contains("抢单成功\n您已抢到订单,请尽快前往金沙遗址接乘客"), 10_000));
    }

    @Test
    public void pushesThatCannotBeShownLeadElsewhere() {
        // The other driver is set up through AppRunner directly, so socketService stays unset
        // until the driver under test is certified.
        String other = AppRunner.signIn("13700080003");
        AppRunner.certify("13700080003", other);
        onDuty(other, "13700080003");
        String taken = placeOrder("13900080002", "杜甫草堂", 31.1110, 104.5510, "武侯祠").get("id").getAsString();
        JsonObject grab = new JsonObject();
        grab.addProperty("orderId", taken);
        AppRunner.call("POST", "/app/driver/home/goGrabOrder", other, grab);
        // Certified last, so MMKV holds this driver's sign-in when the pushes are opened.
        certifiedDriver("13700080002");

        // An order another driver took: the server refuses it and the screen offers a retry.
        Activity push = AppRunner.launch(notificationOpened("{\"type\":\"2\",\"orderId\":\"" + taken + "\"}"));
        // The retry dialog must belong to the pushed order screen, not to one left from another
        // test.
        assertTrue(AppRunner.runUntil(() -> ShadowDialog.getLatestDialog() != null && hostOf(ShadowDialog.getLatestDialog()) == push
                && AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("获取订单信息失败，请重试"), 10_000));
        // A notification with no type opens the home; a signed-out driver is sent to sign in.
        assertEquals(MainActivity.class.getName(), notificationOpened("{}").getComponent().getClassName());
        // With isLogin false the receiver treats the driver as signed out.
        MMKV.defaultMMKV().encode("isLogin", false);
        assertEquals("com.galvania.yc.driver.ui.activity.LoginActivity", notificationOpened("{\"type\":\"2\"}").getComponent().getClassName());
        assertEquals("登录已失效,请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listeningCheckReportsNetworkLocationAccountAndDuty() {
        String phone = "13700080004";
        String token = certifiedDriver(phone);
        onDuty(token, phone);
        // GPS is enabled so the location check passes.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The home learns from the server that the driver is listening.
        openHome();
        // carStatus 2 is the on-duty value; the home stores it once the server reports the driver
        // is listening.
        assertTrue(AppRunner.runUntil(() -> MMKV.defaultMMKV().decodeInt("carStatus") == 2, 10_000));
        Activity scan = AppRunner.launch(new Intent(app, ListenerScanActivity.class));
        assertTrue(AppRunner.runUntil(() -> "检测完成".equals(text(scan.getWindow().getDecorView(), R.id.tv_scan_status)), 10_000));
        // Each *_status1 icon is the pass mark, and it must be drawn from sys_status2.
        for (int ok : new int[]{R.id.iv_network_status1, R.id.iv_location_status1, R.id.iv_account_status1, R.id.iv_listener_status1}) {
            assertEquals(View.VISIBLE, scan.findViewById(ok).getVisibility());
            assertEquals("a pass is green", R.mipmap.sys_status2, shadowOf(((ImageView) scan.findViewById(ok)).getDrawable()).getCreatedFromResId());
        }
        // The listening check's failure icon must stay hidden when it passes.
        assertEquals(View.GONE, scan.findViewById(R.id.iv_listener_status2).getVisibility());
    }

    @Test
    public void listeningCheckOfflineWithoutLocationOffDutyReportsEachFailure() {
        AppRunner.signIn("13700080005");
        // Off duty is set directly in MMKV, without opening the home.
        MMKV.defaultMMKV().encode("carStatus", 1);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities without NET_CAPABILITY_INTERNET make the network check fail.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off, so the location check fails.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity scan = AppRunner.launch(new Intent(app, ListenerScanActivity.class));
        assertTrue(AppRunner.runUntil(() -> "检测完成".equals(text(scan.getWindow().getDecorView(), R.id.tv_scan_status)), 10_000));
        // Each *_status2 icon is the failure mark, and it must be drawn from sys_status1.
        for (int failed : new int[]{R.id.iv_network_status2, R.id.iv_location_status2, R.id.iv_listener_status2}) {
            assertEquals(View.VISIBLE, scan.findViewById(failed).getVisibility());
            assertEquals("a failure is grey", R.mipmap.sys_status1, shadowOf(((ImageView) scan.findViewById(failed)).getDrawable()).getCreatedFromResId());
        }
        // The account check still passes, because the driver is signed in.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.iv_account_status1).getVisibility());
        assertEquals("还未出车", ShadowToast.getTextOfLatestToast());
    }
}
