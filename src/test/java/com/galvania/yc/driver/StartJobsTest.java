/*
 * Robolectric tests that drive the launch screen, the guide and the sign-in screen against the
 * test server that AppRunner starts in setUp and shuts down in tearDown. Each test picks the
 * launch route by presetting "FIRST_START" in MMKV and "isFirstApp" in shared preferences, and by
 * signing in or certifying through AppRunner. It then waits in the started helper for the next
 * intent the app fires and checks where it leads. The stub.minVersion system property steers the
 * server's version answer for one test and is cleared in a finally block. Results are read back
 * from MMKV, the preferences, toasts, dialogs and server calls.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.galvania.yc.driver.ui.activity.GuideActivity;
import com.galvania.yc.driver.ui.activity.JoinTypeActivity;
import com.galvania.yc.driver.ui.activity.LaunchActivity;
import com.galvania.yc.driver.ui.activity.LoginActivity;
import com.galvania.yc.driver.ui.activity.MainActivity;
import com.galvania.yc.driver.ui.bean.AppStartImageBean;
import com.galvania.yc.driver.ui.fragment.HomeFragment;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.view.pictureCaptcha.Captcha;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The program's start and sign-in: consent, start images and version check, routing by first run
 * and certification state, and the SMS sign-in, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Taken fresh from Robolectric before every test, after the server is up.
     */
    private Application app;

    @Before
    public void setUp() {
        // The server must be running before any screen is built, because the launch and sign-in
        // screens call it while they start.
        AppRunner.server();
        app = RuntimeEnvironment.getApplication();
        // Puts the app into an online state before each test builds its first screen.
        AppRunner.online(app);
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        AppRunner.closeAll();
    }

    /** First start asks consent; 同意 records it, shows the start image and goes on to the guide. */
    @Test
    public void consentAgreedShowsStartImageAndGoesOn() {
        // No "FIRST_START" is stored here, and decodeBool's default of true makes the launch
        // screen treat this as a first start.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog consent = consentDialog();
        String texts = AppRunner.texts(consent.getWindow().getDecorView());
        assertTrue(texts, texts.contains("用户协议和隐私政策") && texts.contains("同意"));

        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 10 s. The start-image display runs before the guide is started, so an
        // immediate check would find nothing.
        Intent next = started(10_000);
        // Reading with a default of true, false can only come from the agree click having stored
        // it.
        assertFalse(MMKV.defaultMMKV().decodeBool("FIRST_START", true));
        assertEquals(View.VISIBLE, launch.findViewById(R.id.iv_launch_bg).getVisibility());
        assertEquals(View.GONE, launch.findViewById(R.id.anim_logo).getVisibility());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide's intent carries the server's start-image bean. Type 4 marks the guide images
        // that guideLastPageLeadsToSignIn pages through.
        AppStartImageBean guide = (AppStartImageBean) next.getSerializableExtra("bean");
        assertEquals(4, guide.getType());
        assertTrue(launch.isFinishing());
    }

    /** 不同意 closes the app: nothing recorded, nothing started. */
    @Test
    public void consentDeclinedClosesTheApp() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // On this dialog the neutral button is the decline choice, not the negative one.
        consentDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The condition never holds, so this only lets 1.5 s of looper time pass for anything the
        // click might start.
        AppRunner.runUntil(() -> false, 1_500);
        assertTrue(launch.isFinishing());
        assertNull(AppRunner.nextStarted(app));
        // Still the default of true, so declining wrote nothing.
        assertTrue(MMKV.defaultMMKV().decodeBool("FIRST_START", true));
    }

    /** Below the server's minimum version the update popup shows with no way past it. */
    @Test
    public void belowMinimumVersionForcesTheUpdate() {
        // Marks consent as already given, so no consent dialog stands in the way of the version
        // check.
        MMKV.defaultMMKV().encode("FIRST_START", false);
        // Read by the test server as its minimum version. With "2" the installed app falls below
        // it.
        System.setProperty("stub.minVersion", "2");
        try {
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            assertTrue(AppRunner.runUntil(() -> ShadowDialog.getLatestDialog() != null
                    && AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"), 10_000));
            String popup = AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(popup, popup.contains("更新"));
            // The popup has no cancel text, so the driver has no way to dismiss it and go on.
            assertFalse(popup, popup.contains("取消"));
            // Nothing started and the launch screen still open: the update blocks the route
            // entirely.
            assertNull(AppRunner.nextStarted(app));
            assertFalse(launch.isFinishing());
        } finally {
            // Cleared even when an assertion fails, so later tests see the server's default
            // minimum.
            System.clearProperty("stub.minVersion");
        }
    }

    /** The guide (server's type-4 images) pages to its last page, whose button leads to sign-in. */
    @Test
    public void guideLastPageLeadsToSignIn() {
        MMKV.defaultMMKV().encode("FIRST_START", false);
        // The launch screen itself is not kept. The test only follows the intent it starts.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Activity guide = AppRunner.launch(started(10_000));
        assertTrue(guide instanceof GuideActivity);
        ViewPager2 pager = guide.findViewById(R.id.vp_guide_pager);
        View complete = guide.findViewById(R.id.btn_guide_complete);
        // The server's type-4 images give the guide three pages.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertNotEquals(View.VISIBLE, complete.getVisibility());

        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        // The finish button turns visible only after the page change has been handled, so the test
        // polls for it.
        assertTrue(AppRunner.runUntil(() -> complete.getVisibility() == View.VISIBLE, 5_000));
        complete.performClick();
        assertEquals(LoginActivity.class.getName(), started(2_000).getComponent().getClassName());
        // A default of true, so false means finishing the guide recorded that the first run is
        // over.
        assertFalse(SharePreferenceUtil.getBoolean(app, "isFirstApp", true));
    }

    /** A signed-in driver goes by certification state: to joining, then, once certified, to the home. */
    @Test
    public void signedInDriverGoesByCertificationState() {
        String phone = "13700000002";
        MMKV.defaultMMKV().encode("FIRST_START", false);
        // With both first-run flags off, the launch screen routes by the signed-in account alone.
        SharePreferenceUtil.setBoolean(app, "isFirstApp", false);
        String token = AppRunner.signIn(phone);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Signed in but not yet certified, the driver is sent to JoinTypeActivity.
        assertEquals(JoinTypeActivity.class.getName(), started(10_000).getComponent().getClassName());

        AppRunner.certify(phone, token);
        // A second launch screen is built after certifying, so the route is decided again from the
        // new server state.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = started(10_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = (MainActivity) AppRunner.launch(next);
        // Gives the home screen a second to load its figures before its texts are read.
        AppRunner.runUntil(() -> false, 1_000);
        String texts = AppRunner.texts(main.getWindow().getDecorView());
        assertTrue(texts, texts.contains("今日接单") && texts.contains("今日流水"));
        // decodeInt returns 0 when the key is absent, so 1 means the home screen stored the car
        // state.
        assertEquals(1, MMKV.defaultMMKV().decodeInt("carStatus", 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.sl_bottom).getVisibility());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
    }

    /** The SMS code (own messages for empty and malformed numbers), then the code and sign-in. */
    @Test
    public void signInWithSmsCode() throws Exception {
        String phone = "13700000003";
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the screen is built, so the sign-in screen finds location on.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tvCode = login.findViewById(R.id.tv_code);
        EditText etPhone = login.findViewById(R.id.et_phone);

        // An empty number gives its own toast before any request is made.
        tvCode.performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        // Lets more than a second pass before the next click on the same control.
        Thread.sleep(1_050);
        // Seven digits, which is not a full mobile number.
        etPhone.setText("1370000");
        tvCode.performClick();
        assertEquals("请填写正确手机号和区号", ShadowToast.getTextOfLatestToast());
        // The captcha popup never opens for a malformed number.
        assertNull(ShadowDialog.getLatestDialog());
        // The server's record for that number does not hold the success code "00000", so no SMS
        // went out.
        assertNotEquals("00000", AppRunner.call("GET", "/stub/sms?phone=1370000", null, null).get("code").getAsString());

        Thread.sleep(1_050);
        etPhone.setText(phone);
        tvCode.performClick();
        // The captcha opens only for a well-formed number, and solving it triggers the send.
        solveCaptcha(ShadowDialog.getLatestDialog());
        assertTrue(AppRunner.runUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // Once the code is sent, the button no longer shows its idle label.
        assertNotEquals("获取验证码", tvCode.getText().toString());
        // The code the server generated for this number is read back, as the driver would read it
        // from the SMS.
        String code = AppRunner.smsCode(phone);

        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // The agreement box is still unticked, so sign-in is refused with a toast.
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_read).performClick();
        Thread.sleep(1_050);
        login.findViewById(R.id.btn_login).performClick();
        // A new account is not certified, so a successful sign-in leads to joining.
        Intent next = started(10_000);
        assertEquals(JoinTypeActivity.class.getName(), next.getComponent().getClassName());
        MMKV kv = MMKV.defaultMMKV();
        assertNotNull(kv.decodeString("token"));
        // The driver id in shared preferences mirrors the user id kept in MMKV.
        assertEquals(kv.decodeString("userId"), SharePreferenceUtil.getString(app, "driverId", ""));
        // The stored token is accepted by the server, which answers the driver-state query with
        // "00000".
        JsonObject auth = AppRunner.call("GET", "/app/driver/auth/getDriverState", kv.decodeString("token"), null);
        assertEquals("00000", auth.get("code").getAsString());
    }

    /**
     * Fails the test unless a showing AlertDialog appears within 10 s, and returns that dialog.
     */
    private AlertDialog consentDialog() {
        assertTrue(AppRunner.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent started(long timeoutMillis) {
        // A one-element array lets the lambda hand out the intent it found. It is stored as it is
        // found, so the very intent that ended the wait is returned.
        Intent[] next = new Intent[1];
        assertTrue(AppRunner.runUntil(() -> (next[0] = AppRunner.nextStarted(app)) != null, timeoutMillis));
        return next[0];
    }

    /** Drags the captcha's bar so the piece lands on its gap, as the driver would. */
    private static void solveCaptcha(Dialog popup) throws Exception {
        // The Captcha view's first child holds the puzzle picture, and its second child is the
        // slider bar.
        Captcha captcha = popup.findViewById(R.id.captCha);
        SeekBar bar = (SeekBar) captcha.getChildAt(1);
        View puzzle = ((ViewGroup) captcha.getChildAt(0)).getChildAt(0);
        // Before layout both widths are 0, which would make the fraction below meaningless.
        assertTrue(AppRunner.runUntil(() -> bar.getWidth() > 0 && puzzle.getWidth() > 0, 5_000));
        // The block's left edge can range from 0 to the width minus the block size. For example,
        // with width 600, block 100 and gap 250 this gives 250 / 500 = 0.5.
        float fraction = field(puzzle, "gapLeft") / (float) (puzzle.getWidth() - field(puzzle, "blockSize"));
        // The fraction is mapped onto the bar's track between its paddings. For example, width 540
        // with 20 on each side and fraction 0.5 gives 20 + 0.5 × 500 = 270.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up land at the same x 300 ms apart, with no move in between. This is enough for
        // the bar to jump to x and report release there.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int field(Object target, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so the field must be declared on
        // the puzzle view's exact class.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(target);
    }
}
