/*
 * Checks the driver app's itinerary, wallet, withdrawal records, work statistics, pricing rules
 * and heat-map screens under Robolectric, with AppRunner's backend replacement answering each
 * request. Each test first sets up its data over HTTP with the static helpers: sign in, certify,
 * go online, place orders and move them through the driver endpoints, and pay or settle through
 * the /stub endpoints. Only then does it build the activity. The screens load asynchronously, so
 * every check on the screen polls with runUntil until the UI matches the server's data or the
 * timeout runs out. Toasts, dialogs and started intents are read back through Robolectric shadows
 * and AppRunner.nextStarted.
 */
package com.galvania.yc.driver;

import static com.galvania.yc.driver.AppRunner.call;
import static com.galvania.yc.driver.AppRunner.runUntil;
import static com.galvania.yc.driver.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.navi.AMapNavi;
import com.galvania.yc.driver.ui.activity.EmbodimentRecordActivity;
import com.galvania.yc.driver.ui.activity.HeatMapActivity;
import com.galvania.yc.driver.ui.activity.HeatNaviActivity;
import com.galvania.yc.driver.ui.activity.MyItineraryActivity;
import com.galvania.yc.driver.ui.activity.MyPurseActivity;
import com.galvania.yc.driver.ui.activity.OrderDetailActivity;
import com.galvania.yc.driver.ui.activity.OrderMapsActivity;
import com.galvania.yc.driver.ui.activity.PricingRulesActivity;
import com.galvania.yc.driver.ui.activity.PurseDetailActivity;
import com.galvania.yc.driver.ui.activity.WorkStatisticsActivity;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.fragment.MyItineraryFragment;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Itinerary, wallet, statistics, pricing rules and the heat map, each screen started as the app
 * starts it and answered by the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ItineraryWalletJobsTest {

    /**
     * Every placed order uses this passenger. order() sends substring(7) of it, the last four
     * characters "0001", to confirmUserInfo.
     */
    private static final String PASSENGER = "13900040001";

    /**
     * The Robolectric application. It is passed to AppRunner.nextStarted to read the intents that
     * the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so the server is in place before any call() or any activity is
        // built.
        AppRunner.server();
    }

    // ------------------------------------------------------------------ set-up through the server

    /** A signed-in driver whose documents the back office passed; answers the token. */
    private static String certifiedDriver(String phone) {
        String token = AppRunner.signIn(phone);
        AppRunner.certify(phone, token);
        // The duty switch is sent with the new token. The assertion stops the test here unless the
        // server answers with code "00000".
        JsonObject duty = new JsonObject();
        duty.addProperty("onlineState", "1");
        assertEquals("00000", call("POST", "/app/driver/home/driverOnlineStateOn", token, duty).get("code").getAsString());
        return token;
    }

    /** A passenger's order near the driver; answers its id. */
    private static String placeOrder(String... pairs) {
        // Reads pairs as key, value, key, value. With an odd count, pairs[i + 1] throws
        // ArrayIndexOutOfBoundsException on the last key.
        JsonObject order = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            order.addProperty(pairs[i], pairs[i + 1]);
        }
        // The fixed fields are added after the caller's pairs, and Gson's addProperty replaces an
        // existing member. A caller can add fields such as orderType and preOrderTime, but cannot
        // override these.
        order.addProperty("userPhone", PASSENGER);
        order.addProperty("startAddress", "春熙路");
        // This start point, 30.660 / 104.070, is the point the heat-map test looks for among the
        // layer's points, within 1e-6.
        order.addProperty("startLat", "30.660");
        order.addProperty("startLon", "104.070");
        order.addProperty("destinationAddress", "天府广场");
        order.addProperty("destinationLat", "30.700");
        order.addProperty("destinationLon", "104.100");
        // Orders are created through the stub endpoint with no token. The new order's id is read
        // from data.id of the answer.
        return call("POST", "/stub/orders", null, order).getAsJsonObject("data").get("id").getAsString();
    }

    private static void driverCall(String token, String path, String orderId, String... pairs) {
        // orderId always goes in first; the extra pairs follow in the same key/value layout as
        // placeOrder.
        JsonObject body = new JsonObject();
        body.addProperty("orderId", orderId);
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty(pairs[i], pairs[i + 1]);
        }
        JsonObject answer = call("POST", "/app/driver/" + path, token, body);
        // On failure, the message carries the path and the whole answer, so the failing step is
        // named.
        assertEquals(path + ": " + answer, "00000", answer.get("code").getAsString());
    }

    /** Takes a new order to the given status: 2 grabbed, 8 billed, 9 paid. */
    private static String order(String token, int status) {
        // Every status grabs the order. Any status from 8 up also runs the six trip steps in
        // sequence, and only 9 pays. A status of 3 to 7 therefore ends up like 2, and 10 or more
        // ends up like 8.
        String id = placeOrder();
        driverCall(token, "home/goGrabOrder", id);
        if (status >= 8) {
            driverCall(token, "order/startPickupUser", id);
            driverCall(token, "order/arriveLocation", id);
            // Confirms the passenger with the last four digits of the phone number, not the whole
            // number.
            driverCall(token, "order/confirmUserInfo", id, "userPhone", PASSENGER.substring(7));
            driverCall(token, "order/receivedUser", id);
            driverCall(token, "order/arrivesDestination", id);
            driverCall(token, "order/sendBill", id);
        }
        if (status == 9) {
            // Payment goes through the stub endpoint as the passenger side, so no driver token is
            // sent.
            assertEquals("00000", call("POST", "/stub/orders/" + id + "/pay", null, new JsonObject()).get("code").getAsString());
        }
        return id;
    }

    private static JsonObject get(String token, String pathAndQuery) {
        return call("GET", "/app/driver/" + pathAndQuery, token, null);
    }

    private static String walletValue(String token, String key) {
        // Reads the value as a string, so callers compare the server's text form exactly, such as
        // "0.00" or "1.50".
        return get(token, "my/getDriverWalletInfo").getAsJsonObject("data").get(key).getAsString();
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int rows(RecyclerView list) {
        // Answers -1 when the list or its adapter does not exist yet, so a runUntil waiting for a
        // count keeps waiting instead of matching 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        // The cast also covers EditText, which is a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list on the current page of a ViewPager2 whose pages are fragments. */
    private static <T extends View> T pageList(Activity activity, int listId) {
        // The type parameter lets callers take the result as a RecyclerView or a TextView without
        // casting.
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        // ViewPager2 holds its pages in an inner RecyclerView, which is its first child.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
        // Answers null while the current page has no bound view holder. Polling callers then
        // simply try again.
        return holder == null ? null : holder.itemView.findViewById(listId);
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 1080 by 4000 so that rows get view holders. A
        // row that does not fit or does not exist leaves findViewHolderForAdapterPosition null,
        // and .itemView then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // ------------------------------------------------------------------ my itinerary

    @Test
    public void itineraryListsTheDriversOrdersAndOpensTheirScreens() {
        String token = certifiedDriver("13700040001");
        // A booking for two hours from now, grabbed first: it leaves room for the trips that follow.
        String booked = placeOrder("orderType", "2", "preOrderTime", AppRunner.inTwoHours());
        driverCall(token, "home/goGrabOrder", booked);
        String paid = order(token, 9);
        String unpaid = order(token, 8);
        String grabbed = order(token, 2);
        // Written to the default MMKV before the screen is built, so the value is in place when
        // the screen starts.
        MMKV.defaultMMKV().encode("carStatus", 2);

        ActivityController<MyItineraryActivity> controller = Robolectric.buildActivity(MyItineraryActivity.class).setup();
        Activity screen = controller.get();
        // The screen opens on the third tab, 全部: newest first.
        assertTrue(runUntil(() -> rows(pageList(screen, R.id.rcy_my_itinerary)) == 4, 10000));
        RecyclerView all = pageList(screen, R.id.rcy_my_itinerary);
        String shown = texts(row(all, 0)) + texts(row(all, 1)) + texts(row(all, 2));
        // The three rows' texts are joined, and the order ids are found by position. Grabbed
        // before unpaid before paid is the newest-first order.
        assertTrue(shown, shown.indexOf(grabbed) < shown.indexOf(unpaid) && shown.indexOf(unpaid) < shown.indexOf(paid));
        assertTrue(shown, texts(row(all, 0)).contains("已接单"));
        assertTrue(shown, texts(row(all, 1)).contains("未支付"));
        assertTrue(shown, texts(row(all, 2)).contains("已完成"));

        // An order being served reopens its trip screen; a finished one opens its detail.
        row(all, 0).performClick();
        Intent trip = AppRunner.nextStarted(app);
        assertEquals(OrderMapsActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(grabbed, ((OrderBean) trip.getSerializableExtra("orderBean")).getId());
        // The trip screen gets the grabbed order as a serialized OrderBean under "orderBean" and
        // the int extra "type" set to 2.
        assertEquals(2, trip.getIntExtra("type", 0));
        row(all, 2).performClick();
        Intent detail = AppRunner.nextStarted(app);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid, ((OrderBean) detail.getSerializableExtra("orderBean")).getId());
        row(all, 3).performClick();
        assertEquals("未到预约时间或存在进行中订单", ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextStarted(app));

        // The passenger pays; coming back to the screen refreshes the list from the server.
        call("POST", "/stub/orders/" + unpaid + "/pay", null, new JsonObject());
        // A pause and resume is enough to fetch again. The once-unpaid order, still at row 1, must
        // then read "已完成".
        controller.pause().resume();
        assertTrue(runUntil(() -> texts(row(pageList(screen, R.id.rcy_my_itinerary), 1)).contains("已完成"), 10000));
    }

    @Test
    public void itineraryTabsFilterPageAndPressForPayment() {
        String token = certifiedDriver("13700040002");
        // Eleven paid orders fill one ten-row page with one left over; the single billed order is
        // added after them.
        for (int i = 0; i < 11; i++) {
            order(token, 9);
        }
        String unpaid = order(token, 8);
        Activity screen = Robolectric.buildActivity(MyItineraryActivity.class).setup().get();
        ViewPager2 pager = screen.findViewById(R.id.viewpager);

        // 已完成: ten to a page, the eleventh on the next.
        pager.setCurrentItem(1, false);
        // Tab 1 first shows ten rows, one page.
        assertTrue(runUntil(() -> rows(pageList(screen, R.id.rcy_my_itinerary)) == 10, 10000));
        // The list's footer asks the page's fragment for more.
        SmartRefreshLayout refresh = (SmartRefreshLayout) pageList(screen, R.id.rcy_my_itinerary).getParent();
        ((MyItineraryFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("f1")).onLoadMore(refresh);
        assertTrue(runUntil(() -> rows(pageList(screen, R.id.rcy_my_itinerary)) == 11, 10000));

        // 未支付: the billed order only; the server accepts 催款 for it.
        pager.setCurrentItem(0, false);
        // Tab 0 shows only the one billed order.
        assertTrue(runUntil(() -> rows(pageList(screen, R.id.rcy_my_itinerary)) == 1, 10000));
        View row = row(pageList(screen, R.id.rcy_my_itinerary), 0);
        assertTrue(texts(row).contains(unpaid));
        row.findViewById(R.id.btn_payment).performClick();
        // The button's result is asynchronous, so the test polls for the toast instead of checking
        // it once.
        assertTrue(runUntil(() -> "已催款".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    // ------------------------------------------------------------------ wallet

    @Test
    public void walletShowsBalanceBindsAlipayAndWithdraws() {
        String token = certifiedDriver("13700040003");
        order(token, 9);
        // The balance is read from the server before the screen opens, so the screen's figure and
        // hint are checked against it.
        String balance = walletValue(token, "withdrawableAmount");
        Activity purse = Robolectric.buildActivity(MyPurseActivity.class).setup().get();
        assertTrue(runUntil(() -> text(purse, R.id.tv_my_purse_money1).equals(balance), 10000));
        assertEquals("可提现金额¥" + balance, ((EditText) purse.findViewById(R.id.et_my_purse_tmoney)).getHint().toString());

        // Bind an Alipay account in the popup.
        purse.findViewById(R.id.ll_zfb_account).performClick();
        // The popup is the latest dialog that Robolectric recorded after the account row was
        // tapped.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_zfb_account)).setText("13700040003");
        ((EditText) popup.findViewById(R.id.et_zfb_name)).setText("王师傅");
        popup.findViewById(R.id.btn_sure).performClick();
        // A filled phone field on the screen shows that the bind request came back.
        assertTrue(runUntil(() -> text(purse, R.id.tv_account_phone).length() > 0, 10000));
        assertFalse(popup.isShowing());
        // The server holds the whole account, while the screen's text must not contain the middle
        // digits "0004000".
        assertEquals("13700040003", get(token, "my/getDriverAliInfo").getAsJsonObject("data").get("AliAccount").getAsString());
        assertFalse(text(purse, R.id.tv_account_phone).contains("0004000"));

        // Withdraw part of the balance: the server holds it, the screen follows.
        ((EditText) purse.findViewById(R.id.et_my_purse_tmoney)).setText("1.50");
        purse.findViewById(R.id.btn_embodiment).performClick();
        assertTrue(runUntil(() -> "提现申请成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // BigDecimal keeps the result exact. For example, a balance of "12.30" minus "1.50" gives
        // "10.80". setScale(2) without a rounding mode would throw if the result had more than two
        // decimals.
        String left = new java.math.BigDecimal(balance).subtract(new java.math.BigDecimal("1.50")).setScale(2).toPlainString();
        assertEquals(left, walletValue(token, "withdrawableAmount"));
        assertEquals("1.50", walletValue(token, "frozenAmount"));
        assertTrue(runUntil(() -> text(purse, R.id.tv_my_purse_money1).equals(left) && text(purse, R.id.tv_my_purse_money3).equals("1.50"), 10000));
        // After a successful request the amount field is emptied.
        assertEquals("", ((EditText) purse.findViewById(R.id.et_my_purse_tmoney)).getText().toString());
    }

    @Test
    public void walletRefusesEmptyAccountFieldsAndAmountsOverTheBalance() {
        String token = certifiedDriver("13700040004");
        Activity purse = Robolectric.buildActivity(MyPurseActivity.class).setup().get();
        // A newly certified driver with no orders starts at "0.00".
        assertTrue(runUntil(() -> text(purse, R.id.tv_my_purse_money1).equals("0.00"), 10000));

        // No account yet: the screen asks for one before sending anything.
        ((EditText) purse.findViewById(R.id.et_my_purse_tmoney)).setText("1");
        purse.findViewById(R.id.btn_embodiment).performClick();
        // Checked right after the click with no wait, because the toast comes before anything is
        // sent.
        assertEquals("请先添加支付宝账户", ShadowToast.getTextOfLatestToast());

        // An empty field in the popup gets its message and nothing is stored.
        purse.findViewById(R.id.ll_zfb_account).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btn_sure).performClick();
        // With both fields empty, the account field's message comes first; the name field is only
        // checked once the account is filled.
        assertEquals("请输入支付宝账户", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_zfb_account)).setText("wang@example.com");
        popup.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入支付宝用户姓名", ShadowToast.getTextOfLatestToast());
        // The condition is never true, so this just waits 300 ms. Any request the popup might have
        // sent has time to reach the server before the server is asked.
        runUntil(() -> false, 300);
        // The data carries no AliAccount member, so get returns null.
        assertTrue(get(token, "my/getDriverAliInfo").getAsJsonObject("data").get("AliAccount") == null);
        ((EditText) popup.findViewById(R.id.et_zfb_name)).setText("王师傅");
        popup.findViewById(R.id.btn_sure).performClick();
        assertTrue(runUntil(() -> text(purse, R.id.tv_account_phone).length() > 0, 10000));

        // More than the balance: the server refuses and its message is shown; nothing moves.
        ((EditText) purse.findViewById(R.id.et_my_purse_tmoney)).setText("5");
        purse.findViewById(R.id.btn_embodiment).performClick();
        // The server's refusal message comes back as the toast text.
        assertTrue(runUntil(() -> "提现金额不能大于可提现余额".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The frozen amount is still "0.00", and the field keeps "5" for the driver to correct.
        assertEquals("0.00", walletValue(token, "frozenAmount"));
        assertEquals("5", ((EditText) purse.findViewById(R.id.et_my_purse_tmoney)).getText().toString());
    }

    // ------------------------------------------------------------------ wallet details and withdrawal records

    @Test
    public void walletDetailsByTabAndWithdrawalRecordsByPage() {
        String token = certifiedDriver("13700040005");
        order(token, 9);
        // The account is bound over the API directly, so the wallet popup plays no part in this
        // test.
        JsonObject ali = new JsonObject();
        ali.addProperty("aliAccountNumber", "13700040005");
        ali.addProperty("aliRealName", "王师傅");
        call("POST", "/app/driver/my/addDriverAliInfo", token, ali);
        String firstWithdrawal = null;
        // Eleven withdrawals of 0.10 each. The ternary keeps only the first id, for the settle
        // call below.
        for (int i = 0; i < 11; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("aliAccountNumber", "13700040005");
            w.addProperty("aliRealName", "王师傅");
            w.addProperty("withdrawalAmount", "0.10");
            String id = call("POST", "/app/driver/my/driverInitiateWithdrawal", token, w).getAsJsonObject("data").get("id").getAsString();
            firstWithdrawal = firstWithdrawal == null ? id : firstWithdrawal;
        }
        JsonObject refuse = new JsonObject();
        refuse.addProperty("state", 3);
        refuse.addProperty("reason", "账号与姓名不符");
        // The first withdrawal is settled with state 3 and a reason; the records list must show
        // that reason.
        call("POST", "/stub/withdrawals/" + firstWithdrawal + "/settle", null, refuse);

        // Details: 全部 holds income, withdrawals and the refund; 收入 and 支出 split them.
        Activity details = Robolectric.buildActivity(PurseDetailActivity.class).setup().get();
        // Tab 0, 全部, shows a first page of ten rows.
        assertTrue(runUntil(() -> rows(pageList(details, R.id.rcy_purse_detail)) == 10, 10000));
        ViewPager2 pager = details.findViewById(R.id.viewpager);
        pager.setCurrentItem(1, false);
        // Tab 1, 收入, has two rows. Its text must carry "订单收入" and "+0.10" and no "-0.10".
        assertTrue(runUntil(() -> rows(pageList(details, R.id.rcy_purse_detail)) == 2, 10000));
        String income = texts(pageList(details, R.id.rcy_purse_detail));
        assertTrue(income, income.contains("订单收入") && income.contains("+0.10") && !income.contains("-0.10"));
        pager.setCurrentItem(2, false);
        // Tab 2, 支出, again shows a first page of ten. Its top row is a "-0.10" withdrawal.
        assertTrue(runUntil(() -> rows(pageList(details, R.id.rcy_purse_detail)) == 10, 10000));
        assertTrue(texts(row(pageList(details, R.id.rcy_purse_detail), 0)).contains("-0.10"));

        // Records of this month: ten, then the eleventh on the next page, with each state shown.
        EmbodimentRecordActivity records = Robolectric.buildActivity(EmbodimentRecordActivity.class).setup().get();
        assertTrue(runUntil(() -> rows(list(records, R.id.rcy_embodiment_record)) == 10, 10000));
        // The newest record is still "处理中".
        assertTrue(texts(row(list(records, R.id.rcy_embodiment_record), 0)).contains("处理中"));
        // onLoadMore is called with the activity's own refresh layout, as the footer would call
        // it.
        records.onLoadMore(records.findViewById(R.id.my_refreshLayout));
        assertTrue(runUntil(() -> rows(list(records, R.id.rcy_embodiment_record)) == 11, 10000));
        // The first withdrawal made, the one settled with state 3, lands last at index 10, with
        // its reason after the colon.
        assertTrue(texts(row(list(records, R.id.rcy_embodiment_record), 10)).contains("提现失败:账号与姓名不符"));
    }

    // ------------------------------------------------------------------ work statistics

    @Test
    public void workStatisticsForTodayAndThisMonth() {
        String token = certifiedDriver("13700040006");
        order(token, 9);
        order(token, 8);
        // queryType=1 counts the paid and the billed order, two in total.
        JsonObject today = get(token, "statistics/getDriverAccumulatedDetail?queryType=1").getAsJsonObject("data");
        assertEquals(2, today.get("accumulatedOrderNum").getAsInt());

        Activity screen = Robolectric.buildActivity(WorkStatisticsActivity.class).setup().get();
        // The period's figures and the running totals come in two answers.
        assertTrue(runUntil(() -> text(screen, R.id.tv_pf_order).equals("2") && text(screen, R.id.tv_lj_order).equals("2"), 10000));
        assertEquals("2", text(screen, R.id.tv_wc_order));
        assertEquals("0", text(screen, R.id.tv_ts_order));
        // The entry amount for today and the running total are both expected to equal the server's
        // today figure.
        assertEquals(today.get("entryAmount").getAsString(), text(screen, R.id.tv_rz_money));
        assertEquals(today.get("entryAmount").getAsString(), text(screen, R.id.tv_lj_money));
        assertEquals("2", text(screen, R.id.tv_lj_order));

        // This month, after one more order.
        order(token, 9);
        // The second date selector asks for the month. The third order must show in the month's
        // count of 3.
        screen.findViewById(R.id.sl_date_select2).performClick();
        assertTrue(runUntil(() -> text(screen, R.id.tv_pf_order).equals("3"), 10000));
        JsonObject month = get(token, "statistics/getDriverAccumulatedDetail?queryType=2").getAsJsonObject("data");
        assertEquals(month.get("entryAmount").getAsString(), text(screen, R.id.tv_rz_money));
        // The tapped selector also takes the selected state.
        assertTrue(screen.findViewById(R.id.sl_date_select2).isSelected());
    }

    // ------------------------------------------------------------------ pricing rules

    @Test
    public void pricingRulesByTabAsServed() {
        String token = AppRunner.signIn("13700040007");
        // The device is in 510104, asked for as 510100.
        JsonArray rules = get(token, "my/getRuleList?areaCode=510100").getAsJsonArray("data");
        String[] basePrice = new String[3];
        for (JsonElement e : rules) {
            basePrice[e.getAsJsonObject().get("dateType").getAsInt()] = e.getAsJsonObject().get("basePrice").getAsString();
        }

        Activity screen = Robolectric.buildActivity(PricingRulesActivity.class).setup().get();
        ViewPager2 pager = screen.findViewById(R.id.viewpager);
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab, false);
            String expected = basePrice[tab] + "元";
            // Each tab is polled separately. The price view is looked up in the parent of the
            // page's rcy_qb_pt list, not in the list.
            assertTrue("tab " + tab, runUntil(() -> {
                RecyclerView lowest = pageList(screen, R.id.rcy_qb_pt);
                return lowest != null && ((TextView) ((View) lowest.getParent()).findViewById(R.id.tv_qb_pt_price)).getText().toString().equals(expected);
            }, 10000));
        }
        // After the loop the pager stands on tab 2, so these texts come from that tab's page.
        View page = (View) pageList(screen, R.id.rcy_qb_pt).getParent();
        String shown = texts(page);
        assertTrue(shown, shown.contains("含时长10分钟，含里程3公里") && shown.contains("23:00-5:00") && shown.contains("最低消费"));
        // 预约 is tapped: it is marked, 实时 is not.
        TextView booked = pageList(screen, R.id.tv_yy);
        booked.performClick();
        // Colours are compared as ARGB ints: the tapped tv_yy against 0xFF242E42, the other tab
        // against 0xFFC8C7CC.
        assertEquals(0xFF242E42, booked.getCurrentTextColor());
        assertEquals(0xFFC8C7CC, ((TextView) pageList(screen, R.id.tv_ss)).getCurrentTextColor());
    }

    // ------------------------------------------------------------------ heat map and navigating there

    @Test
    public void heatMapOfRecentOrdersAndNavigatingToAHotSpot() {
        String token = certifiedDriver("13700040008");
        // Placed but not grabbed, so it counts as a recent order near the stored position.
        String id = placeOrder();
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("lat", 30.657);
        kv.encode("lng", 104.066);
        // Both settings are written before any screen is built, so the navigation screen built
        // later starts with them.
        SharePreferenceUtil.setInt(app, "voiceType", 3);
        SharePreferenceUtil.setInt(app, "angleType", 2);

        ActivityController<HeatMapActivity> screen = Robolectric.buildActivity(HeatMapActivity.class).setup();
        HeatMapActivity heat = screen.get();
        AMap map = ((MapView) heat.findViewById(R.id.heat_map)).getMap();
        // The layer appears once the data request has come back; until then the list is empty.
        assertTrue(runUntil(() -> !map.getHeatMapLayers().isEmpty(), 10000));
        HeatMapLayer layer = map.getHeatMapLayers().get(0);
        boolean found = false;
        for (com.amap.api.maps.model.WeightedLatLng p : layer.getData()) {
            // |= keeps found true once any point matches the order's start within 1e-6.
            found |= Math.abs(p.latLng.latitude - 30.660) < 1e-6 && Math.abs(p.latLng.longitude - 104.070) < 1e-6;
        }
        assertTrue("order " + id + " is on the heat map", found);
        // The count must be a positive integer with no leading zero after the fixed text.
        assertTrue(runUntil(() -> text(heat, R.id.tv_order_number).matches("周边3公里最近5分钟累计订单数量[1-9][0-9]*"), 10000));
        String placed = text(heat, R.id.tv_order_number);

        // Once taken, the order still counts as placed nearby. Relocate, then navigate to the map centre.
        driverCall(token, "home/goGrabOrder", id);
        ((TextView) heat.findViewById(R.id.tv_order_number)).setText("");
        heat.findViewById(R.id.rl_refresh).performClick();
        // The address ending in "附近" shows the relocation finished; the count must then match the
        // earlier one.
        assertTrue(runUntil(() -> text(heat, R.id.tv_address).endsWith("附近"), 10000));
        assertTrue(runUntil(() -> text(heat, R.id.tv_order_number).equals(placed), 10000));
        // The condition is never true, so this only lets 1100 ms pass before the navigation button
        // is tapped.
        runUntil(() -> false, 1100);
        heat.findViewById(R.id.ll_navigation_there).performClick();
        Intent navi = AppRunner.nextStarted(app);
        assertEquals(HeatNaviActivity.class.getName(), navi.getComponent().getClassName());
        // The intent carries the latitude stored in MMKV, 30.657.
        assertEquals(30.657, navi.getDoubleExtra("lat", 0), 1e-6);

        // Built with the intent that the heat map started, so it gets the same extras.
        HeatNaviActivity going = Robolectric.buildActivity(HeatNaviActivity.class, navi).setup().get();
        AMapNavi navigator = AMapNavi.getInstance(going);
        assertTrue(runUntil(() -> navigator.isNavigating() && text(going, R.id.tv_time).length() > 0, 10000));
        // The kept navigation settings: voice off (3), car-up view (2); the track is gathered.
        assertFalse(ReflectionHelpers.<Boolean>getField(navigator, "useInnerVoice"));
        // The navigation view's naviMode field is expected to hold 1 under the stored settings.
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(going.findViewById(R.id.navi_heat_view), "naviMode"));
        assertTrue(runUntil(() -> ReflectionHelpers.<Boolean>getField(going, "isGatherRunning"), 5000));

        // Back on the heat map, the data fetched again replaces the layer.
        screen.pause().resume();
        runUntil(() -> false, 2000);
        // After a resume and a two-second wait there is still exactly one layer: the fresh data
        // replaces the layer instead of adding a second one.
        assertEquals(1, map.getHeatMapLayers().size());
    }

    @Test
    public void heatMapSurvivesARefusedRequest() {
        AppRunner.signIn("13700040009");
        // The stored token is overwritten after signing in, so the heat map's request goes out
        // with "expired-token".
        MMKV.defaultMMKV().encode("token", "expired-token");
        HeatMapActivity heat = Robolectric.buildActivity(HeatMapActivity.class).setup().get();
        runUntil(() -> false, 1500);
        // After 1500 ms no layer was added, and the screen, with its navigation button, is still
        // built.
        assertTrue(((MapView) heat.findViewById(R.id.heat_map)).getMap().getHeatMapLayers().isEmpty());
        assertNotNull(heat.findViewById(R.id.ll_navigation_there));
    }
}
