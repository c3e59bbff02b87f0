/*
 * Runs the driver app's launch screen: after the logo animation, it takes the user through the
 * consent dialog, the start-image fetch, the version check and an optional or forced update, and
 * then hands off to the guide, login, registration or main screen. Each step starts the next from
 * its own callback, in the order init, showPrivacyPolicyDialog, getAppStartInfo, checkUpdate, then
 * either setUpdate or the routing rule that routeNext also holds. The routing rule reads the
 * isFirstApp preference, the isLogin flag in MMKV and the guide image kept by getAppStartInfo.
 * Logged-in users are then checked once more through getAuthState before a final screen is chosen.
 */
package com.galvania.yc.driver.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.jiguang.api.utils.JCollectionAuth;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.king.app.dialog.AppDialog;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.OkHttpManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.model.UpdateModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.AppStartImageBean;
import com.galvania.yc.driver.ui.bean.AppVersionBean;
import com.galvania.yc.driver.ui.bean.authBean;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.FileUtil;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.view.AnimLogoView;
import com.taobao.sophix.SophixManager;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LaunchActivity extends BaseActivity {
    private AnimLogoView animLogoView;
    private AuthModel authModel;
    private UpdateModel updateModel;
    /**
     * Built only when the user confirms the update dialog, so it stays null on every path where no
     * download starts.
     */
    private AppUpdater mAppUpdater;
    /**
     * Both views are looked up only once the download progress dialog is inflated, so they are
     * null before then and updateProgress checks for that.
     */
    private TextView tvProgress;
    private ProgressBar progressBar;
    /**
     * The first start image of type 3 from the server, used as the launch background; it stays
     * null when the list has no such entry.
     */
    private AppStartImageBean appStartImageBean;
    /**
     * The first start image of type 4, handed to GuideActivity as the "bean" extra; while it is
     * null the guide is never shown, even on a first run.
     */
    private AppStartImageBean imageBean;
    private ImageView ivLaunchBg;
    private TextView tvAppVersion;
    /**
     * The default MMKV store, the same one that the MMKV.defaultMMKV() calls below read the
     * FIRST_START and token keys from.
     */
    private MMKV kv;

    @Override
    public void init() {
        ImmersionBarUtil.setNoBar(this, true);
        kv = MMKV.defaultMMKV();
        authModel = new AuthModel();
        updateModel = new UpdateModel();
        ivLaunchBg = findViewById(R.id.iv_launch_bg);
        tvAppVersion = findViewById(R.id.tv_app_version);
        animLogoView = findViewById(R.id.anim_logo);
        // Shows the installed version name under the logo until a launch background replaces it.
        tvAppVersion.setText(Utils.getAppVersionName(this));
        animLogoView.setPicWidthAndHeight(100, 100);
        animLogoView.setPicPaddingBottom(10);
        animLogoView.setLogoTexts(getResources().getString(R.string.app_name));
        animLogoView.setPicPath(R.mipmap.ic_launcher);
        // The animation is started before its finish listener is set; everything after the logo,
        // starting with the consent dialog, runs from that listener.
        animLogoView.startAnim();
        animLogoView.setOnAnimFinish(new AnimLogoView.OnAnimFinish() {
            @Override
            public void startOtherActivity() {
                showPrivacyPolicyDialog();
            }
        });
    }

    private void showPrivacyPolicyDialog() {
        // A missing key counts as a first start, so the consent dialog appears on a fresh install
        // and on any launch before the user has agreed.
        boolean isFirstStart = MMKV.defaultMMKV().decodeBool("FIRST_START", true);
        if (isFirstStart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //设置标题view
            TextView titleView = new TextView(this);
            // A plain TextView serves as a custom title so that it can be centred and padded,
            // which the builder's default title does not allow.
            titleView.setText(Html.fromHtml("<font color='#008b8b'>用户协议和隐私政策</font>"));
            titleView.setPadding(0, 30, 0, 15);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            // The body text ends with an open sentence, and two clickable links plus a closing
            // clause are appended to it below.
            SpannableStringBuilder privacyPolicyContent = new SpannableStringBuilder("我们非常重视您的用户权益与个人信息的保护，在您使用本APP服务前，根据个人信息安全规范的要求，尊重并保护用户的个人隐私安全，在使用应用服务时我们将获取以下权限信息:(1)为识别您的设备并预防恶意程序及反作弊、提高服务安全性、保障运营质量及效率，我们会收集您的设备信息(包括IMEI、设备序列号、OAID、MEID、Android ID.IMSI、GUID、MAC地址、SIM卡序列号)、已安装APP信息或运行中的进程信息。(2)为实现注册功能，我们将请求您的相册及存储权限获取外置存储信息(SD卡数据)，用以上传或拍摄手机相册图片、内存和SD卡情况。(3)当你打车时我们将请求您的通讯录和手机拨打电话权限,以方便使用应用时和司机沟通或者沟通其他情况。(4)在你打开应用使用时，我们将请求您的定位权限获取当前位置信息，读取当前位置信息以方便打车获取行程以及后续应用服务的使用。或请您查看");
            String clickString = "《用户协议》";
            SpannableString spannableString = new SpannableString(clickString);
            // The span covers the whole link text and opens the agreement page in the system
            // browser through an ACTION_VIEW intent.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // 创建一个Intent对象
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // 设置要打开的URL
                    intent.setData(Uri.parse("https://h5.app.example/rich-text?code=DriverAgreement&platform=0"));
                    // 打开系统浏览器窗口
                    startActivity(intent);
                }
            }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A second span on the same range gives the link the same colour as the title, because
            // a ClickableSpan on its own would use the theme's link colour.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008b8b")), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyPolicyContent.append(spannableString);
            // The connecting word sits between the two links and is appended as plain text, with
            // no span on it.
            privacyPolicyContent.append("与");
            SpannableString spannable1 = new SpannableString("《隐私政策》");
            spannable1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // 创建一个Intent对象
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // 设置要打开的URL
                    intent.setData(Uri.parse("https://h5.app.example/rich-text?code=DriverPrivacyPolicy&platform=0"));
                    // 打开系统浏览器窗口
                    startActivity(intent);
                }
            }, 0, spannable1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable1.setSpan(new ForegroundColorSpan(Color.parseColor("#008b8b")), 0, spannable1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // SpannableStringBuilder.append keeps the spans of the appended SpannableString, so
            // both links stay tappable inside the combined text.
            privacyPolicyContent.append(spannable1);
            privacyPolicyContent.append("条款，同意后开启我们的服务。");
            //设置提示
            TextView message = new TextView(this);//内容
            // Without LinkMovementMethod the TextView would not pass touches on to the
            // ClickableSpans, and the links would do nothing.
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setText(privacyPolicyContent);
            // A white highlight on a white background keeps a tapped link from showing a coloured
            // press box.
            message.setHighlightColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            //设置内容相关属性
            message.setPadding(40, 0, 40, 0);
            //设置字体大小
            message.setTextSize(16);
            //设置行间距
            message.setLineSpacing(8, 1);
            message.setTextColor(Color.parseColor("#5C5C5C"));
            // Dialog背景：白色圆角
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(30f);
            gradientDrawable.setColor(Color.WHITE);
            // The dialog cannot be dismissed by Back or an outside tap, so the user has to pick
            // one of the two buttons; disagreeing finishes the activity.
            builder.setCustomTitle(titleView)
                    .setView(message)
                    .setCancelable(false)
                    .setPositiveButton("同意", (dialog, which) -> {
                        // Consent is stored first, so the next launch skips the dialog; the
                        // push-collection auth, patch query and file access are set up only after
                        // that, and the flow then goes on to the start images.
                        MMKV.defaultMMKV().encode("FIRST_START", false);
                        JCollectionAuth.setAuth(getApplicationContext(), true);
                        SophixManager.getInstance().queryAndLoadNewPatch();
                        FileUtil.initFileAccess();
                        getAppStartInfo();
                    })
                    .setNeutralButton("不同意", (dialogInterface, i) -> finish());
            //创建Dialog
            Dialog dialog = builder.create();
            // getWindow() is called after create() and before show(), which replaces the default
            // dialog background with the rounded white shape.
            dialog.getWindow().setBackgroundDrawable(gradientDrawable);
            dialog.show();
        } else {
            // On later launches the dialog and the setup calls made on consent are skipped, and
            // the flow goes straight to the start images.
            MMKV.defaultMMKV().encode("FIRST_START", false);
            getAppStartInfo();
        }
    }

    private void requestPermissions() {
        // 申请多个权限
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (!allGranted) {
                            Toaster.showLong("获取部分权限成功，但部分权限未正常授予");
                            return;
                        }
                        JCollectionAuth.setAuth(getApplicationContext(), true);
                        SophixManager.getInstance().queryAndLoadNewPatch();
                        FileUtil.initFileAccess();
                        getAppStartInfo();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            Toaster.showLong("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(LaunchActivity.this, permissions);
                        } else {
                            Toaster.showLong("设置失败");
                        }
                    }
                });
    }

    private void getAppStartInfo() {
        // The response is cast without a type check, so the model has to deliver a BaseResponse
        // holding a list of start images to this listener.
        authModel.getAppStartImages(this, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object value) {
                BaseResponse<List<AppStartImageBean>> baseResponse = (BaseResponse<List<AppStartImageBean>>) value;
                if (baseResponse.isOk()) {
                    List<AppStartImageBean> startImageBeans = baseResponse.getData();
                    // Only the first entry of type 3 is kept because of the break; later entries
                    // of that type are ignored.
                    for (int i = 0; i < startImageBeans.size(); i++) {
                        if (startImageBeans.get(i).getType() == 3) {
                            appStartImageBean = startImageBeans.get(i);
                            break;
                        }
                    }
                    // Same scan for type 4; a list with neither type leaves both fields null,
                    // which leads to the bundled image and no guide.
                    for (int i = 0; i < startImageBeans.size(); i++) {
                        if (startImageBeans.get(i).getType() == 4) {
                            imageBean = startImageBeans.get(i);
                            break;
                        }
                    }
                    if (appStartImageBean != null) {
                        // Only the first URL of the entry is loaded, joined to the base file URL,
                        // as a Bitmap so it can go straight into the ImageView.
                        Glide.with(LaunchActivity.this)
                                .asBitmap()
                                .load(Api.baseFileUrl + appStartImageBean.getImgUrlList().get(0))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // When the load fails the logo stays on screen and the
                                        // version check still runs after the same 500 ms delay, so
                                        // a broken image never stops startup.
                                        new Handler().postDelayed(() -> checkUpdate(), 500);
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // The logo and version label are hidden before the
                                        // downloaded image is shown, and the check is delayed 500
                                        // ms so the image is seen briefly.
                                        animLogoView.setVisibility(View.GONE);
                                        tvAppVersion.setVisibility(View.GONE);
                                        ivLaunchBg.setVisibility(View.VISIBLE);
                                        ivLaunchBg.setImageBitmap(resource);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkUpdate();
                                            }
                                        }, 500);
                                    }
                                });
                    } else {
                        // With no type 3 entry the bundled launch image is shown instead, and the
                        // flow goes on the same way.
                        animLogoView.setVisibility(View.GONE);
                        tvAppVersion.setVisibility(View.GONE);
                        ivLaunchBg.setVisibility(View.VISIBLE);
                        ivLaunchBg.setImageResource(R.mipmap.lanch);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkUpdate();
                            }
                        }, 500);
                    }
                } else {
                    // A response that is not OK gets the same fallback as a missing start image.
                    animLogoView.setVisibility(View.GONE);
                    tvAppVersion.setVisibility(View.GONE);
                    ivLaunchBg.setVisibility(View.VISIBLE);
                    ivLaunchBg.setImageResource(R.mipmap.lanch);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkUpdate();
                        }
                    }, 500);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                // A network error also falls back to the bundled image, so every outcome here
                // leads on to checkUpdate.
                animLogoView.setVisibility(View.GONE);
                tvAppVersion.setVisibility(View.GONE);
                ivLaunchBg.setVisibility(View.VISIBLE);
                ivLaunchBg.setImageResource(R.mipmap.lanch);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkUpdate();
                    }
                }, 500);
            }
        });
    }


    private void checkUpdate() {
        HashMap<String, String> map = new HashMap<>();
        // The version query sends a single parameter, clientType "1".
        map.put("clientType", "1");
        updateModel.getDriverAppVersionInfo(this, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object value) {
                BaseResponse<AppVersionBean> baseResponse = (BaseResponse<AppVersionBean>) value;
                if (baseResponse.isOk()) {
                    if (baseResponse.getData() != null) {
                        // Two thresholds are compared with the installed version code: below the
                        // minimum the update is forced (mode 2), otherwise a newer server version
                        // gives an optional update (mode 1). For example, installed 10 with
                        // minimum 8 and latest 12 gives mode 1; installed 7 with minimum 8 gives
                        // mode 2.
                        int minimumVersionCode = baseResponse.getData().getMinimumVersionCode();
                        if (Utils.getVersionCode(LaunchActivity.this) >= minimumVersionCode) {
                            if (baseResponse.getData().getAppVersionCode() > Utils.getVersionCode(LaunchActivity.this)) {
                                setUpdate(baseResponse, 1);
                            } else {
                                // Up to date: the isFirstApp preference counts as true when unset,
                                // and the guide is chosen only if a type 4 image was also found.
                                boolean isFirstRun = SharePreferenceUtil.getBoolean(LaunchActivity.this, "isFirstApp", true);
                                boolean isLogin = kv.decodeBool("isLogin", false);
                                // The order matters: a first run with a guide image wins over a
                                // stored login, and a stored login then wins over the login
                                // screen.
                                if (isFirstRun && imageBean != null) {
                                    Intent intent = new Intent(LaunchActivity.this, GuideActivity.class);
                                    intent.putExtra("bean", imageBean);
                                    startActivity(intent);
                                    finish();
                                } else if (isLogin) {
                                    getAuthState();
                                } else {
                                    startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                                    finish();
                                }
                            }
                        } else {
                            // Under the minimum version the dialog is opened in forced mode,
                            // whatever the server's own mandatory flag says.
                            setUpdate(baseResponse, 2);
                        }

                    } else {
                        // With no version data there is nothing to compare, so the normal routing
                        // runs directly.
                        boolean isFirstRun = SharePreferenceUtil.getBoolean(LaunchActivity.this, "isFirstApp", true);
                        boolean isLogin = kv.decodeBool("isLogin", false);
                        if (isFirstRun && imageBean != null) {
                            Intent intent = new Intent(LaunchActivity.this, GuideActivity.class);
                            intent.putExtra("bean", imageBean);
                            startActivity(intent);
                            finish();
                        } else if (isLogin) {
                            getAuthState();
                        } else {
                            startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                            finish();
                        }
                    }

                } else {
                    // A failed check shows the server message and still routes on, so a version
                    // service error does not hold the user on the launch screen.
                    Toaster.showLong(baseResponse.getMsg());
                    boolean isFirstRun = SharePreferenceUtil.getBoolean(LaunchActivity.this, "isFirstApp", true);
                    boolean isLogin = kv.decodeBool("isLogin", false);
                    if (isFirstRun && imageBean != null) {
                        Intent intent = new Intent(LaunchActivity.this, GuideActivity.class);
                        intent.putExtra("bean", imageBean);
                        startActivity(intent);
                        finish();
                    } else if (isLogin) {
                        getAuthState();
                    } else {
                        startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                // A 401 error returns at once and starts no screen from this class; every other
                // error routes as if no update were needed.
                if (throwable.code == 401) {
                    return;
                }
                boolean isFirstRun = SharePreferenceUtil.getBoolean(LaunchActivity.this, "isFirstApp", true);
                boolean isLogin = kv.decodeBool("isLogin", false);
                if (isFirstRun && imageBean != null) {
                    Intent intent = new Intent(LaunchActivity.this, GuideActivity.class);
                    intent.putExtra("bean", imageBean);
                    startActivity(intent);
                    finish();
                } else if (isLogin) {
                    getAuthState();
                } else {
                    startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }


    /**
     * isMastUpdate is 1 for an optional update and 2 for a forced one. The update counts as forced
     * when either that is 2 or the server's getWhetherMandatoryUpdate is 1, and that combined test
     * is passed as asConfirm's last flag, which in XPopup hides the cancel button. The popup
     * cannot be closed by an outside tap or Back, and it is destroyed on dismiss.
     */
    private void setUpdate(BaseResponse<AppVersionBean> baseResponse, int isMastUpdate) {
        new XPopup.Builder(this)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asConfirm("发现新版本", baseResponse.getData().getUpdatedInstructions(),
                        "取消", "更新",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The updater is built from the server's download URL and version
                                // code, with vibration and a percentage display turned on.
                                mAppUpdater = new AppUpdater.Builder(LaunchActivity.this)
                                        .setUrl(baseResponse.getData().getDownloadUrl())
                                        .setVersionCode(baseResponse.getData().getAppVersionCode())
                                        .setVibrate(true)
                                        .setShowPercentage(true)
                                        .build();
                                // OkHttp is plugged in as the download client, and the callback
                                // below connects the download's progress and result to the dialog
                                // and to routing.
                                mAppUpdater.setHttpManager(OkHttpManager.getInstance())
                                        .setUpdateCallback(new UpdateCallback() {
                                            @Override
                                            public void onStart(String url) {
                                            }

                                            @Override
                                            public void onDownloading(boolean isDownloading) {
                                                // A download that is already running only gets a
                                                // toast; otherwise a non-cancelable progress dialog
                                                // is inflated and the two progress views are kept
                                                // for updateProgress.
                                                if (isDownloading) {
                                                    Toaster.showLong("已经在下载中,请勿重复下载。");
                                                } else {
                                                    View customView = LayoutInflater.from(LaunchActivity.this).inflate(R.layout.dialog_progress, null);
                                                    tvProgress = customView.findViewById(R.id.tvProgress);
                                                    progressBar = customView.findViewById(R.id.progressBar);
                                                    AppDialog.INSTANCE.showDialog(LaunchActivity.this, customView, false);
                                                }
                                            }

                                            @Override
                                            public void onProgress(long progress, long total, boolean isChange) {
                                                // The UI is refreshed only when the updater reports
                                                // a change, which avoids redrawing on repeated equal
                                                // values.
                                                if (isChange) {
                                                    updateProgress(progress, total);
                                                }
                                            }

                                            @Override
                                            public void onFinish(File file) {
                                                // A finished download only closes the progress
                                                // dialog, and no screen is started from here.
                                                AppDialog.INSTANCE.dismissDialog();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                AppDialog.INSTANCE.dismissDialog();
                                                Toaster.showLong("下载失败");
                                                // After a failed download the user moves on only
                                                // when the update was optional by both tests; for a
                                                // forced update they stay on the launch screen.
                                                if (isMastUpdate != 2 && baseResponse.getData().getWhetherMandatoryUpdate() != 1) {
                                                    routeNext();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                AppDialog.INSTANCE.dismissDialog();
                                                Toaster.showLong("下载已取消");
                                                // A cancelled download follows the same rule as a
                                                // failure: only an optional update goes on to
                                                // routing.
                                                if (isMastUpdate != 2 && baseResponse.getData().getWhetherMandatoryUpdate() != 1) {
                                                    routeNext();
                                                }
                                            }
                                        })
                                        .start();
                            }
                        },
                        new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // Skipping an optional update runs the same routing rule as
                                // routeNext.
                                boolean isFirstRun = SharePreferenceUtil.getBoolean(LaunchActivity.this, "isFirstApp", true);
                                boolean isLogin = kv.decodeBool("isLogin", false);
                                if (isFirstRun && imageBean != null) {
                                    Intent intent = new Intent(LaunchActivity.this, GuideActivity.class);
                                    intent.putExtra("bean", imageBean);
                                    startActivity(intent);
                                    finish();
                                } else if (isLogin) {
                                    getAuthState();
                                } else {
                                    startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                                    finish();
                                }
                            }
                        }, isMastUpdate == 2 || baseResponse.getData().getWhetherMandatoryUpdate() == 1)
                .show();
    }

    private void routeNext() {
        // The shared routing rule: the guide on a first run when a type 4 image exists, the auth
        // check when logged in, and the login screen in every other case.
        boolean isFirstRun = SharePreferenceUtil.getBoolean(this, "isFirstApp", true);
        boolean isLogin = kv.decodeBool("isLogin", false);
        if (isFirstRun && imageBean != null) {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtra("bean", imageBean);
            startActivity(intent);
            finish();
        } else if (isLogin) {
            getAuthState();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void updateProgress(long progress, long total) {
        // Progress events that arrive before the progress dialog is inflated are dropped.
        if (tvProgress == null || progressBar == null) {
            return;
        }
        if (progress > 0 && total > 0) {
            // The percentage is computed in float before it is cut to int, e.g. progress 512 of
            // total 2048 gives 0.25 * 100 = 25, shown as "25%" with the bar set to 25.
            int i = (int) (progress * 1.0f / total * 100);
            tvProgress.setText("正在下载…" + i + "%");
            progressBar.setProgress(i);
        } else {
            // A zero or unknown total, or no bytes yet, shows a waiting message instead of a
            // percentage, which also avoids dividing by zero.
            tvProgress.setText("正在获取下载数据…");
        }
    }


    private void getAuthState() {
        // The stored login token is sent to look up the driver's certification state.
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverState(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object value) {
                BaseResponse<authBean> baseResponse = (BaseResponse<authBean>) value;
                if (baseResponse.isOk()) {
                    // No state data means the driver has not registered yet, so they go to the
                    // join-type screen and the rest is skipped.
                    if (baseResponse.getData() == null) {
                        startActivity(new Intent(LaunchActivity.this, JoinTypeActivity.class));
                        finish();
                        return;
                    }
                    // Only certifyState 1 opens the main screen, after setting the isShow flag;
                    // every other state goes back to the join-type screen.
                    if (baseResponse.getData().getCertifyState() == 1) {
                        SharePreferenceUtil.setBoolean(LaunchActivity.this, "isShow", true);
                        startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(LaunchActivity.this, JoinTypeActivity.class));
                        finish();
                    }
                } else {
                    // A rejected request shows the server message and sends the user to log in
                    // again.
                    Toaster.showLong(baseResponse.getMsg());
                    startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                // As in checkUpdate, a 401 error starts no screen here; other errors show their
                // message and open the login screen.
                if (throwable.code == 401) {
                    return;
                }
                Toaster.showLong(throwable.message);
                startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Nullable
    @Override
    public BasePresenter createPresenter() {
        // The launch screen has no presenter or view and calls its models directly.
        return null;
    }

    @Nullable
    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        // The layout has to provide the logo view, the version label and the background image that
        // init looks up.
        return R.layout.activity_launch;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed on this screen, so the launch flow cannot be left halfway; only the
        // consent dialog's disagree button finishes it early.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
