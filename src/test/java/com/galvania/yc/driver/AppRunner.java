package com.galvania.yc.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import com.galvania.yc.driver.ui.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the backend replacement: starts the server once, points the
 * app's one server setting at it, and drives the main looper while requests are answered.
 */
public final class AppRunner {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final List<ActivityController<? extends Activity>> LAUNCHED = new ArrayList<>();
    private static StubServer.Handle server;

    private AppRunner() {
    }

    /** Starts the backend replacement on a free port and points the app at it. */
    public static synchronized StubServer.Handle server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("driver.server", "http://127.0.0.1:" + server.port());
            System.setProperty("driver.faceServer", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Sends a JSON request to the backend replacement as a passenger or the back office would; answers the body. */
    public static JsonObject call(String method, String path, String token, JsonObject body) {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + server().port() + path);
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        request.method(method, body == null ? null : RequestBody.create(body.toString(), MediaType.parse("application/json")));
        try (Response response = HTTP.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Signs a driver in at the backend replacement with the SMS code it sends, and stores what the
     * sign-in screen stores; answers the token.
     */
    public static String signIn(String phone) {
        JsonObject sms = new JsonObject();
        sms.addProperty("phoneNumber", phone);
        call("POST", "/app/driver/login/getSmsCode", null, sms);
        JsonObject login = new JsonObject();
        login.addProperty("mobile", phone);
        login.addProperty("code", smsCode(phone));
        login.addProperty("area_code", "510100");
        login.addProperty("grant_type", "sms_code");
        JsonObject data = call("POST", "/app/driver/login/goLogin", null, login).getAsJsonObject("data");
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("token", data.get("access_token").getAsString());
        kv.encode("userId", data.get("userId").getAsString());
        kv.encode("userName", data.get("username").getAsString());
        kv.encode("terminalId", data.get("terminalId").getAsString());
        kv.encode("companyId", data.get("companyId").isJsonNull() ? null : data.get("companyId").getAsString());
        kv.encode("companyName", data.get("companyName").getAsString());
        kv.encode("mobilePhone", phone);
        kv.encode("isLogin", true);
        kv.encode("isLoginGo", 1);
        return data.get("access_token").getAsString();
    }

    /** A booking time two hours from now, as the server keeps order times. */
    public static String inTwoHours() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(System.currentTimeMillis() + 2 * 3600_000L));
    }

    /** The SMS code the backend replacement last sent to the phone. */
    public static String smsCode(String phone) {
        return call("GET", "/stub/sms?phone=" + phone, null, null).getAsJsonObject("data").get("code").getAsString();
    }

    /**
     * Signs a driver in on the sign-in screen: asks the server for an SMS code, types the phone and
     * the code, ticks the agreement and taps 登录. Answers the screen.
     */
    public static Activity signInOnScreen(Application app, String phone) {
        JsonObject sms = new JsonObject();
        sms.addProperty("phoneNumber", phone);
        call("POST", "/app/driver/login/getSmsCode", null, sms);
        Activity login = launch(new Intent(app, LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_code)).setText(smsCode(phone));
        login.findViewById(R.id.iv_read).performClick();
        // The app drops a second tap on the same view within a second, and its guard outlives a test.
        SystemClock.sleep(1_050);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Submits a driver's three joining documents (identity and licence, car, insurance) and has the
     * back office pass them all, so that the driver is certified.
     */
    public static void certify(String phone, String token) {
        JsonObject driver = new JsonObject();
        driver.addProperty("realName", "张师傅");
        driver.addProperty("identifyCard", "51010419800101123X");
        driver.addProperty("identityPhoto", "certify/id.png");
        driver.addProperty("drivingLicensePhoto", "certify/license.png");
        driver.addProperty("mobilephone", phone);
        call("POST", "/app/driver/auth/submitDriverCertify", token, driver);
        JsonObject car = new JsonObject();
        car.addProperty("licensePlate", "川A" + phone.substring(7));
        car.addProperty("drivingPermitPhoto", "certify/permit.png");
        call("POST", "/app/driver/auth/submitCarCertify", token, car);
        JsonObject insurance = new JsonObject();
        insurance.addProperty("compulsoryTrafficInsurancePhoto", "certify/insurance.png");
        call("POST", "/app/driver/auth/submitCarInsureInsert", token, insurance);
        audit(phone, "all", 1);
    }

    /** Tells the app's network check that the device is online (Robolectric starts with no network). */
    public static void online(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    /** The back office's verdict on what a driver submitted (part: driver, car, insurance, all, ...; state 1 pass, 2 refuse). */
    public static void audit(String phone, String part, int state) {
        JsonObject verdict = new JsonObject();
        verdict.addProperty("phone", phone);
        verdict.addProperty("part", part);
        verdict.addProperty("state", state);
        call("POST", "/stub/audit", null, verdict);
    }

    /** Runs the main looper, its clock moving on, until the condition holds or the timeout passes. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            LAUNCHED.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pauses and resumes an activity launch() started, as when a screen opened over it closes. */
    public static void comeBack(Activity activity) {
        for (ActivityController<? extends Activity> controller : LAUNCHED) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    /** Destroys the activities launch() started, so that their timers and answers end with the test. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : LAUNCHED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // the test took it further through its lifecycle itself
            }
        }
        LAUNCHED.clear();
    }

    /** Follows the app from activity to activity until one of the given class is reached. */
    public static Activity follow(Application app, Class<? extends Activity> target, long timeoutMillis) {
        Activity[] reached = new Activity[1];
        runUntil(() -> {
            Intent next = nextStarted(app);
            if (next != null) {
                reached[0] = launch(next);
            }
            return reached[0] != null && target.isInstance(reached[0]);
        }, timeoutMillis);
        return reached[0];
    }

    /** The texts of the visible TextViews of a screen, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    /** The TextView under a view that shows exactly the text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Clicks the clickable view that holds the text (the text view itself or its nearest clickable parent). */
    public static void clickText(View root, String text) {
        View hit = find(root, text);
        if (hit == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!hit.isClickable() && hit.getParent() instanceof View) {
            hit = (View) hit.getParent();
        }
        hit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws a view into a PNG file. */
    public static void screenshot(View view, File file) throws IOException {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
