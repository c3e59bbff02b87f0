/*
 * Robolectric tests that drive the driver app's screens end to end against a server that AppRunner
 * starts before each test. Each test signs in its own phone number, launches or follows
 * activities, and waits on the screen text with runUntil. It then checks toasts and dialogs, and
 * reads the results back from the server through call, using the same token. The private helpers
 * build server-side state (a certified driver, paid orders) and prepare views: lay gives lists
 * their rows, and click waits out the tap guard before a press.
 */
package com.galvania.yc.driver;

import static com.galvania.yc.driver.AppRunner.call;
import static com.galvania.yc.driver.AppRunner.clickText;
import static com.galvania.yc.driver.AppRunner.follow;
import static com.galvania.yc.driver.AppRunner.launch;
import static com.galvania.yc.driver.AppRunner.nextStarted;
import static com.galvania.yc.driver.AppRunner.runUntil;
import static com.galvania.yc.driver.AppRunner.signIn;
import static com.galvania.yc.driver.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.galvania.yc.driver.ui.activity.AddEmergencyActivity;
import com.galvania.yc.driver.ui.activity.DriverClassDetailsActivity;
import com.galvania.yc.driver.ui.activity.DriverClassItemActivity;
import com.galvania.yc.driver.ui.activity.DriverClassRoomActivity;
import com.galvania.yc.driver.ui.activity.EmergencyContactActivity;
import com.galvania.yc.driver.ui.activity.HelpActivity;
import com.galvania.yc.driver.ui.activity.MineActivitysDetailsActivity;
import com.galvania.yc.driver.ui.activity.ProblemDetailsActivity;
import com.galvania.yc.driver.ui.activity.QuestionListActivity;
import com.galvania.yc.driver.ui.activity.SafetyCenterActivity;
import com.galvania.yc.driver.ui.activity.ServiceCenterActivity;
import com.galvania.yc.driver.ui.activity.SuggestedFeedbackActivity;
import com.galvania.yc.driver.ui.activity.SysNoticeActivity;
import com.galvania.yc.driver.ui.activity.ActivityNoticeActivity;
import com.galvania.yc.driver.ui.activity.appeal.AppealDescriptionActivity;
import com.galvania.yc.driver.ui.activity.appeal.HandlingAndAppealActivity;
import com.galvania.yc.driver.ui.activity.appeal.ImagePagerActivity;
import com.galvania.yc.driver.ui.activity.appeal.RuleDetailsActivity;
import com.galvania.yc.driver.ui.activity.appeal.ScheduleLogActivity;
import com.galvania.yc.driver.ui.activity.appeal.ViolationsDetailsActivity;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.just.agentweb.AgentWeb;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Safety, service and help, feedback, notices, the driver classroom and appeals, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Passenger account that owns every order paidOrder creates; its last four digits, "0099", are
     * what each trip step sends as userPhone.
     */
    private static final String PASSENGER = "13700060099";
    private Application app;

    @Before
    public void setUp() {
        // The server must be up before any signIn or call in a test, so it is started here for
        // every test rather than once per class.
        AppRunner.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so nothing from AppRunner carries over
        // into the next test.
        AppRunner.closeAll();
    }

    /** The safety centre, adding (with the form's checks), showing and deleting the emergency contact. */
    @Test
    public void emergencyContactIsAddedShownAndDeleted() throws Exception {
        // The token is kept so the test can read the stored contact from the server and compare it
        // with what the screens show.
        String token = signIn("13700060001");
        Activity safety = launch(new Intent(app, SafetyCenterActivity.class));
        // The safety centre fills in after a server answer, so the test polls until the text
        // appears instead of checking at once.
        assertTrue(runUntil(() -> texts(root(safety)).contains("未设置"), 5000));
        assertTrue(texts(root(safety)).contains("一键报警"));

        safety.findViewById(R.id.sl_emergency_contact).performClick();
        Activity add = follow(app, AddEmergencyActivity.class, 3000);
        // With no contact stored, the empty block must be visible before the submit button leads
        // to the form.
        assertTrue(runUntil(() -> add.findViewById(R.id.ll_show_empty).getVisibility() == View.VISIBLE, 5000));
        click(add, R.id.btn_submit);
        Activity form = follow(app, EmergencyContactActivity.class, 3000);

        ((EditText) form.findViewById(R.id.et_emergency_contact_phone)).setText("13800000001");
        // Only the phone is filled, so the name check fires first; the next submit fills the name
        // and gives a short phone to reach the phone check.
        click(form, R.id.btn_submit);
        assertEquals("请输入联系人姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_emergency_contact_name)).setText("王芳");
        ((EditText) form.findViewById(R.id.et_emergency_contact_phone)).setText("12345");
        click(form, R.id.btn_submit);
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        // Gson's get answers null for an absent member, so this shows neither rejected submit
        // reached the server.
        assertTrue(contact(token).get("emergencyContactsMobile") == null);

        ((EditText) form.findViewById(R.id.et_emergency_contact_phone)).setText("13800000001");
        click(form, R.id.btn_submit);
        assertTrue(runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("王芳", contact(token).get("emergencyContactsName").getAsString());

        Activity shown = launch(new Intent(app, AddEmergencyActivity.class));
        assertTrue(runUntil(() -> texts(root(shown)).contains("13800000001"), 5000));
        assertTrue(texts(root(shown)).contains("王芳"));
        click(shown, R.id.iv_delete);
        // Deleting asks for confirmation, and the button is found by its text inside the latest
        // dialog's window.
        clickText(root(ShadowDialog.getLatestDialog()), "确定");
        assertTrue(runUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the delete, the screen falls back to its empty block without being relaunched.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_show_empty).getVisibility());
        assertTrue(contact(token).get("emergencyContactsMobile") == null);
    }

    /** Frequent questions by group, a question's answer from the server, and the permission guide. */
    @Test
    public void serviceCentreShowsQuestionsAndAnswers() {
        signIn("13700060002");
        Activity centre = launch(new Intent(app, ServiceCenterActivity.class));
        // lay runs inside the wait so the group list keeps getting measured and creating rows
        // while its data arrive.
        assertTrue(runUntil(() -> texts(lay(centre)).contains("费用与提现"), 5000));
        assertTrue(texts(root(centre)).contains("提现多久到账?"));

        centre.findViewById(R.id.ll_question).performClick();
        Activity list = follow(app, QuestionListActivity.class, 3000);
        assertTrue(runUntil(() -> texts(lay(list)).contains("接单问题"), 5000));
        // An answer's title stays hidden until its group is expanded; the tap on the first group
        // row at 146 makes it appear at 147.
        assertFalse(texts(root(list)).contains("抢单失败怎么办?"));
        RecyclerView groups = list.findViewById(R.id.rlv_frequently_question);
        // getChildAt(0) exists only because the lay inside the wait at 143 created the rows.
        groups.getChildAt(0).findViewById(R.id.ll_frequently_question_item).performClick();
        assertTrue(runUntil(() -> texts(lay(list)).contains("抢单失败怎么办?"), 3000));
        clickText(groups.getChildAt(0), "抢单失败怎么办?");

        Activity answer = follow(app, ProblemDetailsActivity.class, 3000);
        assertTrue(runUntil(() -> texts(root(answer)).contains("订单可能已被其他司机抢走"), 5000));

        Activity help = launch(new Intent(app, HelpActivity.class));
        assertTrue(texts(root(help)).contains("开启录音权限"));
    }

    /** Feedback on the driver's last paid trip: a type, text and pictures (one removed), kept by the server. */
    @Test
    public void feedbackIsSentWithTypeTextAndPictures() throws Exception {
        String token = certifiedDriver("13700060003");
        // Two paid trips are made so that the default (latest, 太古里) and the picked earlier trip
        // (宽窄巷子) differ, and the stored orderId proves the pick was used.
        String orderId = paidOrder(token, "宽窄巷子");
        paidOrder(token, "太古里");
        SuggestedFeedbackActivity screen = (SuggestedFeedbackActivity) launch(new Intent(app, SuggestedFeedbackActivity.class));
        assertTrue(runUntil(() -> texts(lay(screen)).contains("太古里"), 5000));
        // The driver picks the earlier trip in 全部订单; the picture picker then pauses the screen.
        click(screen, R.id.tv_all_order);
        RecyclerView orders = root(ShadowDialog.getLatestDialog()).findViewById(R.id.rlv_all_order_list);
        // The order dialog loads its list from the server; exactly two rows are expected, one per
        // paid trip.
        assertTrue(runUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 2, 5000));
        List<?> rows = ((BaseQuickAdapter<?, ?>) orders.getAdapter()).getData();
        // The dialog's order is not assumed: if row 0 holds the earlier order's id it is tapped,
        // otherwise row 1, which with two rows must be it.
        int row = ((OrderBean) rows.get(0)).getId().equals(orderId) ? 0 : 1;
        // The dialog's list is laid out first so that the chosen row exists as a child view that
        // can be clicked.
        lay(orders).getChildAt(row).performClick();
        AppRunner.comeBack(screen);
        clickText(screen.findViewById(R.id.rlv_item_question), "产品建议");
        ((EditText) screen.findViewById(R.id.edit_other_reason)).setText("导航语音偶尔中断");

        click(screen, R.id.iv_add_image);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(app, picture("a").getPath()));
        picked.add(LocalMedia.generateLocalMedia(app, picture("b").getPath()));
        // Stands in for the gallery handing back two photos by calling the result listener the
        // selector config holds after the add-image tap at 176.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        RecyclerView pictures = screen.findViewById(R.id.rlv_img_list);
        assertTrue(runUntil(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2, 8000));
        lay(pictures).getChildAt(0).findViewById(R.id.iv_delete_img).performClick();
        // Removing a picture updates the adapter at once, so the count is checked without a wait.
        assertEquals(1, pictures.getAdapter().getItemCount());
        // The picker opened again and left without a pick keeps the picture.
        click(screen, R.id.iv_add_image);

        click(screen, R.id.btn_suggested_feedback_submit);
        assertTrue(runUntil(() -> "反馈成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        JsonObject kept = call("GET", "/stub/reports?phone=13700060003", null, null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(orderId, kept.get("orderId").getAsString());
        // The type tapped at 173 must be stored as "3".
        assertEquals("3", kept.get("driverReportType").getAsString());
        assertEquals("导航语音偶尔中断", kept.get("reportContent").getAsString());
        // The stored pictures are a comma-joined string; one part plus the non-empty check at 195
        // proves exactly one URL, since splitting "" would also give one part.
        assertEquals(1, kept.get("reportImg").getAsString().split(",").length);
        assertFalse(kept.get("reportImg").getAsString().isEmpty());

        // The next visit opens on the latest trip again, not on the earlier pick.
        SuggestedFeedbackActivity next = (SuggestedFeedbackActivity) launch(new Intent(app, SuggestedFeedbackActivity.class));
        assertTrue(runUntil(() -> texts(lay(next)).contains("太古里"), 5000));
    }

    /** Feedback needs an order of the driver's, then a type and text: each gap gets the screen's message and nothing is sent. */
    @Test
    public void feedbackWithoutOrderTypeOrTextIsNotSent() throws Exception {
        String token = certifiedDriver("13700060007");
        SuggestedFeedbackActivity screen = (SuggestedFeedbackActivity) launch(new Intent(app, SuggestedFeedbackActivity.class));
        // The condition is never true, so this only runs the app for 500 ms to let the screen's
        // order request finish; the result is ignored.
        runUntil(() -> false, 500);
        click(screen, R.id.btn_suggested_feedback_submit);
        // With no paid order, the order check is the first to fail.
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());

        paidOrder(token, "春熙路");
        // A fresh launch is needed so the screen loads the order created just before.
        SuggestedFeedbackActivity again = (SuggestedFeedbackActivity) launch(new Intent(app, SuggestedFeedbackActivity.class));
        assertTrue(runUntil(() -> texts(lay(again)).contains("春熙路"), 5000));
        click(again, R.id.btn_suggested_feedback_submit);
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
        clickText(again.findViewById(R.id.rlv_item_question), "其他");
        click(again, R.id.btn_suggested_feedback_submit);
        assertEquals("请输入投诉内容！", ShadowToast.getTextOfLatestToast());
        // The server holds no report for this driver after all three rejected submits.
        assertEquals(0, call("GET", "/stub/reports?phone=13700060007", null, null).getAsJsonArray("data").size());
    }

    /** System and activity notices page by page, and an activity's details. */
    @Test
    public void noticesArePagedAndAnActivityShowsItsRules() {
        signIn("13700060004");
        Activity sys = launch(new Intent(app, SysNoticeActivity.class));
        assertTrue(runUntil(() -> texts(lay(sys)).contains("平台服务规范更新"), 5000));
        assertTrue(texts(root(sys)).contains("证件有效期提醒"));
        Activity act = launch(new Intent(app, ActivityNoticeActivity.class));
        assertTrue(runUntil(() -> texts(lay(act)).contains("早高峰冲单奖"), 5000));

        // The details screen is opened directly with its extras rather than through a tap in the
        // list.
        Intent detail = new Intent(app, MineActivitysDetailsActivity.class);
        detail.putExtra("activityId", "act1");
        detail.putExtra("types", 1);
        detail.putExtra("ruleType", 1);
        Activity details = launch(detail);
        assertTrue(runUntil(() -> texts(root(details)).contains("完成5单,额外奖励30元"), 5000));
        assertTrue(texts(root(details)).contains("早高峰冲单奖"));
    }

    /** Course columns by tab, a column's courses, and a course page in the web view. */
    @Test
    public void classroomLeadsFromColumnsToACourse() throws Exception {
        signIn("13700060005");
        Activity room = launch(new Intent(app, DriverClassRoomActivity.class));
        assertTrue(runUntil(() -> texts(lay(room)).contains("平台规则"), 5000));
        // The tab title is searched only inside the tab layout, so a match elsewhere on the screen
        // cannot satisfy it.
        assertTrue(texts(room.findViewById(R.id.tabLayout)).contains("安全驾驶"));
        // The column is tapped inside the view pager, whose page rows exist because of the lay in
        // the wait above.
        clickText(room.findViewById(R.id.viewpager), "接单流程");

        Activity courses = follow(app, DriverClassDetailsActivity.class, 3000);
        assertTrue(runUntil(() -> texts(lay(courses)).contains("如何抢单与接乘客"), 5000));
        RecyclerView list = courses.findViewById(R.id.rcy_driver_class_details);
        list.getChildAt(0).findViewById(R.id.sl_item).performClick();
        // nextStarted returns the started intent without opening it, so its target and extras can
        // be checked before the page is built.
        Intent page = nextStarted(app);
        assertEquals(DriverClassItemActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("如何抢单与接乘客", page.getStringExtra("title"));
        // setup() takes the activity through create, start, resume and visible, so the web view
        // has been created and told what to load.
        DriverClassItemActivity item = Robolectric.buildActivity(DriverClassItemActivity.class, page).setup().get();
        // The page the web view loads keeps the course's own formatting.
        Uri loaded = Uri.parse(shadowOf(((AgentWeb) ReflectionHelpers.getField(item, "mAgentWeb")).getWebCreator().getWebView()).getLastLoadedUrl());
        // The multi-argument URI constructor quotes illegal characters and toASCIIString
        // percent-encodes non-ASCII ones, so a query with Chinese text becomes a URL that
        // openStream accepts; any fragment is dropped.
        URL url = new URL(new URI(loaded.getScheme(), loaded.getEncodedAuthority(), loaded.getPath(), loaded.getQuery(), null).toASCIIString());
        String html = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The whole page is the failure message, so a mismatch shows what was actually served.
        assertTrue(html, html.contains("<p>出车后在首页或抢单大厅抢单"));
    }

    /** Violations, one with its photos, the rules, an appeal with a reason and a picture, and its log. */
    @Test
    public void violationIsAppealedAndTheLogShowsIt() throws Exception {
        signIn("13700060006");
        Activity list = launch(new Intent(app, HandlingAndAppealActivity.class));
        assertTrue(runUntil(() -> texts(lay(list)).contains("违规:服务态度差"), 5000));
        assertTrue(texts(root(list)).contains("违规:绕路"));
        // Tapping a violation starts the details screen; its intent is picked up with nextStarted
        // at 277 instead of being followed.
        clickText(list.findViewById(R.id.rcy_appeal_list), "违规:服务态度差");

        ((HandlingAndAppealActivity) list).onLoadMore(list.findViewById(R.id.refreshLayout));
        // Gives the load-more request 300 ms to run; the never-true condition makes this a plain
        // wait.
        runUntil(() -> false, 300);
        // Resumed but not yet shown, the screen has not had the violation's answer: a tap on the appeal button opens nothing.
        ActivityController<ViolationsDetailsActivity> opening = Robolectric.buildActivity(ViolationsDetailsActivity.class, nextStarted(app))
                .create().start().resume();
        opening.get().findViewById(R.id.tv_no_appeal).performClick();
        // Null here means the tap started no activity.
        assertNull(nextStarted(app));
        // Only now is the screen made visible; the waits below expect its photos and address after
        // that.
        Activity detail = opening.visible().get();
        RecyclerView photos = detail.findViewById(R.id.rlv_images_list);
        assertTrue(runUntil(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2, 5000));
        assertTrue(texts(root(detail)).contains("北京西站"));
        // The screen is laid out so the photo list creates its child views; without it
        // getChildAt(1) would find no row.
        lay(detail);
        photos.getChildAt(1).performClick();
        Intent pager = nextStarted(app);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // Tapping the second photo must hand the pager that photo's address.
        assertTrue(pager.getStringExtra("image_urls").endsWith("static/violation-2.png"));

        click(detail, R.id.ll_icon_up);
        Activity rules = follow(app, RuleDetailsActivity.class, 3000);
        rules.findViewById(R.id.ll_rule2).performClick();
        // The second rule entry opens a dialog rather than a screen, so its text is read from the
        // latest dialog.
        assertTrue(texts(root(ShadowDialog.getLatestDialog())).contains("安全类、服务类问题不支持申诉"));

        click(detail, R.id.tv_no_appeal);
        AppealDescriptionActivity appeal = (AppealDescriptionActivity) follow(app, AppealDescriptionActivity.class, 3000);
        click(appeal, R.id.ll_appeal_argument);
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView first = root(reasons).findViewById(R.id.rlv_appeal_list);
        // The reason dialog has two levels: picking a first-level row fills the second list, whose
        // first row is picked next.
        lay(first).getChildAt(0).performClick();
        RecyclerView second = root(reasons).findViewById(R.id.rlv_appeal_second_list);
        lay(second).getChildAt(0).performClick();
        // The chosen reason appears in the appeal form once both levels are picked.
        assertTrue(runUntil(() -> ((TextView) appeal.findViewById(R.id.tv_appeal_argument)).length() > 0, 3000));
        ((EditText) appeal.findViewById(R.id.edit_appeal_reason)).setText("乘客误解,行程录音可证明");
        click(appeal, R.id.iv_add_image);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(app, picture("c").getPath()));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        RecyclerView images = appeal.findViewById(R.id.rlv_image);
        // Compressing and showing the picture can take longer, hence the longer wait.
        assertTrue(runUntil(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 1, 8000));
        click(appeal, R.id.btn_appeal_description_submit);
        assertTrue(runUntil(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The details screen stays open under the appeal form, so its log button still works after
        // the submit.
        click(detail, R.id.tv_schedule_log);
        Activity schedule = follow(app, ScheduleLogActivity.class, 3000);
        assertTrue(runUntil(() -> texts(lay(schedule)).contains("申诉审核中"), 5000));
        // The log shows both the new review state and the reason typed into the appeal.
        assertTrue(texts(root(schedule)).contains("乘客误解,行程录音可证明"));
        // Back on the list, after its load-more, the appealed violation shows its new state.
        AppRunner.comeBack(list);
        assertTrue(runUntil(() -> texts(lay(list)).contains("已申诉"), 5000));
    }

    /** A signed-in driver whose documents the back office passed, on duty; answers the token. */
    private static String certifiedDriver(String phone) {
        String token = signIn(phone);
        // Certification goes through AppRunner with both phone and token; the online-state request
        // after it does not check its answer.
        AppRunner.certify(phone, token);
        JsonObject duty = new JsonObject();
        duty.addProperty("onlineState", "1");
        call("POST", "/app/driver/home/driverOnlineStateOn", token, duty);
        return token;
    }

    /** A passenger's order that the driver takes through the trip and the passenger pays; answers its id. */
    private static String paidOrder(String token, String start) {
        JsonObject order = new JsonObject();
        order.addProperty("userPhone", PASSENGER);
        order.addProperty("startAddress", start);
        order.addProperty("startLat", "30.660");
        order.addProperty("startLon", "104.070");
        order.addProperty("destinationAddress", "天府广场");
        order.addProperty("destinationLat", "30.700");
        order.addProperty("destinationLon", "104.100");
        // The order is created by the passenger side through a /stub endpoint, with no driver
        // token.
        String id = call("POST", "/stub/orders", null, order).getAsJsonObject("data").get("id").getAsString();
        // The steps run in this fixed order, from grabbing the order to sending the bill; the
        // server must accept each one before the next.
        for (String step : new String[]{"home/goGrabOrder", "order/startPickupUser", "order/arriveLocation",
                "order/confirmUserInfo", "order/receivedUser", "order/arrivesDestination", "order/sendBill"}) {
            JsonObject body = new JsonObject();
            body.addProperty("orderId", id);
            // PASSENGER.substring(7) takes the tail after the first seven characters:
            // "13700060099" gives "0099".
            body.addProperty("userPhone", PASSENGER.substring(7));
            JsonObject answer = call("POST", "/app/driver/" + step, token, body);
            // The message names the failing step and the server's full answer, so a rejected step
            // shows where the trip broke.
            assertEquals(step + ": " + answer, "00000", answer.get("code").getAsString());
        }
        // Payment goes through the passenger-side endpoint after the bill, making the order a paid
        // trip.
        assertEquals("00000", call("POST", "/stub/orders/" + id + "/pay", null, new JsonObject()).get("code").getAsString());
        return id;
    }

    private static JsonObject contact(String token) {
        // The data object is present even with no contact; the fields are missing then, as the
        // checks at 116 and 130 assume.
        return call("GET", "/app/driver/my/getDriverEmergencyContact", token, null).getAsJsonObject("data");
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View root(Dialog dialog) {
        // getLatestDialog gives null when no dialog was shown; the assertion fails here with a
        // clear cause instead of a NullPointerException below.
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    private static View lay(Activity activity) {
        // Lays out the whole window, so every list and pager on the screen gets its rows.
        return lay(root(activity));
    }

    /** Measures and lays a view out at a phone's size, so lists and pagers create their rows. */
    private static <T extends View> T lay(T view) {
        // Without an explicit measure and layout, Robolectric views have zero size and
        // RecyclerViews create no child views to find or click.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // Idling the main looper runs work posted during layout, such as adapter updates, before
        // the caller inspects the rows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return view;
    }

    /** Clicks a view after the double-tap guard's interval has passed. */
    private static void click(Activity activity, int id) throws InterruptedException {
        // Both real time and the main looper's clock are moved on, so the guard's interval has
        // passed on either clock.
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        // Runs whatever the click posted, such as toasts or started activities, before the caller
        // checks them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A small photo file, as the gallery would hand it over. */
    private static File picture(String name) throws Exception {
        // A real file is needed because generateLocalMedia is given its path.
        File file = File.createTempFile("pick-" + name, ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        // try-with-resources closes the stream, so the PNG is fully written before the path is
        // handed on.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
