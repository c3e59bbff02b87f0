/*
 * Robolectric tests that drive the driver app's profile screens against a local backend and check
 * both what each screen shows and what the server then holds. Each test signs a driver in through
 * AppRunner, often certifying them first with certifiedDriver, and builds activities with
 * Robolectric. It then taps views, reads the activity that was started next, and polls with
 * AppRunner.runUntil until the asynchronous network replies have landed. The tests share the
 * default MMKV store (token, userId, companyId), SharedPreferences and the latest dialog or toast,
 * so the order of steps inside a test matters. setUp and tearDown bracket every test with
 * AppRunner.server and AppRunner.closeAll.
 */
package com.galvania.yc.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galvania.yc.driver.ui.activity.AboutActivity;
import com.galvania.yc.driver.ui.activity.AllToolActivity;
import com.galvania.yc.driver.ui.activity.LogOffActivity;
import com.galvania.yc.driver.ui.activity.LoginActivity;
import com.galvania.yc.driver.ui.activity.ModeSettingActivity;
import com.galvania.yc.driver.ui.activity.ModifyPhoneActivity;
import com.galvania.yc.driver.ui.activity.HelpActivity;
import com.galvania.yc.driver.ui.activity.MyActivity;
import com.galvania.yc.driver.ui.activity.MyCarActivity;
import com.galvania.yc.driver.ui.activity.MyInfoActivity;
import com.galvania.yc.driver.ui.activity.MyPhoneActivity;
import com.galvania.yc.driver.ui.activity.NaviSetActivity;
import com.galvania.yc.driver.ui.activity.PersonalInfoActivity;
import com.galvania.yc.driver.ui.activity.ReplaceCarActivity;
import com.galvania.yc.driver.ui.activity.SetActivity;
import com.galvania.yc.driver.ui.activity.documents.ReplaceCarQualificationActivity;
import com.galvania.yc.driver.ui.activity.documents.ReplaceInsuranceinfoActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdataIDCardActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateCarQualificationActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateCarQualificationPeopleActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateCommercialInsuranceActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateCompulsoryInsuranceActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateDriverCardActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateLiabilityInsuranceActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateTravelCardActivity;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/**
 * The profile area's jobs against the backend replacement: my page and my info, personal info and
 * the document updates, my car and replacing it, the phone change, settings, sign-out and log-off,
 * about and all tools.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {
    /**
     * Plate that certifiedDriver submits for the car and all three insurances; screens that load
     * the certified driver's car are expected to echo it back.
     */
    private static final String PLATE = "川A12345";

    /**
     * Robolectric application, used as the Context for intents, preferences, the JPush calls and
     * the cache directory that photo writes into.
     */
    private Application app;

    /**
     * Runs AppRunner.server before each test so every test's calls go through AppRunner against a
     * backend it has just set up.
     */
    @Before
    public void setUp() {
        AppRunner.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Each test ends with AppRunner.closeAll, which pairs with the AppRunner.server call in setUp.
     */
    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    // ------------------------------------------------------------------ my page

    @Test
    public void myPageShowsTheDriverAndOpensEachEntry() {
        // Each test uses its own phone number so that drivers certified or audited in one test
        // never meet state left by another.
        String phone = "13700050001";
        certifiedDriver(phone);
        // Push is resumed first so the switch is expected checked when the page opens, and the two
        // clicks below can prove it stops and then restarts push.
        JPushInterface.resumePush(app);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Name, plate and counts arrive from the server after setup, so the test polls until both
        // the count field and the grade line are filled, up to 10 seconds.
        assertTrue(AppRunner.runUntil(() -> text(my, R.id.tv_m_num).length() > 0 && text(my, R.id.tv_driver_grade).length() > 0, 10_000));
        assertEquals("司机0001", text(my, R.id.tv_my_name));
        assertEquals(PLATE, text(my, R.id.tv_mycar_num));
        assertEquals("优质司机 | 乘客评分  5.0", text(my, R.id.tv_driver_grade));
        assertEquals("0.00", text(my, R.id.tv_my_account_money));
        assertEquals("0.00", text(my, R.id.tv_my_unpay_money));
        assertEquals("0", text(my, R.id.tv_t_num));
        // No generic error toast may appear while the page loads its data.
        assertFalse(ShadowToast.showedToast("未知错误"));

        CompoundButton push = my.findViewById(R.id.switch_push);
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(app));
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(app));

        // The Robolectric environment has no WeChat installed, so the customer-service entry can
        // only answer with its toast.
        tap(my.findViewById(R.id.ll_mine_customer_service));
        assertEquals("暂未安装微信，请下载安装后使用！", ShadowToast.getTextOfLatestToast());

        tap(my.findViewById(R.id.ll_help));
        assertEquals(HelpActivity.class.getName(), AppRunner.nextStarted(app).getComponent().getClassName());
        tap(my.findViewById(R.id.ll_mine_setting));
        assertEquals(SetActivity.class.getName(), AppRunner.nextStarted(app).getComponent().getClassName());
        tap(my.findViewById(R.id.ll_mine_navigation_center));
        assertEquals(NaviSetActivity.class.getName(), AppRunner.nextStarted(app).getComponent().getClassName());
        tap(my.findViewById(R.id.ll_mine_order_receiving_phone));
        assertEquals(MyCarActivity.class.getName(), AppRunner.nextStarted(app).getComponent().getClassName());
        tap(my.findViewById(R.id.ll_my_info));
        // AppRunner.launch builds and starts the activity named by the captured intent, so the
        // info screen really runs and loads the phone number.
        Activity info = AppRunner.launch(AppRunner.nextStarted(app));
        assertTrue(AppRunner.runUntil(() -> text(info, R.id.tv_my_phone).equals(phone), 10_000));

        // The nickname is changed in the popup, kept by the server and shown again.
        tap(info.findViewById(R.id.ll_my_info_name));
        Dialog popup = ShadowDialog.getLatestDialog();
        // With null text, find returns the first EditText in the popup's view tree, which is taken
        // to be the nickname input.
        EditText input = find(popup.getWindow().getDecorView(), EditText.class, null);
        input.setText("老王");
        find(popup.getWindow().getDecorView(), TextView.class, "确定").performClick();
        assertTrue(AppRunner.runUntil(() -> text(info, R.id.tv_my_name).equals("老王"), 10_000));
        // Reads the profile back from the server to prove the new nickname was stored, not just
        // drawn on screen.
        assertEquals("老王", myInfo(phone).get("nickname").getAsString());
    }

    // ------------------------------------------------------------------ personal information

    @Test
    public void personalInfoShowsEachDocumentStateAndOpensItsOwnEditor() {
        // The returned token is needed later to post a permit update directly to the server for
        // this driver.
        String token = certifiedDriver("13700050002");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The ID card row becomes visible only after the document states load, so the test waits
        // for it together with the driver's name.
        assertTrue(AppRunner.runUntil(() -> info.findViewById(R.id.ll_id_card_info).getVisibility() == View.VISIBLE
                && text(info, R.id.tv_driver_name).length() > 0, 10_000));
        assertEquals("张三", text(info, R.id.tv_driver_name));
        assertEquals("成都市", text(info, R.id.tv_receiving_city));
        // Expiring soon -> 去更新; no expiry date on file -> 去补录; the vehicle licence lacks its car photo -> 去补录.
        assertEquals("身份证信息更新", text(info, R.id.tv_title_one));
        assertEquals("去更新", text(info, R.id.tv_buqi1));
        assertEquals("驾驶证信息补录", text(info, R.id.tv_title_two));
        assertEquals("去补录", text(info, R.id.tv_buqi2));
        assertEquals("去更新", text(info, R.id.tv_buqi4));
        assertEquals("去补录", text(info, R.id.tv_buqi7));
        assertEquals("行驶证信息补录", text(info, R.id.tv_title_three));

        // Each row holds the entry's view id, the editor activity it must start and the TYPE extra
        // that editor receives; the extra is compared with equals, so it must stay a String.
        Object[][] rows = {
                {R.id.ll_id_card_info, UpdataIDCardActivity.class, "1"},
                {R.id.ll_driver_info, UpdateDriverCardActivity.class, "2"},
                {R.id.ll_travel_info, UpdateTravelCardActivity.class, "2"},
                {R.id.ll_compulsory_insurance_info, UpdateCompulsoryInsuranceActivity.class, "1"},
                {R.id.ll_online_ride_hailing_info, UpdateCarQualificationPeopleActivity.class, "2"},
                {R.id.ll_online_ride_hailing_transport_info, UpdateCarQualificationActivity.class, "2"},
                {R.id.ll_commercial_insurance_info, UpdateCommercialInsuranceActivity.class, "2"},
                {R.id.ll_liability_insurance, UpdateLiabilityInsuranceActivity.class, "2"},
        };
        for (Object[] row : rows) {
            tap(info.findViewById((Integer) row[0]));
            Intent next = AppRunner.nextStarted(app);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(row[2], next.getStringExtra("TYPE"));
        }

        // Once an update with the car photo has passed review, the vehicle licence has nothing to remind.
        AppRunner.call("POST", "/app/driver/documents/editAppDriverPermitUpdate", token, json("carPhoto", "certify/car.jpg", "certifyType", "2"));
        AppRunner.audit("13700050002", "permit", 1);
        // A fresh activity is built because the first one does not reload its document states
        // after the audit.
        PersonalInfoActivity later = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(AppRunner.runUntil(() -> later.findViewById(R.id.ll_id_card_info).getVisibility() == View.VISIBLE, 10_000));
        assertEquals(View.GONE, later.findViewById(R.id.ll_travel_info).getVisibility());
    }

    // ------------------------------------------------------------------ document updates

    @Test
    public void aDocumentUpdateIsSubmittedWithANewPhotoAndWaitsForReview() throws Exception {
        String phone = "13700050003";
        String token = certifiedDriver(phone);
        // The controller is kept, not just the activity, so the test can pause and resume the
        // screen around the gallery hand-off.
        ActivityController<UpdateCompulsoryInsuranceActivity> opened = Robolectric.buildActivity(UpdateCompulsoryInsuranceActivity.class,
                new Intent(app, UpdateCompulsoryInsuranceActivity.class).putExtra("TYPE", "1")).setup();
        UpdateCompulsoryInsuranceActivity screen = opened.get();
        // The form is filled from the server after setup; the plate appearing marks that loading
        // has finished.
        assertTrue(AppRunner.runUntil(() -> text(screen, R.id.et_j_num).equals(PLATE), 10_000));
        assertEquals("人保财险", text(screen, R.id.et_j_company));
        assertEquals("交强险信息录入", text(screen, R.id.tv_title5));

        // The new company and end date first, then the new photo: the gallery covers the screen,
        // hands the picture over (compressed, uploaded to "certify") and the screen resumes.
        ((EditText) screen.findViewById(R.id.et_j_company)).setText("平安保险");
        tap(screen.findViewById(R.id.ll_j_select_end));
        // The end-date row opens a DatePicker dialog; its default value is set to 30 June 2030 and
        // confirm presses its confirm button, which should store "2030-06-30".
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog();
        picker.getWheelLayout().setDefaultValue(DateEntity.target(2030, 6, 30));
        confirm();
        // The picture selector takes no tap within its first 600 ms: the driver gets there a moment later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(screen.findViewById(R.id.sl_card1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_photo));
        // Pausing first mirrors the gallery covering the screen, so the result arrives while the
        // activity is paused, as it would on a device.
        opened.pause();
        LocalMedia picked = LocalMedia.create();
        picked.setPath(photo("insurance.jpg").getPath());
        // Calls the picture selector's result listener directly with one picked file, standing in
        // for the gallery returning a single photo.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(picked)));
        // The upload runs asynchronously; the screen's imgurl1 field only gets the "certify/2"
        // path once the upload has answered, so the test polls that private field.
        assertTrue(AppRunner.runUntil(() -> String.valueOf(field(screen, "imgurl1")).startsWith("certify/2"), 10_000));
        opened.resume();
        // The condition never holds, so this simply lets the main looper run for 500 ms after the
        // resume before submitting.
        AppRunner.runUntil(() -> false, 500);
        tap(screen.findViewById(R.id.btn_next));
        assertTrue(AppRunner.runUntil(screen::isFinishing, 10_000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject kept = AppRunner.call("GET", "/app/driver/documents/getAppDriverInsuranceUpdateVO?type=2&certifyType=1", token, null)
                .getAsJsonObject("data");
        // State 0 is the state the reopened editor below shows as under review.
        assertEquals(0, kept.get("state").getAsInt());
        assertEquals("平安保险", kept.get("insuranceCompany").getAsString());
        assertEquals("2030-06-30", kept.get("insuranceOff").getAsString());
        // The server must keep exactly the path the screen got from the upload, which proves the
        // new photo went with the submission.
        assertEquals(field(screen, "imgurl1"), kept.get("insurancePhoto").getAsString());

        UpdateCompulsoryInsuranceActivity again = Robolectric.buildActivity(UpdateCompulsoryInsuranceActivity.class,
                new Intent(app, UpdateCompulsoryInsuranceActivity.class).putExtra("TYPE", "1")).setup().get();
        assertTrue(AppRunner.runUntil(() -> text(again, R.id.tv_title5).equals("交强险信息录入(审核中)"), 10_000));
        assertEquals("平安保险", text(again, R.id.et_j_company));
        // While the update waits for review, the submit button is not clickable, so the driver
        // cannot send a second update.
        assertFalse(again.findViewById(R.id.btn_next).isClickable());
    }

    @Test
    public void documentFormsCheckTheirFieldsAndShowARecordWithoutAnUpdate() {
        String phone = "13700050004";
        String token = certifiedDriver(phone);
        UpdateCompulsoryInsuranceActivity screen = Robolectric.buildActivity(UpdateCompulsoryInsuranceActivity.class,
                new Intent(app, UpdateCompulsoryInsuranceActivity.class).putExtra("TYPE", "1")).setup().get();
        assertTrue(AppRunner.runUntil(() -> text(screen, R.id.et_j_num).equals(PLATE), 10_000));
        ((EditText) screen.findViewById(R.id.et_j_company)).setText("");
        tap(screen.findViewById(R.id.btn_next));
        // Gives the click's handler 300 ms on the looper before the toast is read.
        AppRunner.runUntil(() -> false, 300);
        assertEquals("请补充录入保险照片信息", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        JsonObject vo = AppRunner.call("GET", "/app/driver/documents/getAppDriverInsuranceUpdateVO?type=2&certifyType=1", token, null)
                .getAsJsonObject("data");
        // Nothing reached the server: the update record has no state field at all.
        assertFalse(vo.has("state"));

        // The ID card on file has no update under way (no state): the screen shows it, editable.
        UpdataIDCardActivity id = Robolectric.buildActivity(UpdataIDCardActivity.class,
                new Intent(app, UpdataIDCardActivity.class).putExtra("TYPE", "1")).setup().get();
        assertTrue(AppRunner.runUntil(() -> text(id, R.id.et_idcard_name).equals("张三"), 10_000));
        assertEquals("身份证录入", text(id, R.id.tv_title1));
        assertEquals("男", text(id, R.id.et_idcard_gender));
        // With no update under way the fields stay enabled, unlike the locked form of the
        // under-review case above.
        assertTrue(id.findViewById(R.id.et_idcard_name).isEnabled());
        UpdateDriverCardActivity card = Robolectric.buildActivity(UpdateDriverCardActivity.class,
                new Intent(app, UpdateDriverCardActivity.class).putExtra("TYPE", "2")).setup().get();
        assertTrue(AppRunner.runUntil(() -> text(card, R.id.tv_title2).equals("驾驶证录入"), 10_000));
        assertTrue(card.findViewById(R.id.et_driver_number).isEnabled());
    }

    // ------------------------------------------------------------------ my car

    @Test
    public void myCarIsShownAndReplacedWithItsQualificationAndInsurance() {
        String phone = "13700050005";
        String token = certifiedDriver(phone);
        MyCarActivity car = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        assertTrue(AppRunner.runUntil(() -> text(car, R.id.et_car_num).equals(PLATE), 10_000));
        // The header masks the plate, keeping its first two and its last character: "川A12345"
        // becomes "川A****5".
        assertEquals("川A****5", text(car, R.id.tv_license_plate_number));
        assertEquals("比亚迪秦(白色)", text(car, R.id.tv_vehicle_brand));
        assertEquals("更换车辆", text(car, R.id.tv_replace_car));

        tap(car.findViewById(R.id.btn_replace));
        // Each step of the car replacement is started from the previous one's next button and run
        // through AppRunner.launch, so the three steps share one flow.
        Activity step1 = AppRunner.launch(AppRunner.nextStarted(app));
        assertTrue(step1 instanceof ReplaceCarActivity);
        assertTrue(AppRunner.runUntil(() -> text(step1, R.id.et_travel_number).equals(PLATE), 10_000));
        ((EditText) step1.findViewById(R.id.et_travel_number)).setText("川A54321");
        ((EditText) step1.findViewById(R.id.et_travel_pai)).setText("吉利帝豪");
        tap(step1.findViewById(R.id.btn_next));
        Activity step2 = AppRunner.launch(AppRunner.nextStarted(app));
        assertTrue(step2 instanceof ReplaceCarQualificationActivity);
        assertTrue(AppRunner.runUntil(() -> text(step2, R.id.et_car_z_num).equals("510100000001"), 10_000));
        // The permit's end date is not on file: the driver picks it.
        ((TextView) step2.findViewById(R.id.tv_car_select_end)).setText("2027-01-01");
        tap(step2.findViewById(R.id.btn_next));
        Activity step3 = AppRunner.launch(AppRunner.nextStarted(app));
        assertTrue(step3 instanceof ReplaceInsuranceinfoActivity);
        assertTrue(AppRunner.runUntil(() -> text(step3, R.id.et_j_num).equals(PLATE), 10_000));
        ((EditText) step3.findViewById(R.id.et_j_num)).setText("川A54321");
        ((EditText) step3.findViewById(R.id.et_r_num)).setText("川A54321");
        ((EditText) step3.findViewById(R.id.et_s_num)).setText("川A54321");
        ((TextView) step3.findViewById(R.id.tv_r_select_end)).setText("2027-01-01");
        ((TextView) step3.findViewById(R.id.tv_s_select_end)).setText("2027-01-01");
        tap(step3.findViewById(R.id.btn_next));
        // After the last step submits, its bottom label switches to the under-review text instead
        // of the screen closing.
        assertTrue(AppRunner.runUntil(() -> text(step3, R.id.tv_next).equals("审核中"), 10_000));

        // The pending change on the server must carry the plate and brand entered in step one, not
        // the certified ones.
        JsonObject change = AppRunner.call("GET", "/app/driver/documents/getAppCarChangeCertifyVO", token, null).getAsJsonObject("data");
        assertEquals(0, change.get("state").getAsInt());
        assertEquals("川A54321", change.get("licensePlate").getAsString());
        assertEquals("吉利帝豪", change.get("vehicleBrand").getAsString());
        MyCarActivity again = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        assertTrue(AppRunner.runUntil(() -> text(again, R.id.tv_replace_car).equals("更换车辆(审核中)"), 10_000));

        // Passing the car-change audit makes the new plate the driver's car, which a freshly built
        // car screen must show with the passed label.
        AppRunner.audit(phone, "carChange", 1);
        MyCarActivity passed = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        assertTrue(AppRunner.runUntil(() -> text(passed, R.id.et_car_num).equals("川A54321")
                && text(passed, R.id.tv_replace_car).equals("更换车辆(通过)"), 10_000));
    }

    // ------------------------------------------------------------------ phone number

    @Test
    public void thePhoneNumberIsChangedWithACodeSentToTheNewNumber() {
        String phone = "13700050006";
        String newPhone = "13700050056";
        AppRunner.signIn(phone);
        // The user id is remembered so that after the change the new number can be shown to sign
        // in as the same driver.
        String driverId = MMKV.defaultMMKV().decodeString("userId");
        MyPhoneActivity mine = Robolectric.buildActivity(MyPhoneActivity.class,
                new Intent(app, MyPhoneActivity.class).putExtra("phone", phone)).setup().get();
        assertEquals(phone, text(mine, R.id.tv_my_phone));
        tap(mine.findViewById(R.id.btn_modify_phone));
        Activity modify = AppRunner.launch(AppRunner.nextStarted(app));
        assertTrue(modify instanceof ModifyPhoneActivity);
        assertTrue(text(modify, R.id.tv_now_phone).contains(phone));

        ((EditText) modify.findViewById(R.id.et_phone)).setText(newPhone);
        tap(modify.findViewById(R.id.sl_get_code));
        assertTrue(AppRunner.runUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // The code the server sent to the new number is read back through AppRunner, so the test
        // never has to know it in advance.
        String code = AppRunner.smsCode(newPhone);

        ((EditText) modify.findViewById(R.id.et_number)).setText(code.equals("000000") ? "111111" : "000000");
        tap(modify.findViewById(R.id.btn_submit));
        assertTrue(AppRunner.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        ((EditText) modify.findViewById(R.id.et_number)).setText(code);
        tap(modify.findViewById(R.id.btn_submit));
        assertTrue(AppRunner.runUntil(() -> "修改成功，请重新登录！".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // A successful change starts the login screen and clears the stored token, forcing a new
        // sign-in.
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted(app).getComponent().getClassName());
        assertNull(MMKV.defaultMMKV().decodeString("token"));

        AppRunner.signIn(newPhone);
        // The same user id proves the number moved to the existing account rather than creating a
        // new driver.
        assertEquals(driverId, MMKV.defaultMMKV().decodeString("userId"));
        assertEquals(newPhone, myInfo(newPhone).get("mobilePhone").getAsString());
    }

    @Test
    public void phoneFormsCheckTheNumberBeforeSending() {
        AppRunner.signIn("13700050007");
        Activity modify = Robolectric.buildActivity(ModifyPhoneActivity.class,
                new Intent(app, ModifyPhoneActivity.class).putExtra("phone", "13700050007")).setup().get();
        // With the phone field empty, asking for a code stops at the first check.
        tap(modify.findViewById(R.id.sl_get_code));
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.et_phone)).setText("1370005");
        tap(modify.findViewById(R.id.btn_submit));
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.et_phone)).setText("13700050077");
        // A well-formed number gets past the number check and stops at the empty code.
        tap(modify.findViewById(R.id.btn_submit));
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        // No code was asked for: the server holds none for the number.
        assertNotEquals("00000", AppRunner.call("GET", "/stub/sms?phone=13700050077", null, null).get("code").getAsString());
    }

    // ------------------------------------------------------------------ navigation and mode settings

    @Test
    public void navigationAndModeSettingsAreKeptForTheScreensThatReadThem() {
        AppRunner.signIn("13700050008");
        NaviSetActivity navi = Robolectric.buildActivity(NaviSetActivity.class).setup().get();
        tap(navi.findViewById(R.id.sl_voice_set2));
        tap(navi.findViewById(R.id.sl_angle_set2));
        tap(navi.findViewById(R.id.sl_mode_set3));
        tap(navi.findViewById(R.id.btn_navi_set_save));
        assertTrue(navi.isFinishing());
        // The fallback values passed to getInt (1, 1 and 2) differ from the chosen options, so
        // reading 2, 2 and 3 proves the save wrote them.
        assertEquals(2, SharePreferenceUtil.getInt(app, "voiceType", 1));
        assertEquals(2, SharePreferenceUtil.getInt(app, "angleType", 1));
        assertEquals(3, SharePreferenceUtil.getInt(app, "modeType", 2));
        // Saving also leaves a sticky String event on the default EventBus that other screens can
        // pick up later.
        assertEquals("导航设置刷新", EventBus.getDefault().getStickyEvent(String.class));
        // A new screen must restore the saved choices as its selected options and clear the
        // default one.
        NaviSetActivity again = Robolectric.buildActivity(NaviSetActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.sl_voice_set2).isSelected());
        assertTrue(again.findViewById(R.id.sl_mode_set3).isSelected());
        assertFalse(again.findViewById(R.id.sl_voice_set1).isSelected());

        ModeSettingActivity mode = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();
        CompoundButton single = mode.findViewById(R.id.switch_real_time_single);
        assertTrue(single.isChecked());
        single.setChecked(false);
        tap(mode.findViewById(R.id.btn_save_settings));
        // decodeBool falls back to true here, so false can only come from the save having written
        // the switch's new state.
        assertFalse(MMKV.defaultMMKV().decodeBool("isShowOrderWindow", true));
        ModeSettingActivity modeAgain = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();
        assertFalse(((CompoundButton) modeAgain.findViewById(R.id.switch_real_time_single)).isChecked());
    }

    @Test
    public void signOutAndLogOffEndTheSession() {
        AppRunner.signIn("13700050009");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Sign-out asks for confirmation first; only after the confirm press does the login screen
        // start and the token go.
        tap(set.findViewById(R.id.btn_exit_login));
        confirm();
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted(app).getComponent().getClassName());
        assertNull(MMKV.defaultMMKV().decodeString("token"));

        String phone = "13700050010";
        String token = AppRunner.signIn(phone);
        // The old user id is kept to show the number comes back as a different driver after
        // log-off.
        String oldId = MMKV.defaultMMKV().decodeString("userId");
        Activity off = Robolectric.buildActivity(LogOffActivity.class).setup().get();
        ((EditText) off.findViewById(R.id.et_phone)).setText(phone);
        tap(off.findViewById(R.id.sl_get_code));
        assertTrue(AppRunner.runUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        String code = AppRunner.smsCode(phone);
        ((EditText) off.findViewById(R.id.et_number)).setText(code);
        tap(off.findViewById(R.id.btn_submit));
        // Log-off also asks for confirmation, and its server call runs after that, so the test
        // polls until the token is cleared.
        confirm();
        assertTrue(AppRunner.runUntil(() -> MMKV.defaultMMKV().decodeString("token") == null, 10_000));
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted(app).getComponent().getClassName());
        // The old session is gone at the server, and the number signs in as a new driver.
        assertFalse(AppRunner.call("GET", "/app/driver/my/getPersonalInfo", token, null).has("data"));
        AppRunner.signIn(phone);
        assertNotEquals(oldId, MMKV.defaultMMKV().decodeString("userId"));
    }

    // ------------------------------------------------------------------ about and all tools

    @Test
    public void aboutAndAllToolsOpenWhatTheyName() {
        AppRunner.signIn("13700050011");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(text(about, R.id.tv_version).startsWith("示例出行司机端"));
        tap(about.findViewById(R.id.tv_call_phone));
        Intent dial = AppRunner.nextStarted(app);
        // The contact entry only opens the dialer with the number filled in; it does not place the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        AllToolActivity tools = Robolectric.buildActivity(AllToolActivity.class).setup().get();
        tap(tools.findViewById(R.id.ll_tool_real_name));
        assertEquals("功能暂未开放", ShadowToast.getTextOfLatestToast());
        // nextStarted yields null here: the closed real-name tool shows its toast and starts
        // nothing.
        assertNull(AppRunner.nextStarted(app));
        // The phone-number tool passes the number saved under "PHONE" as the "phone" extra, so it
        // is stored first and expected back in the intent.
        SharePreferenceUtil.setString(app, "PHONE", "13700050011");
        tap(tools.findViewById(R.id.ll_tool_order_receiving_phone));
        Intent phone = AppRunner.nextStarted(app);
        assertEquals(MyPhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("13700050011", phone.getStringExtra("phone"));
        tap(tools.findViewById(R.id.ll_tool_scheduling_tasks));
        assertEquals(ModeSettingActivity.class.getName(), AppRunner.nextStarted(app).getComponent().getClassName());
        tap(tools.findViewById(R.id.ll_tool_car_info));
        assertEquals(MyCarActivity.class.getName(), AppRunner.nextStarted(app).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A signed-in driver whose join documents (driver, car, insurance) the back office passed; the ID
     * card and the compulsory insurance expire within days, the other expiry dates and the car photo are not on file.
     */
    private static String certifiedDriver(String phone) {
        // Signs in first so the token can be used for the three certification submissions below.
        String token = AppRunner.signIn(phone);
        // ISO date ten days from today, in the yyyy-MM-dd form LocalDate.toString gives; it sets
        // the ID card and compulsory insurance to expire soon, which personal info shows as
        // needing an update.
        String soon = LocalDate.now().plusDays(10).toString();
        AppRunner.call("POST", "/app/driver/auth/submitDriverCertify", token, json(
                "realName", "张三", "identifyCard", "510104199001011234", "gender", "0", "identityPhoto", "certify/id.jpg",
                "identityBackPage", "certify/id-back.jpg", "identityOn", "2015-01-01", "identityOff", soon, "driverNation", "汉",
                "driverBirthdayTime", "1990-01-01", "driverContactAddress", "成都市武侯区", "drivingLicenseCard", "510104199001011234",
                "drivingLicensePhoto", "certify/dl.jpg", "drivingLicenseDeputyPage", "certify/dl-back.jpg", "approvedDrivingModel", "C1",
                "driverLicenseOn", "2015-03-01", "driverLicenseOff", "", "recieveDate", "2015-03-01", "cityName", "成都市",
                "cityCode", "510100", "companyId", "1", "companyName", "成都示例出行", "mobilephone", phone));
        // The car submission carries the same PLATE and also the two online ride-hailing permits
        // that the permit screens read.
        AppRunner.call("POST", "/app/driver/auth/submitCarCertify", token, json(
                "licensePlate", PLATE, "drivingPermitPhoto", "certify/vl.jpg", "drivingPermitDeputyPage", "certify/vl-back.jpg",
                "vehicleType", "小型轿车", "ownerName", "张三", "vehicleBrand", "比亚迪秦",
                "useNature", "非营运", "vehicleIdentificationNumber", "LGXC16DF0A0000001", "engineNumber", "E0000001",
                "drivingLicenseRegistrationTime", "2020-05-01", "drivingLicenseIssuanceTime", "2020-05-01", "carColor", "白色",
                "seatsNum", "5", "onlineHailingCertificatePhoto", "certify/cq.jpg", "onlineHailingCertificationNumber", "510100000001",
                "onlineHailingCertificateMechanism", "成都市交通运输局", "onlineHailingCertificateFirstOn", "2021-01-01",
                "onlineHailingCertificateOn", "2021-01-01", "onlineHailingCertificateOff", "",
                "driverOnlineHailingCertificatePhoto", "certify/dq.jpg", "driverOnlineHailingCertificateNumber", "510100000002",
                "driverOnlineHailingCertificateMechanism", "成都市交通运输局", "driverOnlineHailingCertificateOn", "2021-01-01",
                "driverOnlineHailingCertificateOff", "", "cityName", "成都市", "cityCode", "510100", "companyId", "1",
                "companyName", "成都示例出行"));
        AppRunner.call("POST", "/app/driver/auth/submitCarInsureInsert", token, json(
                "compulsoryTrafficInsurancePhoto", "certify/ci.jpg", "compulsoryLicensePlate", PLATE,
                "compulsoryTrafficInsuranceCompany", "人保财险", "compulsoryTrafficInsuranceOn", "2024-01-01", "compulsoryTrafficInsuranceOff", soon,
                "liabilityInsurancePhoto", "certify/li.jpg", "liabilityLicensePlate", PLATE, "liabilityInsuranceCompany", "人保财险",
                "liabilityInsuranceOn", "2024-01-01", "liabilityInsuranceOff", "",
                "commericalInsurancePhoto", "certify/co.jpg", "commericalLicensePlate", PLATE, "commericalInsuranceCompany", "人保财险",
                "commericalInsuranceOn", "2024-01-01", "commericalInsuranceOff", ""));
        // Passes every submitted document in one audit (result 1), which makes the driver
        // certified before any profile screen opens.
        AppRunner.audit(phone, "all", 1);
        // Stores the same company id the submissions used, for screens that read it from MMKV.
        MMKV.defaultMMKV().encode("companyId", "1");
        return token;
    }

    /**
     * Builds a JSON object from alternating keys and values, all added as strings: json("a", "1",
     * "b", "2") gives {"a":"1","b":"2"}; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static JsonObject json(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /**
     * Reads the profile with whatever token is currently stored in MMKV, so it returns the data of
     * the driver who signed in last.
     */
    private static JsonObject myInfo(String phone) {
        return AppRunner.call("GET", "/app/driver/my/getDriverMyInfo", MMKV.defaultMMKV().decodeString("token"), null).getAsJsonObject("data");
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not on the screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap as the driver makes it, not taken for a double tap of the one before. */
    private static void tap(View view) {
        ButtonUtils.getInstance().isFastDoubleClick((Context) null, View.NO_ID);
        view.performClick();
    }

    /** Presses the confirm button of the popup on screen and lets its work run. */
    private static void confirm() {
        // Fails the test at once if no popup was shown, rather than with a NullPointerException
        // later.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        find(dialog.getWindow().getDecorView(), TextView.class, "确定").performClick();
    }

    /**
     * Depth-first search from root that returns the first view of the given type, and when text is
     * given, the first one whose text equals it exactly; it returns null when none matches. A
     * non-null text requires the type to be TextView or a subclass, because of the cast.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads a private field by reflection; getDeclaredField only sees fields declared on the
     * runtime class itself, not inherited ones, and any failure becomes an IllegalStateException.
     */
    private static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a 640 by 400 solid-colour JPEG at quality 90 into the app's cache directory,
     * replacing any earlier file of the same name, so the picker result points at a real image
     * that can be compressed and uploaded.
     */
    private File photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
