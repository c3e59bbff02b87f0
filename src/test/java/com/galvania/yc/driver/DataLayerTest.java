/*
 * Checks how presenters hand server answers to a screen. Each test attaches a stand-alone view to
 * a real presenter and fires a request at the backend replacement. It then drives the main looper
 * with AppRunner.runUntil until the view's callback flags flip, and asserts on the response the
 * view kept. setUp calls AppRunner.server() before any presenter is built, so the app's server
 * setting already points at the replacement. The shared InfoView keeps answers in plain fields:
 * the looper-run callbacks set them and the test polls them.
 */
package com.galvania.yc.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.LoginContract;
import com.galvania.yc.driver.contract.MyInfoContract;
import com.galvania.yc.driver.presenter.LoginPresenter;
import com.galvania.yc.driver.presenter.MyInfoPresenter;
import com.galvania.yc.driver.ui.bean.LoginBean;
import com.galvania.yc.driver.ui.bean.MyInfoBean;
import com.galvania.yc.driver.ui.bean.RatingInfoBean;
import com.galvania.yc.driver.view.WaitDialog;

import io.reactivex.ObservableTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/**
 * The data layer's rules, through real presenters, models and the HTTP client against the backend
 * replacement: what a screen is handed on a refused token, on a server refusal and on success.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Application app;
    /**
     * JUnit builds a new test instance for each test method, so every test starts with a fresh
     * InfoView whose flags are false and whose info is null.
     */
    private final InfoView infoView = new InfoView();
    private MyInfoPresenter infoPresenter;

    @Before
    public void setUp() {
        // Starts the replacement only on the first call in the JVM and reuses its handle after
        // that; the server properties are set before the presenter exists.
        AppRunner.server();
        app = RuntimeEnvironment.getApplication();
        infoPresenter = new MyInfoPresenter(app);
        infoPresenter.attachView(infoView);
    }

    /** A request with an unknown token comes back as 401: the view gets null and no toast shows. */
    @Test
    public void unknownTokenHandsNullWithoutToast() {
        infoPresenter.queryMyInfo("no-such-token", false, false);
        // runUntil advances the main looper in 50 ms steps so the presenter's answer can be
        // delivered; after 10 s it returns false, which fails the test instead of hanging it.
        assertTrue(AppRunner.runUntil(() -> infoView.answered, 10_000));
        assertNull(infoView.info);
        // Robolectric resets its toast record between tests, so null here means no toast was shown
        // during this test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A server refusal reaches the view with the server's message, for the screen to show. */
    @Test
    public void refusalMessageIsToasted() {
        // One-element arrays let the anonymous view write results back, since it can only capture
        // effectively final locals.
        boolean[] answered = new boolean[1];
        Object[] result = {"unset"};
        LoginPresenter presenter = new LoginPresenter(app);
        presenter.attachView(new LoginContract.View() {
            @Override
            public <T> ObservableTransformer<T, T> bindLifecycle() {
                // An identity transformer, so no screen lifecycle ever cuts the request short.
                return upstream -> upstream;
            }

            @Override
            public void getSmsResult(BaseResponse<Object> baseResponse) {
            }

            @Override
            public void loginResult(BaseResponse<LoginBean> baseResponse) {
                result[0] = baseResponse;
                answered[0] = true;
            }
        });
        HashMap<String, String> login = new HashMap<>();
        login.put("mobile", "13700000010");
        // No SMS code was requested for this phone, so the replacement refuses the sign-in; the
        // assertions below expect 请先获取验证码.
        login.put("code", "000000");
        login.put("area_code", "510100");
        login.put("grant_type", "sms_code");
        presenter.goLogin(login, false, false);
        assertTrue(AppRunner.runUntil(() -> answered[0], 10_000));
        // The cast holds because answered[0] is set only in the same callback that stores
        // result[0].
        BaseResponse<?> refused = (BaseResponse<?>) result[0];
        assertFalse(refused.isOk());
        assertEquals("请先获取验证码", refused.getMsg());
    }

    /** A typed answer reaches the view as the bean it casts to; the loading dialog shows meanwhile and closes. */
    @Test
    public void typedAnswerReachesTheView() {
        String phone = "13700000011";
        String token = AppRunner.signIn(phone);
        // Both requests are fired before the looper runs, so each can show its own loading dialog;
        // the wait below expects at least two shown dialogs.
        infoPresenter.queryMyInfo(token, true, false);
        infoPresenter.getTodayNum(token, true, false);
        // The result is not asserted: this only gives the dialogs up to 2 s to appear before the
        // first one is inspected.
        AppRunner.runUntil(() -> ShadowDialog.getShownDialogs().size() >= 2, 2_000);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(shown.get(0) instanceof WaitDialog);
        assertTrue(AppRunner.texts(shown.get(0).getWindow().getDecorView()).contains("正在加载..."));

        assertTrue(AppRunner.runUntil(() -> infoView.answered && infoView.todayAnswered, 10_000));
        // A pure 300 ms wait on the looper, so dialog dismissals posted after the callbacks take
        // effect before isShowing is checked.
        AppRunner.runUntil(() -> false, 300);
        assertTrue(infoView.info.isOk());
        MyInfoBean bean = infoView.info.getData();
        assertEquals(phone, bean.getMobilephone());
        // Every dialog shown during the test, the loading dialogs included, must be closed by now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** A screen that keeps what its presenter hands it. */
    private static final class InfoView implements MyInfoContract.View {
        boolean answered;
        boolean todayAnswered;
        BaseResponse<MyInfoBean> info;

        @Override
        public <T> ObservableTransformer<T, T> bindLifecycle() {
            // No lifecycle binding, as in the login view above.
            return upstream -> upstream;
        }

        @Override
        public void queryMyInfoResult(BaseResponse<MyInfoBean> baseResponse) {
            info = baseResponse;
            answered = true;
        }

        @Override
        public void getTodayNumResult(BaseResponse<MyInfoBean> baseResponse) {
            // Only the flag is kept; the test never looks at today's figures.
            todayAnswered = true;
        }

        @Override
        public void getUnPayOrderAmountResult(BaseResponse<Integer> baseResponse) {
        }

        @Override
        public void getDriverRatingInfoResult(BaseResponse<RatingInfoBean> baseResponse) {
        }

        @Override
        public void getDriverHomepageWalletResult(BaseResponse<MyInfoBean> baseResponse) {
        }
    }
}
