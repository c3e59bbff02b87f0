/*
 * Robolectric tests that take a driver through one order each against the test server.
 * grabbedOrder signs in, certifies and puts the driver on duty at a fixed position, creates a
 * passenger's order through /stub/orders, grabs it, and registers a WebSocketService instance for
 * binding. From there, tests either act on screens with slide, touch and clicks, or advance the
 * order on the server with step and post. They check results by reading the order back with
 * order() and status(). The fields token, orderId and socket carry state from grabbedOrder to the
 * helpers and to tearDown. In these tests the order status is 2 after the grab, rises through 3,
 * 4, 5, 7 and 8, and becomes 10 or 11 when the passenger or the driver cancels.
 */
package com.galvania.yc.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.galvania.yc.driver.ui.activity.CancelOrderActivity;
import com.galvania.yc.driver.ui.activity.ChatActivity;
import com.galvania.yc.driver.ui.activity.FeeDetailsActivity;
import com.galvania.yc.driver.ui.activity.JourneyRecordActivity;
import com.galvania.yc.driver.ui.activity.OrderDetailActivity;
import com.galvania.yc.driver.ui.activity.OrderMapsActivity;
import com.galvania.yc.driver.ui.activity.OrderNaviActivity;
import com.galvania.yc.driver.ui.activity.PassengerFeeDetailActivity;
import com.galvania.yc.driver.ui.activity.SureBillActivity;
import com.galvania.yc.driver.ui.activity.SurePhoneActivity;
import com.galvania.yc.driver.ui.activity.TakeCarMsgActivity;
import com.galvania.yc.driver.ui.activity.TripEndActivity;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.FileUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.utils.SpeechUtil.Auth;
import com.galvania.yc.driver.utils.SpeechUtil.SpeakVoiceUtil;
import com.galvania.yc.driver.utils.websokect.WebSocketBackgroundService;
import com.galvania.yc.driver.utils.websokect.WebSocketService;
import com.galvania.yc.driver.view.RatingBar;
import com.galvania.yc.driver.view.slideview.SlideToConfirm;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.robinhood.ticker.TickerView;
import com.tencent.mmkv.MMKV;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The trip, from a grabbed order to the paid bill, against the backend replacement: going to the
 * pick-up, the passenger aboard, ending and billing the trip, cancelling, the chat, the order detail
 * with its fees, the trip recording and the voice prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {
    /**
     * The driver's fixed position. The pick-up in grabbedOrder has the same longitude and lies
     * 0.009° further north, about 1 km (0.009 × 111 km). That is why a reported position gives a
     * distance over 500 m.
     */
    private static final double DRIVER_LAT = 30.657;
    private static final double DRIVER_LNG = 104.066;

    private Application app;
    /**
     * Created in grabbedOrder and destroyed in tearDown.
     */
    private WebSocketService socket;
    /**
     * The driver's token from signIn, sent with every app request in post and the other server
     * calls.
     */
    private String token;
    /**
     * The id the server gave the order made in grabbedOrder. Every step, lookup and stub call is
     * keyed by it.
     */
    private String orderId;

    @Before
    public void setUp() {
        AppRunner.server();
        app = RuntimeEnvironment.getApplication();
        // Sticky events stay on the default bus across tests in the same process, so they are
        // removed before each test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
        // Set in grabbedOrder, and cleared so the next test starts with neither.
        System.clearProperty("driver.lat");
        System.clearProperty("driver.lng");
        // The background websocket service is reached through getInstance, so its heartbeat is
        // stopped here.
        WebSocketBackgroundService.getInstance(app).stopHeartBeat();
        // Guards the case where a test failed before grabbedOrder built the service.
        if (socket != null) {
            socket.onDestroy();
        }
    }

    /** The route to the passenger shows, the position goes out over the websocket, the slide marks arrival. */
    @Test
    public void goToThePickUp() {
        grabbedOrder("13700030001", "13912340001");
        Activity maps = openTrip();
        TextView time = maps.findViewById(R.id.tv_time);
        // The screen is ready only when both the time text and at least one route polyline are
        // present.
        assertTrue(AppRunner.runUntil(() -> time.length() > 0 && !mapOf(maps).getMap().getPolylines().isEmpty(), 10000));
        assertTrue("the heartbeat carries the position", AppRunner.runUntil(() -> driverDistance() > 500, 10000));

        // The first slide moves the order to status 3 and starts guidance to the pick-up.
        slide(maps.findViewById(R.id.slide_to_next));
        assertTrue(AppRunner.runUntil(() -> status() == 3, 5000));
        assertTrue("guidance to the pick-up", AppRunner.runUntil(() -> AMapNavi.getInstance(app).isNavigating(), 5000));

        // The second slide on the same control marks arrival, which is status 4.
        slide(maps.findViewById(R.id.slide_to_next));
        assertTrue(AppRunner.runUntil(() -> status() == 4, 5000));
        // Gives the screen 0.3 s to redraw before its texts are read.
        AppRunner.runUntil(() -> false, 300);
        assertTrue(AppRunner.texts(maps.getWindow().getDecorView()).contains("已到达约定地点"));
    }

    /** The phone's last digits are checked by the server, then the trip starts with the fare polled. */
    @Test
    public void passengerAboard() {
        grabbedOrder("13700030002", "13912340002");
        // Brings the order to status 4 on the server, so the trip screen opens at the arrived
        // stage.
        step("startPickupUser");
        step("arriveLocation");
        Activity maps = openTrip();
        AppRunner.runUntil(() -> false, 500);
        slide(maps.findViewById(R.id.slide_to_next));
        // Read straight after the slide with no wait, so the slide must start SurePhoneActivity
        // within its own touch handling.
        Intent next = AppRunner.nextStarted(app);
        assertEquals(SurePhoneActivity.class.getName(), next.getComponent().getClassName());
        Activity surePhone = AppRunner.launch(next);

        EditText digits = surePhone.findViewById(R.id.splitEdit1);
        // The passenger's number ends in 0002, so "0000" fails. The field is cleared and the
        // status stays 4.
        digits.setText("0000");
        assertTrue(AppRunner.runUntil(() -> ShadowToast.showedToast("手机尾号不正确,请核对后重新输入"), 5000));
        assertEquals("", digits.getText().toString());
        assertEquals(4, status());

        digits.setText("0002");
        assertTrue(AppRunner.runUntil(() -> status() == 5, 5000));
        assertTrue(ShadowToast.showedToast("验证正确！"));
        // nextOf skips any other intents started on the way and returns the one for
        // OrderNaviActivity.
        next = nextOf(OrderNaviActivity.class);
        Activity navi = AppRunner.launch(next);
        TextView fare = navi.findViewById(R.id.tv_xs_money);
        assertTrue(AppRunner.runUntil(() -> fare.getText().toString().endsWith("元"), 10000));
        // Right after the pick-up the fare counts the driven track, not the planned trip.
        String driven = ((TextView) navi.findViewById(R.id.tv_xs_juli)).getText().toString();
        // The text has the form "<number>km". With "km" removed, for example "0.3" parses to 0.3.
        assertTrue(driven, Double.parseDouble(driven.replace("km", "")) < 1);
        assertEquals("尾号0002", ((TextView) navi.findViewById(R.id.tv_phone)).getText().toString());
        assertTrue(AMapNavi.getInstance(app).isNavigating());
        java.util.List<com.amap.api.navi.model.NaviLatLng> path = AMapNavi.getInstance(app).getNaviPath().getCoordList();
        // The last navigation point is the destination latitude given in grabbedOrder.
        assertEquals(30.630, path.get(path.size() - 1).getLatitude(), 1e-6);
    }

    /** Arrival prices the trip, the bill goes out with a parking fee, the passenger pays. */
    @Test
    public void endTheTrip() {
        grabbedOrder("13700030003", "13912340003");
        step("startPickupUser");
        step("arriveLocation");
        // These steps repeat aboard("0003") inline, bringing the order to status 5.
        JsonObject phone = new JsonObject();
        phone.addProperty("orderId", orderId);
        phone.addProperty("userPhone", "0003");
        post("app/driver/order/confirmUserInfo", phone);
        step("receivedUser");
        // The trip screen is opened with the order as the server now holds it.
        Intent intent = new Intent(app, OrderNaviActivity.class).putExtra("bean", bean(order()));
        Activity navi = AppRunner.launch(intent);
        TextView running = navi.findViewById(R.id.tv_xs_money);
        assertTrue(AppRunner.runUntil(() -> running.getText().toString().endsWith("元"), 10000));

        // The second slide control ends the trip, which is status 7, and leads to the bill screen.
        slide(navi.findViewById(R.id.slide_to_next2));
        assertTrue(AppRunner.runUntil(() -> status() == 7, 5000));
        Activity bill = AppRunner.launch(nextOf(SureBillActivity.class));
        TickerView money = bill.findViewById(R.id.tv_order_money);
        assertTrue(AppRunner.runUntil(() -> money.getText() != null && money.getText().length() > 0, 5000));
        double fare = Double.parseDouble(money.getText());
        // driverIncome is kept in hundredths of a yuan. For example, 2350 becomes 23.50 on the
        // bill.
        assertEquals(order().get("driverIncome").getAsInt() / 100.0, fare, 0.001);
        // A bill whose highway fee the server refuses leaves none of its fees on the order.
        ((EditText) bill.findViewById(R.id.et_bridgeFee)).setText("3");
        ((EditText) bill.findViewById(R.id.et_highWayFee)).setText("2000");
        // The highway fee of 2000 is refused by the server, and the toast below confirms it.
        bill.findViewById(R.id.sl_pay).performClick();
        assertTrue(AppRunner.runUntil(() -> ShadowToast.showedToast("费用金额不正确"), 5000));
        // roadPrice is still "0.00", so the bridge fee of 3 sent with the refused bill was not
        // kept either.
        assertEquals("0.00", AppRunner.call("GET", "/app/driver/myorder/getOrderFeeDetail?orderId=" + orderId, token, null)
                .getAsJsonObject("data").get("roadPrice").getAsString());
        ((EditText) bill.findViewById(R.id.et_bridgeFee)).setText("");
        ((EditText) bill.findViewById(R.id.et_highWayFee)).setText("");
        // Lets more than a second pass before the pay button is clicked again.
        AppRunner.runUntil(() -> false, 1100);
        ((EditText) bill.findViewById(R.id.et_parkingFee)).setText("5");
        bill.findViewById(R.id.sl_pay).performClick();
        // A bill the server accepts moves the order to status 8.
        assertTrue(AppRunner.runUntil(() -> status() == 8, 5000));
        // For example, a fare of 23.50 becomes 28.50 on the server.
        assertEquals("the server adds the parking fee", fare + 5, order().get("driverIncome").getAsInt() / 100.0, 0.001);

        Intent end = nextOf(TripEndActivity.class);
        Activity tripEnd = AppRunner.launch(end);
        // The trip-end screen receives the new total as its "money" extra and shows that same
        // string on its ticker.
        assertEquals(fare + 5, Double.parseDouble(end.getStringExtra("money")), 0.001);
        assertEquals(end.getStringExtra("money"), ((TickerView) tripEnd.findViewById(R.id.tv_money)).getText());

        // The passenger's payment is made directly on the test server.
        AppRunner.call("POST", "/stub/orders/" + orderId + "/pay", null, new JsonObject());
        // The detail screen is opened with the order as paid, so it shows the paid status.
        Activity detail = AppRunner.launch(new Intent(app, OrderDetailActivity.class).putExtra("orderBean", bean(order())));
        assertEquals("支付成功", ((TextView) detail.findViewById(R.id.tv_pay_status)).getText().toString());
    }

    /** The driver cancels with a reason; without one nothing is sent. */
    @Test
    public void cancelWithReason() {
        grabbedOrder("13700030004", "13912340004");
        Activity maps = openTrip();
        AppRunner.runUntil(() -> false, 500);
        maps.findViewById(R.id.ll_cancel).performClick();
        // The popup opened by the cancel link is the latest dialog, and confirming it starts
        // CancelOrderActivity.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.tv_sure_cancel).performClick();
        Activity cancel = AppRunner.launch(nextOf(CancelOrderActivity.class));
        RecyclerView reasons = cancel.findViewById(R.id.rcl_reason);
        // Waits for the server's five cancel reasons to reach the list.
        assertTrue(AppRunner.runUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 5, 5000));

        cancel.findViewById(R.id.btn_cancel).performClick();
        // Without a chosen reason, only a toast appears and the order stays at status 2.
        assertEquals("请选择取消原因", toast());
        assertEquals(2, status());

        // The list has no child views until it is measured and laid out, so it is given 1080 px of
        // width and up to 1500 px of height.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        // The second row, at index 1, is recorded on the server as reason "2".
        reasons.getChildAt(1).findViewById(R.id.cb_reason).performClick();
        // Lets a second pass before the cancel button is clicked again.
        AppRunner.runUntil(() -> false, 1000);
        cancel.findViewById(R.id.btn_cancel).performClick();
        // A cancel by the driver with a reason moves the order to status 11.
        assertTrue(AppRunner.runUntil(() -> status() == 11, 5000));
        assertEquals("2", order().get("cancelReason").getAsString());
        assertTrue(AppRunner.runUntil(() -> ShadowToast.showedToast("取消成功！"), 3000));
    }

    /** The passenger's cancel, pushed over the websocket, stops the trip and tells the driver. */
    @Test
    public void passengerCancels() {
        grabbedOrder("13700030005", "13912340005");
        Activity maps = openTrip();
        // Waits until the driver's position has reached the server, which shows the socket is
        // carrying the heartbeat.
        assertTrue(AppRunner.runUntil(() -> driverDistance() > 500, 10000));
        JsonObject answer = AppRunner.call("POST", "/stub/orders/" + orderId + "/cancel", null, new JsonObject());
        // The server reports delivering the cancel push to exactly one connection.
        assertEquals(1, answer.getAsJsonObject("data").get("pushedTo").getAsInt());
        assertTrue(AppRunner.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("乘客已取消订单，请返回继续听单"), 5000));
        // A cancel by the passenger sets status 10, unlike the driver's 11.
        assertEquals(10, status());
        // The trip screen stays open, showing the dialog, rather than closing itself.
        assertTrue(!maps.isFinishing());
    }

    /** A quick phrase and typed text go out, the passenger's messages come in, the history loads, the chat list opens the chat. */
    @Test
    public void chatWithThePassenger() {
        grabbedOrder("13700070001", "13912370001");
        // Sent before the chat opens, so it can only reach the screen through the history load.
        passengerSays("师傅，我在北门");
        Activity maps = openTrip();
        assertTrue(AppRunner.runUntil(() -> driverDistance() > 500, 10000));
        maps.findViewById(R.id.iv_message).performClick();
        Activity chat = AppRunner.launch(nextOf(ChatActivity.class));
        RecyclerView messages = chat.findViewById(R.id.chatmsg_listView);
        assertTrue("the history loads", AppRunner.runUntil(() -> shown(messages).contains("师傅，我在北门"), 5000));
        // the screen sends only once its order has loaded too (its two requests answer in either order)
        assertTrue(AppRunner.runUntil(() -> ReflectionHelpers.getField(chat, "dataBean") != null, 5000));

        chat.findViewById(R.id.rl_phrase).performClick();
        // Lays out the phrase list so its rows exist as children before one is clicked.
        shown(chat.findViewById(R.id.list_phrases));
        ((RecyclerView) chat.findViewById(R.id.list_phrases)).getChildAt(3).performClick();
        chat.findViewById(R.id.btn_send).performClick();
        EditText input = chat.findViewById(R.id.et_content);
        input.setText("好的，您稍等");
        chat.findViewById(R.id.btn_send).performClick();
        // The driver's two messages in the order sent: the phrase first, then the typed text.
        assertTrue(AppRunner.runUntil(() -> driverSaid().equals("[你好，我马上到，请稍等, 好的，您稍等]"), 5000));

        passengerSays("车牌多少？");
        assertTrue(AppRunner.runUntil(() -> shown(messages).endsWith("车牌多少？"), 5000));
        // Four rows: the passenger's two messages and the driver's two.
        assertEquals(4, messages.getAdapter().getItemCount());

        Activity list = AppRunner.launch(new Intent(app, TakeCarMsgActivity.class));
        RecyclerView chats = list.findViewById(R.id.rcy_take_car_msg);
        // The first chat row shows the passenger's label and then the latest message.
        assertTrue(AppRunner.runUntil(() -> shown(chats).startsWith("乘客0001\n车牌多少？"), 5000));
        chats.getChildAt(0).performClick();
        // Tapping the row opens the chat for this order through its "orderID" extra.
        assertEquals(orderId, nextOf(ChatActivity.class).getStringExtra("orderID"));
    }

    /** The driver rates the passenger on the paid order; the trip's fees and the passenger's bill open from it. */
    @Test
    public void orderDetailAndFees() {
        grabbedOrder("13700070002", "13912370002");
        // The paid trip has a parking fee of 2 yuan and a passenger rank of 5, separate from the
        // driver's rating below.
        paidTrip("0002", 5);
        Activity detail = AppRunner.launch(new Intent(app, OrderDetailActivity.class).putExtra("orderBean", bean(order())));
        RatingBar stars = detail.findViewById(R.id.rb);
        // Gives the detail screen half a second to load before the stars are laid out.
        AppRunner.runUntil(() -> false, 500);
        // UNSPECIFIED lets the star bar take its natural size, so its children have real
        // positions.
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        stars.layout(0, 0, stars.getMeasuredWidth(), stars.getMeasuredHeight());
        // Touches one pixel inside the fourth star, at index 3, which the server keeps as rank 4.
        touch(stars, stars.getChildAt(3).getLeft() + 1);
        assertTrue(AppRunner.runUntil(() -> ShadowToast.showedToast("评论成功！"), 5000));
        JsonObject kept = AppRunner.call("GET", "/app/driver/order/getDOrderEvaluate?orderId=" + orderId, token, null);
        assertEquals(4, kept.getAsJsonObject("data").get("rank").getAsInt());

        // The total is read from the server, so the two fee screens are checked against the same
        // figure.
        String total = AppRunner.call("GET", "/app/driver/myorder/getOrderFeeDetail?orderId=" + orderId, token, null)
                .getAsJsonObject("data").get("totalPrice").getAsString();
        detail.findViewById(R.id.ll_money).performClick();
        Activity fees = AppRunner.launch(nextOf(FeeDetailsActivity.class));
        TextView sum = fees.findViewById(R.id.tv_money12);
        assertTrue(AppRunner.runUntil(() -> sum.length() > 0, 5000));
        assertEquals(total, sum.getText().toString());
        // Each fee under its own label; no waiting at the pick-up, so no waiting-fee row.
        TextView parking = fees.findViewById(R.id.tv_money11);
        assertEquals("停车费 2.0元", row(parking));
        assertTrue(parking.isShown());
        assertFalse(fees.findViewById(R.id.tv_info6).isShown());

        // Lets a second pass before another click on the detail screen.
        AppRunner.runUntil(() -> false, 1000);
        detail.findViewById(R.id.ll_cc_pay_info).performClick();
        Activity bill = AppRunner.launch(nextOf(PassengerFeeDetailActivity.class));
        TextView paid = bill.findViewById(R.id.tv_yh_money);
        assertTrue(AppRunner.runUntil(() -> paid.length() > 0, 5000));
        assertEquals(total, paid.getText().toString());
        // The passenger's bill shows its bottom section for this paid order.
        assertEquals(View.VISIBLE, bill.findViewById(R.id.ll_bottom).getVisibility());
        TextView extras = bill.findViewById(R.id.tv_money4);
        assertEquals("附加费 2.0元", row(extras));
        assertTrue(extras.isShown());
        assertTrue(row(bill.findViewById(R.id.tv_money3)).startsWith("起步价 "));
    }

    /** A fee row as read: its label, then its amount. */
    private static String row(TextView amount) {
        // The amount's parent row holds the label as its first child. For example, "停车费" and
        // "2.0元" give "停车费 2.0元".
        return ((TextView) ((ViewGroup) amount.getParent()).getChildAt(0)).getText() + " " + amount.getText();
    }

    /** With trip recording on, the recorder runs from the trip's start to its end and its file reaches the server. */
    @Test
    public void tripRecording() throws Exception {
        grabbedOrder("13700070003", "13912370003");
        // Status 5 with the passenger aboard, so opening the trip screen starts the recording
        // stage.
        aboard("0003");
        // Recording must be switched on before the trip screen opens, because the recorder starts
        // when the screen opens.
        String recording = recordingOn();
        Activity navi = AppRunner.launch(new Intent(app, OrderNaviActivity.class).putExtra("bean", bean(order())));
        assertTrue(AppRunner.runUntil(() -> RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING, 10000));

        // Lets 1.5 s of recording build up before the trip is ended.
        AppRunner.runUntil(() -> false, 1500);
        slide(navi.findViewById(R.id.slide_to_next2));
        assertTrue(AppRunner.runUntil(() -> status() == 7, 5000));
        assertTrue(RecordManager.getInstance().getState() != RecordHelper.RecordState.RECORDING);
        // The upload is asynchronous, so the test polls the server for up to 10 s until one record
        // exists.
        assertTrue(AppRunner.runUntil(() -> AppRunner.call("GET", "/stub/records?orderId=" + orderId, null, null).getAsJsonArray("data").size() == 1, 10000));
        JsonObject record = AppRunner.call("GET", "/stub/records?orderId=" + orderId, null, null).getAsJsonArray("data").get(0).getAsJsonObject();
        // Matches the 2000 ms length given in recordingOn, that is 2 seconds written with two
        // digits.
        assertEquals("02", record.get("fileTime").getAsString());
        byte[] kept = download(record.get("fileUrl").getAsString());
        // "RIFF" is the first four bytes of a WAV file, so the server holds real recorded sound.
        assertEquals("RIFF", new String(kept, 0, 4, "US-ASCII"));
        assertTrue("half a second of sound or more", kept.length > 16000);
        assertTrue("the upload removed the local copy", AppRunner.runUntil(() -> !new File(recording).exists(), 3000));

        // The notice screen is opened on its own here to check its text.
        Activity notice = AppRunner.launch(new Intent(app, JourneyRecordActivity.class));
        assertTrue(AppRunner.texts(notice.getWindow().getDecorView()).contains("录音在司机端完成，请确保您的手机空间足够"));
    }

    /** A recording left by an earlier visit is sent when the trip opens; after the trip's own recording is sent, nothing records. */
    @Test
    public void leftRecordingIsSentFirstAndNothingRecordsAfterTheTrip() throws Exception {
        grabbedOrder("13700070005", "13912370005");
        aboard("0005");
        String recording = recordingOn();
        // A four-byte file at the trip's recording path, standing for a recording an earlier visit
        // left behind.
        java.nio.file.Files.write(new File(recording).toPath(), new byte[]{'R', 'I', 'F', 'F'});
        Activity navi = AppRunner.launch(new Intent(app, OrderNaviActivity.class).putExtra("bean", bean(order())));
        assertTrue(AppRunner.runUntil(() -> RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING, 10000));
        // The left file is sent as the screen opens, before the trip's own recording exists.
        assertEquals(1, AppRunner.call("GET", "/stub/records?orderId=" + orderId, null, null).getAsJsonArray("data").size());

        AppRunner.runUntil(() -> false, 1500);
        slide(navi.findViewById(R.id.slide_to_next2));
        // The second record is the trip's own recording, sent after the trip ends.
        assertTrue(AppRunner.runUntil(() -> AppRunner.call("GET", "/stub/records?orderId=" + orderId, null, null).getAsJsonArray("data").size() == 2, 10000));
        // Waits a further second, then checks the recorder did not start again.
        AppRunner.runUntil(() -> false, 1000);
        assertTrue(RecordManager.getInstance().getState() != RecordHelper.RecordState.RECORDING);
    }

    /** The speech licence is refused; the trip's prompts are logged as failed and the trip goes on. */
    @Test
    public void voicePromptsRefused() throws Exception {
        grabbedOrder("13700070004", "13912370004");
        // Clears the cached engine so this test runs the licence check. The finally block clears
        // it again so later tests also build their own engine.
        freshSpeechEngine();
        try {
            Activity maps = openTrip();
            AppRunner.runUntil(() -> false, 500);
            slide(maps.findViewById(R.id.slide_to_next));
            assertTrue(AppRunner.runUntil(() -> status() == 3, 5000));
            // Gives the engine's failure 0.3 s to surface as a toast and a log line.
            AppRunner.runUntil(() -> false, 300);
            // the speech licence check refuses: the app says so once and speaks nothing, and the trip goes on
            assertTrue(ShadowToast.showedToast("语音引擎初始化失败"));
            assertTrue(logged("初始化失败"));
            assertTrue(!maps.isFinishing());
        } finally {
            freshSpeechEngine();
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Trip recording switched on and the microphone allowed; answers the path the trip's recording is kept under. */
    private String recordingOn() {
        // The trip screens read the "isOpenAudio" preference to decide whether to record.
        SharePreferenceUtil.setBoolean(app, "isOpenAudio", true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The same path the app writes the trip's recording to, so the metadata below and any left
        // file match it.
        String recording = FileUtil.getVoicePath() + orderId + "-record.mp3";
        // Robolectric decodes no media: the length the device's retriever would read from the file.
        ShadowMediaMetadataRetriever.addMetadata(recording, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        return recording;
    }

    /** The passenger writes to the driver through the server. */
    private void passengerSays(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("orderId", orderId);
        m.addProperty("msgContent", text);
        // Sent without a token because /stub/chat speaks for the passenger.
        AppRunner.call("POST", "/stub/chat", null, m);
    }

    /** What the server kept of the driver's messages, in order. */
    private String driverSaid() {
        java.util.List<String> said = new java.util.ArrayList<>();
        for (JsonElement e : AppRunner.call("GET", "/stub/chat?orderId=" + orderId, null, null).getAsJsonArray("data")) {
            // senderType 1 marks the driver's messages, and all others are skipped.
            if (e.getAsJsonObject().get("senderType").getAsInt() == 1) {
                said.add(e.getAsJsonObject().get("msgContent").getAsString());
            }
        }
        // List.toString gives the "[a, b]" form compared in chatWithThePassenger.
        return said.toString();
    }

    /** Lays a list out on a phone-sized screen and answers the texts of its rows. */
    private static String shown(RecyclerView list) {
        // Exactly 1080 px wide and at most 1800 px high, so only rows that fit in that height
        // become children and are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return AppRunner.texts(list);
    }

    /** The passenger confirmed by the phone's last digits and aboard. */
    private void aboard(String lastDigits) {
        step("startPickupUser");
        step("arriveLocation");
        JsonObject phone = new JsonObject();
        phone.addProperty("orderId", orderId);
        // Must match the passenger's last four digits, for example "0003" for "13912370003". post
        // fails the test on any other answer.
        phone.addProperty("userPhone", lastDigits);
        post("app/driver/order/confirmUserInfo", phone);
        step("receivedUser");
    }

    /** The trip ended, billed with a parking fee of 2 yuan and paid by the passenger with a rank. */
    private void paidTrip(String lastDigits, int rank) {
        aboard(lastDigits);
        // Ends the trip on the server before the bill, as the screen's end slide would.
        step("arrivesDestination");
        JsonObject bill = new JsonObject();
        bill.addProperty("orderId", orderId);
        bill.addProperty("parkingFee", "2");
        post("app/driver/order/sendBill", bill);
        JsonObject pay = new JsonObject();
        pay.addProperty("rank", rank);
        // The rank travels with the passenger's payment through the test server.
        AppRunner.call("POST", "/stub/orders/" + orderId + "/pay", null, pay);
    }

    private static void touch(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // y = 5 keeps the touch in the view's top rows. Down and up come 10 ms apart at the same
        // x, so the view reads a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static byte[] download(String relativePath) throws java.io.IOException {
        // The server serves uploaded files under /file/ on its own port on the loopback address.
        java.net.URL url = new java.net.URL("http://127.0.0.1:" + AppRunner.server().port() + "/file/" + relativePath);
        try (java.io.InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log items with no message are skipped. Any item whose message contains the text
            // counts.
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The app builds its speech engine once a process; a new process builds it (and checks its licence) again. */
    private static void freshSpeechEngine() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{SpeakVoiceUtil.class, Auth.class}) {
            // Auth keeps its single instance in "instance" and SpeakVoiceUtil keeps its in
            // "speakVoiceUtil".
            java.lang.reflect.Field single = type.getDeclaredField(type == Auth.class ? "instance" : "speakVoiceUtil");
            single.setAccessible(true);
            // A static field is set with a null target. Null here makes the next use build a new
            // object.
            single.set(null, null);
        }
    }


    /** A certified driver on duty who has grabbed a passenger's order near him; the socket service is ready. */
    private void grabbedOrder(String driverPhone, String userPhone) {
        token = AppRunner.signIn(driverPhone);
        MMKV kv = MMKV.defaultMMKV();
        // The last known position the app reads from MMKV.
        kv.encode("lat", DRIVER_LAT);
        kv.encode("lng", DRIVER_LNG);
        kv.encode("address", "春熙路");
        // The same position handed over as system properties, which tearDown clears.
        System.setProperty("driver.lat", String.valueOf(DRIVER_LAT));
        System.setProperty("driver.lng", String.valueOf(DRIVER_LNG));
        AppRunner.certify(driverPhone, token);
        JsonObject duty = new JsonObject();
        // "1" puts the driver on duty, so the grab below is accepted.
        duty.addProperty("onlineState", "1");
        duty.addProperty("driverId", kv.decodeString("userId"));
        post("app/driver/home/driverOnlineStateOn", duty);

        JsonObject place = new JsonObject();
        place.addProperty("userPhone", userPhone);
        // The pick-up lies about 1 km north of the driver. The destination at 30.630, 104.140 is
        // the last navigation point checked in passengerAboard.
        place.addProperty("startAddress", "天府广场");
        place.addProperty("startLat", "30.666");
        place.addProperty("startLon", "104.066");
        place.addProperty("destinationAddress", "成都东站");
        place.addProperty("destinationLat", "30.630");
        place.addProperty("destinationLon", "104.140");
        // The server creates the passenger's order and answers its id.
        orderId = AppRunner.call("POST", "/stub/orders", null, place).getAsJsonObject("data").get("id").getAsString();
        JsonObject grab = new JsonObject();
        grab.addProperty("driverId", kv.decodeString("userId"));
        grab.addProperty("orderId", orderId);
        post("app/driver/home/goGrabOrder", grab);

        // The service is created by hand instead of by the app, so the test keeps a reference to
        // destroy it.
        socket = Robolectric.buildService(WebSocketService.class).create().get();
        // Any bindService call for WebSocketService from the screens receives this instance's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class), socket.onBind(null));
    }

    /** Opens the trip screen as the order popup does after a grab. */
    private Activity openTrip() {
        Intent intent = new Intent(app, OrderMapsActivity.class)
                .putExtra("orderBean", bean(order()))
                .putExtra("type", 1);
        return AppRunner.launch(intent);
    }

    private void step(String path) {
        JsonObject body = new JsonObject();
        body.addProperty("orderId", orderId);
        post("app/driver/order/" + path, body);
    }

    private void post(String path, JsonObject body) {
        JsonObject answer = AppRunner.call("POST", "/" + path, token, body);
        // "00000" is the server's success code, and the failure message carries the whole answer.
        assertEquals(answer.toString(), "00000", answer.get("code").getAsString());
    }

    private JsonObject order() {
        // Looks through every order on the server for this test's id. If it is missing, an
        // AssertionError ends the test.
        for (JsonElement e : AppRunner.call("GET", "/stub/orders", null, null).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    private int status() {
        return order().get("orderStatus").getAsInt();
    }

    /** The server's distance from the driver's last reported position to the pick-up. */
    private double driverDistance() {
        JsonObject answer = AppRunner.call("GET", "/app/driver/order/getOrderInfo?orderId=" + orderId, token, null);
        // Read from the app's own order-info endpoint with the driver's token.
        return answer.getAsJsonObject("data").get("userBetweenDriverDistance").getAsDouble();
    }

    private static OrderBean bean(JsonObject order) {
        // Gson fills an OrderBean from the server's order JSON, as the screens expect it in their
        // extras.
        return new Gson().fromJson(order, OrderBean.class);
    }

    private static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // null when no toast has been shown.
        return text == null ? null : text.toString();
    }

    private Intent nextOf(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        AppRunner.runUntil(() -> {
            Intent next;
            // Drains every started intent and discards those for other screens, so a later call
            // never sees them again.
            while ((next = AppRunner.nextStarted(app)) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 5000);
        // After 5 s without a match, the test fails with the screen's name.
        assertNotNull(type.getSimpleName() + " started", found[0]);
        return found[0];
    }

    private static MapView mapOf(Activity maps) {
        // The map fragment is found through the activity's framework fragment manager, not a
        // support one.
        return maps.getFragmentManager().findFragmentById(R.id.map_layout).getView().findViewById(R.id.map);
    }

    /** Drags the slide's thumb to the far end, as the driver does. */
    private static void slide(SlideToConfirm slide) {
        // A slide that was never laid out gets a fixed 1000 × 150 size, so the drag has a length.
        if (slide.getWidth() == 0) {
            slide.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
            slide.layout(0, 0, 1000, 150);
        }
        long t = SystemClock.uptimeMillis();
        // The thumb is dragged to the full width. For example, a width of 1000 gives a move from x
        // 5 to x 1000.
        float end = slide.getWidth();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 20, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, end, 20, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, end, 20, 0));
    }
}
