/*
 * End-to-end Robolectric tests of the driver joining screens. Each test signs in, seeds and audits
 * certification records through AppRunner, opens a screen and taps, types and picks dates as a
 * user would. It then checks what shows, the next intent started, and the record the server now
 * holds. Shared helpers build JPEG files, upload them, drive popups and pickers, and pace taps
 * past the app's double-tap guards. System properties and the picture selector's static click time
 * are reset around every test so no test sees another's state.
 */
package com.galvania.yc.driver;

import static com.galvania.yc.driver.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.galvania.yc.driver.ui.activity.AuditActivity;
import com.galvania.yc.driver.ui.activity.JoinCarQualificationActivity;
import com.galvania.yc.driver.ui.activity.JoinDriverCardActivity;
import com.galvania.yc.driver.ui.activity.JoinIdCardActivity;
import com.galvania.yc.driver.ui.activity.JoinInsuranceInfoActivity;
import com.galvania.yc.driver.ui.activity.JoinTravelCardActivity;
import com.galvania.yc.driver.ui.activity.JoinTypeActivity;
import com.galvania.yc.driver.ui.activity.JoinWithCarActivity;
import com.galvania.yc.driver.ui.activity.MainActivity;
import com.galvania.yc.driver.ui.activity.RentWithCarActivity;
import com.galvania.yc.driver.ui.activity.RentWithCarSuccessActivity;
import com.galvania.yc.driver.ui.activity.appeal.ImagePagerActivity;
import com.galvania.yc.driver.ui.activity.face.FaceHomeActivity;
import com.galvania.yc.driver.ui.activity.face.FaceHomeAgreementActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The joining jobs against the backend replacement: choosing how to join, the certification
 * documents (ID card, driving licence, vehicle licence and permits, insurance), joining with an own
 * or a rented car, the audit states, and the face check a certified driver meets after signing in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {
    /**
     * A valid 18-character ID number. ID_BAD differs from it only in the last, check character,
     * which the screens refuse with a toast.
     */
    private static final String ID_OK = "11010519491231002X";
    private static final String ID_BAD = "110105194912310021";

    /**
     * Set in setUp; used for the cache directory of generated JPEGs, system services, and intent
     * targets.
     */
    private Application app;
    /** When each view id was last tapped; the app's double-tap guard outlives a test. */
    private static final java.util.Map<Integer, Long> TAPPED = new java.util.HashMap<>();

    @Before
    public void setUp() {
        // The server is started or fetched here so every test and upload helper can reach its
        // port.
        AppRunner.server();
        app = RuntimeEnvironment.getApplication();
        // The location is pinned by properties set before any screen opens and cleared in
        // tearDown, so no value leaks into a later test.
        System.setProperty("driver.province", "北京市");
        System.setProperty("driver.city", "北京市");
        System.setProperty("driver.adcode", "110105");
        // The picture selector's double-tap guard keeps the time of the last pick in a static, read
        // against the clock Robolectric winds back for every test.
        try {
            // The field is static, so it is set with a null receiver. Zero puts the last pick far
            // enough in the past that the first pick in a test is never dropped.
            java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() {
        // Closes every screen a test opened, so the next test starts with no activities left over.
        AppRunner.closeAll();
        System.clearProperty("driver.province");
        System.clearProperty("driver.city");
        System.clearProperty("driver.adcode");
    }

    // ------------------------------------------------------------------ ways to join

    /** Both ways of joining open from the join type screen; each step's state comes back as the screen's prompts. */
    @Test
    public void chooseHowToJoinAndSeeEachStepsState() {
        // A fresh account with nothing submitted: the with-car intent carries drivingState 3, and
        // isRentCar "0" marks the own-car path.
        AppRunner.signIn("13700010001");
        Activity type = open(JoinTypeActivity.class, new Intent());
        tap(type, R.id.sl_take_car);
        Intent own = next();
        assertEquals(JoinWithCarActivity.class.getName(), own.getComponent().getClassName());
        // In this test, 3 appears where nothing is submitted, 0 after a fresh submission and 2
        // after an audit with state 2.
        assertEquals(3, own.getIntExtra("drivingState", -1));
        assertEquals("0", own.getStringExtra("isRentCar"));
        tap(type, R.id.sl_rental_car);
        assertEquals(RentWithCarActivity.class.getName(), next().getComponent().getClassName());

        // the driver's documents were refused, the car is under review, no insurance yet
        String token = AppRunner.signIn("13700010002");
        // Driver and car are both submitted; only the driver is then audited with state 2, so the
        // car stays at 0 and insurance, never sent, at 3.
        seedDriver(token);
        seedCar(token);
        AppRunner.audit("13700010002", "driver", 2);
        type = open(JoinTypeActivity.class, new Intent());
        tap(type, R.id.sl_take_car);
        Intent again = next();
        assertEquals(2, again.getIntExtra("drivingState", -1));
        assertEquals(0, again.getIntExtra("carState", -1));
        assertEquals(3, again.getIntExtra("insuranceState", -1));
        // With insurance at state 3 the screen also asks for the insurance documents with a toast.
        assertEquals("请上传保险认证资料", toast());
        tap(type, R.id.sl_rental_car);
        // This account has already started the with-car path, so the rental tile answers with a
        // toast instead of a screen.
        assertTrue(waitToast("已选择带车加盟方式"));
    }

    // ------------------------------------------------------------------ identity card

    /** A first ID photo goes to the OCR, whose licence refuses: the fields stay editable and Next asks for the photos. */
    @Test
    public void idCardPhotoRecognitionRefusedKeepsFormEditable() {
        AppRunner.signIn("13700010003");
        JoinIdCardActivity id = open(JoinIdCardActivity.class, joinExtras(new Intent(), 3));
        // Opening the screen already fails to get an OCR token, so recognition later fails too.
        assertTrue(toast().startsWith("OCR获取token失败"));
        tap(id, R.id.sl_z_card);
        tap(popupView(), R.id.btn_select_photo);
        // The for-result intent is kept as the key for receiveResult, and next() then checks that
        // the plain started intent is a gallery pick.
        Intent pick = shadowOf(id).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, next().getAction());
        shadowOf(id).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("id-front.jpg"))));
        assertTrue(waitToast("身份证识别失败：未获取到授权(no access token)"));
        assertTrue(id.findViewById(R.id.et_idcard_name).isEnabled());
        fillId(id, "张三", ID_OK);
        tap(id, R.id.btn_next);
        assertEquals("请录入完整的身份证照片", toast());
        // The screen refuses Next on missing photos before starting any screen, so nothing is
        // started.
        assertNull(next());
    }

    /** A refused ID card is corrected by hand, checked, dated with the picker and resubmitted; it shows on return. */
    @Test
    public void submitIdCardAndSeeItOnReturn() {
        String token = AppRunner.signIn("13700010004");
        seedDriver(token);
        AppRunner.audit("13700010004", "driver", 2);
        // The seeded driver is refused (2) while car and insurance are unsent (3), so the title
        // reads refused and the seeded ID number is prefilled.
        JoinIdCardActivity id = (JoinIdCardActivity) throughJoinWithCar(2, 3, 3);
        assertEquals("身份证录入(未通过)", text(id, R.id.tv_title1));
        assertEquals("110101199003071233", text(id, R.id.et_idcard_idNumber));
        fillId(id, "李四", ID_BAD);
        tap(id, R.id.btn_next);
        assertEquals("身份证号码校验码错误，不是合法的身份证号码", toast());
        // Only the number is retyped; the other fields and the picked dates stay as fillId left
        // them.
        type(id, R.id.et_idcard_idNumber, ID_OK);
        tap(id, R.id.btn_next);
        JoinDriverCardActivity driver = (JoinDriverCardActivity) AppRunner.launch(next());
        // Next on the driving licence screen is tapped with no changes; the test expects it to go
        // on to the vehicle licence screen.
        tap(driver, R.id.btn_next);
        assertEquals(JoinTravelCardActivity.class.getName(), waitNext().getComponent().getClassName());
        JsonObject kept = serverDoc(token, "getDriverCertifyStateInfo");
        // A resubmission puts the driver back to state 0 on the server.
        assertEquals(0, kept.get("drivingState").getAsInt());
        assertEquals("李四", kept.get("realName").getAsString());
        assertEquals(ID_OK, kept.get("identifyCard").getAsString());
        // The picker's month is 1-based: pickDate(..., Y+8, 3, 7) is stored as "Y+8-03-07".
        assertEquals((thisYear() + 8) + "-03-07", kept.get("identityOff").getAsString());

        // Reopened with drivingState 0, the screen shows the stored values and locks the fields.
        JoinIdCardActivity back = (JoinIdCardActivity) throughJoinWithCar(0, 3, 3);
        assertEquals("身份证录入(审核中)", text(back, R.id.tv_title1));
        assertEquals("李四", text(back, R.id.et_idcard_name));
        assertEquals(ID_OK, text(back, R.id.et_idcard_idNumber));
        assertFalse(back.findViewById(R.id.et_idcard_name).isEnabled());
    }

    // ------------------------------------------------------------------ driving licence

    /** The driving licence: the back page uploads, the front page's OCR refuses, the fields are typed and picked, and it is stored. */
    @Test
    public void submitDrivingLicence() {
        String token = AppRunner.signIn("13700010005");
        seedDriver(token);
        AppRunner.audit("13700010005", "driver", 2);
        JoinIdCardActivity id = (JoinIdCardActivity) throughJoinWithCar(2, 3, 3);
        tap(id, R.id.btn_next);
        JoinDriverCardActivity driver = (JoinDriverCardActivity) AppRunner.launch(next());
        assertEquals("驾驶证录入(未通过)", text(driver, R.id.tv_title2));
        // The seeded back-page path is kept so the new upload can be shown to replace it.
        String seededBack = serverDoc(token, "getDriverCertifyStateInfo").get("drivingLicenseDeputyPage").getAsString();
        pickFromGallery(driver, R.id.sl_f_card, "licence-back.jpg");
        // Gives the picked back page time to be compressed and uploaded before Next reads its
        // path.
        settle();
        type(driver, R.id.et_driver_number, "110105194912310099");
        type(driver, R.id.et_driver_type, "C1");
        pickDate(driver, R.id.ll_date_end, thisYear() + 6, 5, 1);
        tap(driver, R.id.btn_next);
        Intent travel = waitNext();
        assertEquals(JoinTravelCardActivity.class.getName(), travel.getComponent().getClassName());
        JsonObject kept = serverDoc(token, "getDriverCertifyStateInfo");
        assertEquals("110105194912310099", kept.get("drivingLicenseCard").getAsString());
        assertEquals("C1", kept.get("approvedDrivingModel").getAsString());
        assertEquals((thisYear() + 6) + "-05-01", kept.get("driverLicenseOff").getAsString());
        assertFalse(seededBack.equals(kept.get("drivingLicenseDeputyPage").getAsString()));
        // Gender 0 comes from seedDriver and survives the licence resubmission.
        assertEquals(0, kept.get("gender").getAsInt());
        // a new front page goes to the OCR first, whose licence refuses
        pickFromGallery(driver, R.id.sl_z_card, "licence-front.jpg");
        assertTrue(waitToast("识别失败，请重试！"));
    }

    /** The vehicle licence and the two ride-hailing permits: a refused car is corrected, a permit photo picked, and it is stored. */
    @Test
    public void submitVehicleLicenceAndPermits() {
        String token = AppRunner.signIn("13700010006");
        seedCar(token);
        AppRunner.audit("13700010006", "car", 2);
        Intent start = joinExtras(new Intent(), 2);
        start.putExtra("cityCode", "110100");
        JoinTravelCardActivity travel = open(JoinTravelCardActivity.class, start);
        // The seeded plate is loaded from the server asynchronously; the test waits up to 5 s for
        // it before editing.
        assertTrue(AppRunner.runUntil(() -> "京A12345".equals(text(travel, R.id.et_travel_number)), 5000));
        assertEquals("行驶证录入(未通过)", text(travel, R.id.tv_title3));
        type(travel, R.id.et_travel_number, "京B54321");
        tap(travel, R.id.btn_next);
        JoinCarQualificationActivity permits = (JoinCarQualificationActivity) AppRunner.launch(next());
        assertEquals("网约车资格录入(未通过)", text(permits, R.id.tv_title4));
        tap(permits, R.id.sl_car_card);
        tap(popupView(), R.id.btn_select_photo);
        // The permit tile uses the picture selector, not a gallery intent, so its result is handed
        // straight to the selector's listener.
        deliverPicture("permit.jpg");
        settle();
        type(permits, R.id.et_car_color, "黑色");
        pickDate(permits, R.id.ll_car_select_end, thisYear() + 4, 8, 31);
        tap(permits, R.id.btn_next);
        assertEquals(JoinInsuranceInfoActivity.class.getName(), waitNext().getComponent().getClassName());
        JsonObject kept = serverDoc(token, "getCarCertifyInfo");
        assertEquals(0, kept.get("state").getAsInt());
        assertEquals("京B54321", kept.get("licensePlate").getAsString());
        assertEquals("黑色", kept.get("carColor").getAsString());
        // Uploads answer paths under the folder named in upload(), here "certify/".
        assertTrue(kept.get("onlineHailingCertificatePhoto").getAsString().startsWith("certify/"));
        assertEquals((thisYear() + 4) + "-08-31", kept.get("onlineHailingCertificateOff").getAsString());
    }

    /** The three insurance policies: photos picked, fields filled, dates picked; stored, confirmed, and shown back under review. */
    @Test
    public void submitInsuranceAndSeeItUnderReview() {
        String token = AppRunner.signIn("13700010007");
        // insuranceState 3 opens an empty, editable form; the city and company extras are the ones
        // the earlier steps pass on.
        Intent start = new Intent().putExtra("insuranceState", 3).putExtra("cityName", "北京市").putExtra("companyName", "北京星途出行服务有限公司");
        JoinInsuranceInfoActivity ins = open(JoinInsuranceInfoActivity.class, start);
        tap(ins, R.id.btn_next);
        assertEquals("请录入完整的保险照片", toast());
        // Each row lists one policy's photo tile, number field, company field, start-date row and
        // end-date row, in that order.
        int[][] rows = {
                {R.id.sl_card1, R.id.et_j_num, R.id.et_j_company, R.id.ll_j_select_start, R.id.ll_j_select_end},
                {R.id.sl_card2, R.id.et_r_num, R.id.et_r_company, R.id.ll_r_select_start, R.id.ll_r_select_end},
                {R.id.sl_card3, R.id.et_s_num, R.id.et_s_company, R.id.ll_s_select_start, R.id.ll_s_select_end}};
        for (int[] row : rows) {
            tap(ins, row[0]);
            tap(popupView(), R.id.btn_select_photo);
            deliverPicture("policy.jpg");
            settle();
            type(ins, row[1], "京A12345");
            type(ins, row[2], "示例财产保险");
            // The end date is always a year after the current one, so it lies ahead whatever year
            // the test runs.
            pickDate(ins, row[3], 2025, 1, 1);
            pickDate(ins, row[4], thisYear() + 1, 1, 1);
        }
        tap(ins, R.id.btn_next);
        assertTrue(AppRunner.runUntil(() -> popupShowing("资料提交成功"), 5000));
        // The confirmation popup shows the signed-in phone number.
        assertTrue(AppRunner.texts(popupRoot()).contains("13700010007"));
        JsonObject kept = serverDoc(token, "getAppCarInsureVO");
        assertEquals(0, kept.get("state").getAsInt());
        assertEquals("示例财产保险", kept.get("liabilityInsuranceCompany").getAsString());
        assertTrue(kept.get("commericalInsurancePhoto").getAsString().startsWith("certify/"));
        tap(popupRoot().findViewById(R.id.tv_sure));
        // The popup's confirm button finishes the screen; the test waits up to 3 s for that.
        assertTrue(AppRunner.runUntil(ins::isFinishing, 3000));

        // Reopened with state 0, the form loads the stored policies and locks them.
        JoinInsuranceInfoActivity back = open(JoinInsuranceInfoActivity.class, new Intent().putExtra("insuranceState", 0));
        assertTrue(AppRunner.runUntil(() -> "示例财产保险".equals(text(back, R.id.et_s_company)), 5000));
        assertFalse(back.findViewById(R.id.et_s_company).isEnabled());
        tap(back, R.id.btn_next);
        Intent audit = next();
        assertEquals(AuditActivity.class.getName(), audit.getComponent().getClassName());
        Activity shown = AppRunner.launch(audit);
        // With no refusal to show, the audit screen shows the first block and hides the second.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.sl_audit_true).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.sl_yuanyin).getVisibility());
    }

    // ------------------------------------------------------------------ joining with one's own car

    /** Joining with an own car: the located city, a company from the server, the agreement, then the ID card step. */
    @Test
    public void joinWithOwnCar() {
        AppRunner.signIn("13700010008");
        Activity type = open(JoinTypeActivity.class, new Intent());
        tap(type, R.id.sl_take_car);
        Activity join = AppRunner.launch(next());
        // The city comes from the pinned location and may take up to 5 s to appear.
        assertTrue(AppRunner.runUntil(() -> "北京市".equals(text(join, R.id.tv_my_city)), 5000));
        assertTrue(AppRunner.texts(join.findViewById(R.id.scroll_layout)).contains("8650.00"));
        // The add button checks the company first, then the agreement, each with its own toast,
        // before it moves on.
        tap(join, R.id.btn_add);
        assertEquals("请选择运营公司", toast());
        chooseCompany(join, "北京星途出行服务有限公司");
        tap(join, R.id.btn_add);
        assertEquals("请阅读并同意协议", toast());
        tap(join, R.id.iv_read_xy);
        tap(join, R.id.btn_add);
        Intent id = next();
        assertEquals(JoinIdCardActivity.class.getName(), id.getComponent().getClassName());
        // The ID card step gets the area code, company id and company name chosen on this screen.
        assertEquals("110100", id.getStringExtra("areaCode"));
        assertEquals("1", id.getStringExtra("companyId"));
        assertEquals("北京星途出行服务有限公司", id.getStringExtra("companyName"));
        tap(join, R.id.tv_xy);
        // The agreement link opens a page whose "url" extra is a relative rich-text path.
        assertEquals("/rich-text?code=Identity&platform=0", next().getStringExtra("url"));
    }

    /** Renting a car: city, company and ID number are applied for; the success page shows it, and a refusal offers an edit. */
    @Test
    public void applyForRentedCarAndSeeSuccessPage() {
        AppRunner.signIn("13700010009");
        Activity type = open(JoinTypeActivity.class, new Intent());
        tap(type, R.id.sl_rental_car);
        Activity rent = AppRunner.launch(next());
        assertTrue(AppRunner.runUntil(() -> "北京市".equals(text(rent, R.id.tv_my_citys)), 5000));
        chooseCompany(rent, "北京安达汽车租赁有限公司");
        tap(rent, R.id.iv_read_xy);
        // The rental form runs the same ID check-character validation as the ID card screen.
        type(rent, R.id.et_idCard, ID_BAD);
        tap(rent, R.id.btn_add);
        assertEquals("身份证号码校验码错误，不是合法的身份证号码", toast());
        type(rent, R.id.et_idCard, ID_OK);
        tap(rent, R.id.btn_add);
        // The application goes to the server first, so the success page is awaited rather than
        // read at once.
        Activity success = AppRunner.launch(waitNext());
        assertTrue(success instanceof RentWithCarSuccessActivity);
        assertTrue(AppRunner.runUntil(() -> "13700010009".equals(text(success, R.id.tv_phone)), 5000));
        assertEquals("报名成功(审核中)", text(success, R.id.tv_rent_with_car_success_title));
        assertEquals("北京安达汽车租赁有限公司", text(success, R.id.tv_company));
        assertEquals("北京市", text(success, R.id.tv_city));

        // A rental audited with state 2 reopens on the success page, now with a refused title and
        // an edit link.
        AppRunner.audit("13700010009", "rent", 2);
        tap(open(JoinTypeActivity.class, new Intent()), R.id.sl_rental_car);
        Activity refused = AppRunner.launch(waitNext());
        assertEquals("报名成功(审核不通过)", text(refused, R.id.tv_rent_with_car_success_title));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_edit).getVisibility());
    }

    // ------------------------------------------------------------------ audit states

    /** Under review, then refused with the reviewer's reason and photo (opened full size), then passed into the main screen. */
    @Test
    public void auditStatesShow() {
        String phone = "13700010010";
        String token = AppRunner.signIn(phone);
        seedDriver(token);
        seedCar(token);
        seedInsurance(token);
        Activity type = open(JoinTypeActivity.class, new Intent());
        tap(type, R.id.sl_take_car);
        // With all three parts under review, the with-car tile gives only a toast and starts no
        // screen.
        assertTrue(waitToast("后台审核中,请耐心等待审核结果"));
        assertNull(next());

        // The reviewer's photo is an absolute URL to a file just uploaded to the local server, so
        // the audit screen can load it.
        String proof = "http://127.0.0.1:" + AppRunner.server().port() + "/file/" + upload(token, jpeg("proof.jpg"));
        JsonObject verdict = new JsonObject();
        verdict.addProperty("phone", phone);
        verdict.addProperty("part", "driver");
        verdict.addProperty("state", 2);
        verdict.addProperty("reason", "身份证照片模糊");
        verdict.addProperty("contentPhoto", proof);
        // Posted by hand rather than through AppRunner.audit, because this verdict also carries a
        // reason and a photo.
        AppRunner.call("POST", "/stub/audit", null, verdict);
        // Driver refused, car and insurance under review: the screens open with these states.
        JoinIdCardActivity id = (JoinIdCardActivity) throughJoinWithCar(2, 0, 0);
        tap(id, R.id.ll_join_id_card);
        Activity audit = AppRunner.launch(next());
        assertEquals("身份证照片模糊", text(audit, R.id.tv_details_content));
        assertEquals(View.GONE, audit.findViewById(R.id.sl_audit_true).getVisibility());
        RecyclerView photos = audit.findViewById(R.id.rlv_audit_img);
        assertEquals(1, photos.getAdapter().getItemCount());
        // The adapter holds one photo at once, but its view is laid out later, so the test waits
        // up to 3 s before clicking it.
        assertTrue(AppRunner.runUntil(() -> photos.getChildCount() == 1, 3000));
        photos.getChildAt(0).performClick();
        Intent pager = next();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager receives the photo's URL unchanged as its "image_urls" extra.
        assertEquals(proof, pager.getStringExtra("image_urls"));

        AppRunner.call("POST", "/stub/audit", null, verdictOf(phone, "car", 1));
        AppRunner.call("POST", "/stub/audit", null, verdictOf(phone, "insurance", 1));
        // The driver is resubmitted before being passed, so with all three parts passed the tile
        // leads to the main screen.
        seedDriver(token);
        AppRunner.audit(phone, "driver", 1);
        tap(open(JoinTypeActivity.class, new Intent()), R.id.sl_take_car);
        assertEquals(MainActivity.class.getName(), waitNext().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ face check and agreement

    /** A certified driver's sign-in leads to the face check, whose licence refuses: the driver stays there, not signed in; the agreement opens. */
    @Test
    public void faceCheckAfterSignInIsRefusedAndAgreementOpens() {
        String phone = "13700090001";
        String token = AppRunner.signIn(phone);
        // The account is fully certified, so signing in on screen routes to the face check.
        AppRunner.certify(phone, token);
        MMKV kv = MMKV.defaultMMKV();
        // The stored flags are reset so the app treats the user as signed out and not yet routed.
        kv.encode("isLogin", false);
        kv.encode("isLoginGo", 0);
        AppRunner.online(app);
        // GPS is enabled before the on-screen sign-in starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppRunner.signInOnScreen(app, phone);
        Intent face = waitNext();
        assertEquals(FaceHomeActivity.class.getName(), face.getComponent().getClassName());
        FaceHomeActivity check = (FaceHomeActivity) AppRunner.launch(face);
        // A condition that never holds simply runs the main looper for 200 ms, here long enough
        // for the face SDK's init callback to log.
        AppRunner.runUntil(() -> false, 200);
        // A result code of -1 in the init callback's log is how this test sees the licence
        // refusal.
        assertTrue(ShadowLog.getLogsForTag("init callback").stream().anyMatch(l -> l.msg.startsWith("resultCode:-1,")));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tap(check, R.id.but_start_gather);
        assertEquals("请先同意《实名认证用户隐私协议》", toast());
        ((CheckBox) check.findViewById(R.id.is_check_box)).setChecked(true);
        // The toast count is taken before the second tap, so any toast from it would raise the
        // count.
        int shown = ShadowToast.shownToastCount();
        tap(check, R.id.but_start_gather);
        AppRunner.runUntil(() -> false, 500);
        // With the agreement accepted and init refused, the tap gives no toast, starts no screen
        // and does not sign in.
        assertEquals(shown, ShadowToast.shownToastCount());
        assertNull(next());
        assertFalse(check.isFinishing());
        assertFalse(kv.decodeBool("isLogin", false));

        tap(check, R.id.face_agreement);
        Intent agreement = next();
        assertEquals(FaceHomeAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        Activity page = AppRunner.launch(agreement);
        // The agreement page loads a local asset, not a server URL.
        assertEquals("file:///android_asset/web/index.html", shadowOf((WebView) page.findViewById(R.id.webview_detail)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ helpers

    private static int thisYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /**
     * The request body AppRunner.call posts to the audit stub: which phone, which part, which
     * state.
     */
    private static JsonObject verdictOf(String phone, String part, int state) {
        JsonObject v = new JsonObject();
        v.addProperty("phone", phone);
        v.addProperty("part", part);
        v.addProperty("state", state);
        return v;
    }

    /** The extras the with-car screen hands the ID card screen (and the later steps) for a Beijing company. */
    private static Intent joinExtras(Intent intent, int carState) {
        // With carState 2, the travel-card test opens that screen as for a refused car;
        // insuranceState is always 3.
        return intent.putExtra("areaCode", "110100").putExtra("companyId", "1").putExtra("cityName", "北京市")
                .putExtra("companyName", "北京星途出行服务有限公司").putExtra("isRentCar", "0")
                .putExtra("carState", carState).putExtra("insuranceState", 3);
    }

    /** Opens the with-car screen as the join type screen does for these states, and follows its Next to the ID card step. */
    private Activity throughJoinWithCar(int drivingState, int carState, int insuranceState) {
        // Intent extras as the join type screen sets them, so the with-car screen opens in the
        // given states.
        Intent intent = new Intent(app, JoinWithCarActivity.class).putExtra("drivingState", drivingState)
                .putExtra("carState", carState).putExtra("insuranceState", insuranceState).putExtra("isRentCar", "0");
        Activity join = AppRunner.launch(intent);
        // The with-car screen loads its company from the server, so the test waits up to 5 s
        // before tapping add.
        assertTrue(AppRunner.runUntil(() -> "北京星途出行服务有限公司".equals(text(join, R.id.tv_zh_area)), 5000));
        tap(join, R.id.btn_add);
        // Launches whatever the add button started, for these callers the ID card screen.
        return AppRunner.launch(next());
    }

    private void chooseCompany(Activity screen, String company) {
        tap(screen, R.id.ll_select_area);
        // The company list arrives from the server into a popup; the test waits up to 5 s for the
        // name to show.
        assertTrue(AppRunner.runUntil(() -> popupShowing(company), 5000));
        tap(find(popupRoot(), company));
        // Choosing from the popup writes the name back onto the screen.
        assertEquals(company, text(screen, R.id.tv_zh_area));
    }

    private void fillId(Activity id, String name, String number) {
        type(id, R.id.et_idcard_name, name);
        type(id, R.id.et_idcard_gender, "男");
        type(id, R.id.et_idcard_birthday, "1949-12-31");
        type(id, R.id.et_idcard_ethnic, "汉");
        type(id, R.id.et_idcard_address, "北京市朝阳区示例路1号");
        type(id, R.id.et_idcard_idNumber, number);
        // Both dates go through the picker, as a user would pick them, not by setting text.
        pickDate(id, R.id.ll_id_card_select_start, 2020, 3, 7);
        pickDate(id, R.id.ll_id_card_select_end, thisYear() + 8, 3, 7);
    }

    /** Taps a date row, turns the picker's wheels to the date and confirms. */
    private void pickDate(Activity screen, int row, int year, int month, int day) {
        tap(screen, row);
        // Assumes the row's tap just showed a DatePicker as the latest dialog; any other dialog
        // type fails the cast.
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog();
        // Setting the wheels' default value selects the date; the picker reads the wheels when
        // "确定" is tapped.
        picker.getWheelLayout().setDefaultValue(DateEntity.target(year, month, day));
        tap(find(picker.getWindow().getDecorView(), "确定"));
    }

    /** Taps a photo tile, chooses the gallery in its popup, and answers the gallery request with a JPEG file. */
    private String pickFromGallery(Activity screen, int tile, String name) {
        tap(screen, tile);
        tap(popupView(), R.id.btn_select_photo);
        // Consuming the for-result intent first leaves the plain started intent for next() to
        // check.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, next().getAction());
        File file = jpeg(name);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The path is returned for callers that need to compare the picked file.
        return file.getPath();
    }

    /** Hands the picture selector's result to the listener the screen gave it, as the selector does. */
    private void deliverPicture(String name) {
        // Only path, real path and MIME type are set, the fields this helper gives the listener.
        LocalMedia media = LocalMedia.create();
        String path = jpeg(name).getPath();
        media.setPath(path);
        media.setRealPath(path);
        media.setMimeType("image/jpeg");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // The listener is the one the screen registered when the gallery button opened the
        // selector, so a popup tap must come first.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    private File jpeg(String name) {
        // A fixed name in the cache directory, so a second call with the same name overwrites the
        // file.
        File file = new File(app.getCacheDir(), name);
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 200; y++) {
                // Red follows x and green follows y over 0 to 254, while blue stays 0x60. At
                // x=160, y=100 the pixel is 0x7F7F60. The gradient gives the JPEG real content
                // rather than one flat colour.
                image.setRGB(x, y, (x * 255 / 320) << 16 | (y * 255 / 200) << 8 | 0x60);
            }
        }
        try {
            // The cache directory may not exist yet under Robolectric; ImageIO would fail on a
            // missing parent.
            file.getParentFile().mkdirs();
            ImageIO.write(image, "jpg", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** Uploads a file the way the app's uploads do; answers the relative path the server keeps. */
    private static String upload(String token, File file) {
        // One multipart field named "file", carrying the file with type image/jpeg.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg"))).build();
        Request request = new Request.Builder().url("http://127.0.0.1:" + AppRunner.server().port()
                + "/app/driver/file/upPhoto?folderName=certify").header("Authorization", "Bearer " + token).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The server's JSON answer carries the stored relative path in "data"; tests use it
            // directly as the photo field value.
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject().get("data").getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper long enough for a picked photo to be compressed and uploaded. */
    private static void settle() {
        // The 1.5 s span is an empirical wait; a slower upload would leave the photo unset when
        // Next is tapped.
        AppRunner.runUntil(() -> false, 1500);
    }

    /** A driver's documents submitted earlier (from another session): what the join screens would have sent. */
    private void seedDriver(String token) {
        JsonObject d = new JsonObject();
        // These values match what the tests expect later: gender 0 and the ID number shown on the
        // refused ID card screen.
        for (String[] kv : new String[][]{{"realName", "王五"}, {"gender", "0"}, {"identifyCard", "110101199003071233"},
                {"driverNation", "汉"}, {"driverBirthdayTime", "1990-03-07"}, {"driverContactAddress", "北京市东城区示例街2号"},
                {"identityOn", "2015-01-01"}, {"identityOff", "2035-01-01"}, {"drivingLicenseCard", "110101199003071233"},
                {"approvedDrivingModel", "C1"}, {"driverLicenseOn", "2016-01-01"}, {"driverLicenseOff", "2032-01-01"},
                {"recieveDate", "2016-01-01"}, {"cityCode", "110100"}, {"cityName", "北京市"}, {"companyId", "1"},
                {"companyName", "北京星途出行服务有限公司"}, {"isRentCar", "0"}}) {
            d.addProperty(kv[0], kv[1]);
        }
        // Every photo is a real upload, so the stored fields hold server paths, not local files.
        for (String photo : new String[]{"identityPhoto", "identityBackPage", "drivingLicensePhoto", "drivingLicenseDeputyPage"}) {
            d.addProperty(photo, upload(token, jpeg(photo + ".jpg")));
        }
        // The submit must answer code "00000", or the test fails at once with the whole answer
        // shown.
        assertOk(AppRunner.call("POST", "/app/driver/auth/submitDriverCertify", token, d));
    }

    private void seedCar(String token) {
        JsonObject c = new JsonObject();
        for (String[] kv : new String[][]{{"licensePlate", "京A12345"}, {"vehicleType", "小型轿车"}, {"ownerName", "王五"},
                {"vehicleBrand", "示例牌SL7000"}, {"useNature", "预约出租客运"}, {"vehicleIdentificationNumber", "LSVAA4180E2000001"},
                {"engineNumber", "E000001"}, {"drivingLicenseRegistrationTime", "2020-05-01"}, {"drivingLicenseIssuanceTime", "2020-05-01"},
                {"onlineHailingCertificationNumber", "110100000001"}, {"onlineHailingCertificateMechanism", "北京市交通委员会"},
                {"onlineHailingCertificateOn", "2021-01-01"}, {"onlineHailingCertificateOff", "2027-01-01"},
                {"onlineHailingCertificateFirstOn", "2021-01-01"}, {"seatsNum", "5"}, {"carColor", "白色"},
                {"driverOnlineHailingCertificateNumber", "110101199003071233"}, {"driverOnlineHailingCertificateMechanism", "北京市交通委员会"},
                {"driverOnlineHailingCertificateOn", "2021-01-01"}, {"driverOnlineHailingCertificateOff", "2027-01-01"},
                {"cityCode", "110100"}, {"cityName", "北京市"}, {"companyId", "1"}, {"companyName", "北京星途出行服务有限公司"}}) {
            c.addProperty(kv[0], kv[1]);
        }
        // Five photos, each uploaded under its own field name.
        for (String photo : new String[]{"drivingPermitPhoto", "drivingPermitDeputyPage", "carPhoto", "onlineHailingCertificatePhoto",
                "driverOnlineHailingCertificatePhoto"}) {
            c.addProperty(photo, upload(token, jpeg(photo + ".jpg")));
        }
        assertOk(AppRunner.call("POST", "/app/driver/auth/submitCarCertify", token, c));
    }

    private void seedInsurance(String token) {
        JsonObject i = new JsonObject();
        // Key prefixes follow the server's field names as they stand. "compulsory" gets
        // "compulsoryTrafficInsurance...", the others "<p>Insurance...", so "liability" gives
        // "liabilityInsuranceCompany". The plate key uses p alone, as in "compulsoryLicensePlate".
        for (String p : new String[]{"compulsory", "liability", "commerical"}) {
            String company = p.equals("compulsory") ? "compulsoryTrafficInsurance" : p + "Insurance";
            i.addProperty(p + "LicensePlate", "京A12345");
            i.addProperty(company + "Company", "示例财产保险");
            i.addProperty(company + "On", "2025-01-01");
            i.addProperty(company + "Off", "2026-01-01");
            i.addProperty(company + "Photo", upload(token, jpeg(p + ".jpg")));
        }
        assertOk(AppRunner.call("POST", "/app/driver/auth/submitCarInsureInsert", token, i));
    }

    private static void assertOk(JsonObject answer) {
        // The whole answer is the failure message, so a refusal shows the server's reason.
        assertEquals(answer.toString(), "00000", answer.get("code").getAsString());
    }

    private static JsonObject serverDoc(String token, String call) {
        // Returns only the "data" object of the answer.
        return AppRunner.call("GET", "/app/driver/auth/" + call, token, null).getAsJsonObject("data");
    }

    private Intent next() {
        // Gives a click's handlers 100 ms to start a screen. The result may be null; several tests
        // assert that.
        AppRunner.runUntil(() -> false, 100);
        return AppRunner.nextStarted(app);
    }

    private Intent waitNext() {
        // A one-slot array lets the lambda store the found intent; polling stops as soon as a
        // screen is started, or after 5 s.
        Intent[] found = new Intent[1];
        AppRunner.runUntil(() -> (found[0] = AppRunner.nextStarted(app)) != null, 5000);
        assertNotNull("no screen was started", found[0]);
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<T> screen, Intent extras) {
        // The extras are copied into a new intent, so the caller's intent is left unchanged.
        return (T) AppRunner.launch(new Intent(extras).setClass(app, screen));
    }

    private void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    private void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    /** Taps a view as a finger would; the app drops a second tap on the same view within a second. */
    private void tap(View view) {
        // Taps are keyed by view id, so two views sharing an id also share the wait.
        Long last = TAPPED.get(view.getId());
        // Views without an id are never delayed, but their time is still recorded.
        if (last != null && view.getId() != View.NO_ID) {
            // Waits until 1050 ms after the last tap on this id. If that tap was at 1000 and now
            // is 1400, it sleeps 650 ms; past the deadline it sleeps 0.
            sleep(Math.max(0, last + 1050 - System.currentTimeMillis()));
        }
        TAPPED.put(view.getId(), System.currentTimeMillis());
        view.performClick();
        // Runs the looper 150 ms so the click's handlers and toasts are done before the test goes
        // on.
        AppRunner.runUntil(() -> false, 150);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Robolectric keeps only the latest toast's text; a stale toast from an earlier step can
        // still match.
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean waitToast(String text) {
        // Polls for up to 5 s until the latest toast has exactly this text.
        return AppRunner.runUntil(() -> text.equals(toast()), 5000);
    }

    private static View popupView() {
        return popupRoot();
    }

    private static View popupRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet; callers then fail on a null view.
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    private static boolean popupShowing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only while the latest dialog is still showing and contains a view with this text.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it; the tap then goes ahead
            // without the full wait.
            Thread.currentThread().interrupt();
        }
    }
}
