/*
 * Runs a face verification screen. After the user ticks the agreement box and grants camera and
 * microphone access, it pushes quality and liveness settings from the console config to the face
 * SDK and starts liveness capture. It then posts the captured face image, together with the stored
 * ID card photo URL, to a face match endpoint. An OAuth token fetched in onCreate is kept in MMKV
 * under "access_token" and read back for both the liveness call and the match URL. A score above
 * 30.0 either records today's date or sets login flags, depending on whether "OnlineStateOn" was
 * passed, then opens MainActivity and finishes.
 */
package com.galvania.yc.driver.ui.activity.face;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.api.manager.FaceInitCallback;
import com.baidu.idl.face.api.manager.FaceServiceCallbck;
import com.baidu.idl.face.api.manager.FaceServiceManager;
import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.FaceLivenessType;
import com.baidu.idl.facelive.api.entity.LivenessValueModel;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.ui.activity.MainActivity;
import com.galvania.yc.driver.ui.bean.FaceImageBean;
import com.galvania.yc.driver.utils.Config;
import com.galvania.yc.driver.utils.ConsoleConfig;
import com.galvania.yc.driver.utils.ConsoleConfigManager;
import com.galvania.yc.driver.view.WaitDialog;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceHomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Agreement checkbox; it is checked only after permissions are granted, so ticking it later
     * requires tapping start again.
     */
    private CheckBox isCheckBox;
    /**
     * Loaded in onCreate and loaded again in setFaceQualityConfig, so setFaceLivenessConfig always
     * sees the most recent read.
     */
    private ConsoleConfig consoleConfig;
    private Activity mActivity;
    /**
     * Default MMKV store shared by the callbacks here: read for "access_token" and "IdCardPhoto",
     * written for "access_token", "today_time", "isLogin" and "isLoginGo".
     */
    private MMKV kv;
    /**
     * Kept as a field so the popup's own confirm listener can reach and dismiss it.
     */
    private BasePopupView popupView;
    /**
     * Null until the first successful capture; created on the UI thread and dismissed from the
     * match response path, so dismiss calls check for null and showing state first.
     */
    private WaitDialog waitDialog;
    /**
     * Reused across attempts and cleared before each match, so every request holds exactly two
     * entries: captured face first, ID card second.
     */
    private List<FaceImageBean> faceImageBeanList = new ArrayList<>();
    /**
     * Filled on the OkHttp callback thread; later requests read the token from MMKV rather than
     * from this field.
     */
    private String access_token;
    /**
     * Only whether it is null matters: non-null selects the daily check branch after a match, null
     * selects the login branch.
     */
    private String onlineStateOn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_home);
        mActivity = this;
        kv = MMKV.defaultMMKV();
        if (getIntent().getStringExtra("OnlineStateOn") != null) {
            onlineStateOn = getIntent().getStringExtra("OnlineStateOn");
        }
        initView();

        consoleConfig = ConsoleConfigManager.getInstance(getApplicationContext()).getConfig();

        // SDK init with license values from Config; the callback only logs the code and message,
        // so capture is still offered whatever the init result.
        FaceServiceManager.getInstance().init(this, Config.licenseID, Config.licenseFileName, Config.keyName, new FaceInitCallback() {
            @Override
            public void onCallback(int code, String info) {
                Log.d("init callback", "resultCode:" + code + ",resultMsg:" + info);

            }
        });
        // The token request is asynchronous, so a start tap before it returns uses whatever value
        // MMKV already holds under "access_token".
        getToken();
    }

    /**
     * Sends a client_credentials GET to the face server and stores the returned token in both the
     * field and MMKV, so it also survives an app restart.
     */
    private void getToken() {
        // 创建OkHttpClient实例
        OkHttpClient client = new OkHttpClient();

        // 创建请求的URL
        String url = Api.faceServer + "/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_API_KEY&client_secret=YOUR_SECRET_KEY";

        // 创建GET请求
        Request request = new Request.Builder()
                .url(url)
                .build();

        // 执行请求，并处理响应结果
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, so it can be read only once here.
                String responseData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // A reply without "access_token" makes getString throw, and that exception is
                    // rethrown below on the callback thread.
                    access_token = jsonObject.getString("access_token");
                    Log.e("token", "onResponse: token received");
                    kv.encode("access_token", access_token);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
        });
    }

    private void initView() {
        isCheckBox = findViewById(R.id.is_check_box);
        findViewById(R.id.face_agreement).setOnClickListener(this);//隐私协议
        findViewById(R.id.but_start_gather).setOnClickListener(this);//开始采集
        findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Two independent id checks: a tap on the agreement link opens the page, and a tap on start
     * begins the permission request.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.face_agreement) {
            //隐私协议
            Intent intent = new Intent(this, FaceHomeAgreementActivity.class);
            // The agreement page is a bundled asset; FaceHomeAgreementActivity receives its
            // location through the "url" extra.
            intent.putExtra("url", "file:///android_asset/web/index.html" );
            startActivity(intent);
        }

        if (v.getId() == R.id.but_start_gather) {
            //开始采集
            requestPermissions();
        }

    }


    /**
     * Asks for camera and record audio in one request; capture starts only when both are granted
     * and the agreement box is ticked.
     */
    private void requestPermissions() {
        XXPermissions.with(this)
                 .permission("android.permission.CAMERA")
                 .permission("android.permission.RECORD_AUDIO")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false on a partial grant; the flow stops with a toast and the
                        // agreement check is never reached.
                        if (!all) {
                            Toaster.showLong("获取部分权限成功，但部分权限未正常授予");
                            return;
                        }
                        // 判断是否勾选同意按钮
                        if (isCheckBox.isChecked()) {
                            startFaceCollect();

                        } else {
                            Toaster.showShort("请先同意《实名认证用户隐私协议》");
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the permission was permanently denied, so the system
                        // permission settings for the denied permissions are opened instead of
                        // asking again.
                        if (never) {
                            Toaster.showLong("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(FaceHomeActivity.this, permissions);
                        } else {
                            Toaster.showLong("设置失败");
                        }
                    }
                });
    }

    /**
     * Configures the SDK first, then starts liveness with the stored token and a fixed plan_id;
     * the result is posted to the UI thread because the SDK callback thread is not guaranteed.
     */
    private void startFaceCollect() {
        setFaceQualityConfig();

        Map<String, Object> params = new HashMap<>();
        params.put("access_token", kv.decodeString("access_token"));
        params.put("plan_id", "18565");


        FaceServiceManager.getInstance().startFaceLiveness(this, params, new FaceServiceCallbck() {
            @Override
            public void onCallback(int code, Map<String, Object> resultMap) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(code, resultMap);
                    }
                });
            }
        });
    }

    /**
     * Only resultCode 0 goes on to matching; any other code returns without feedback. Since this
     * already runs on the UI thread, the runOnUiThread call below executes its Runnable
     * immediately.
     */
    private void handleResult(int resultCode, Map<String, Object> resultMap) {

        if (resultCode == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waitDialog = new WaitDialog(FaceHomeActivity.this, R.style.MyDialogStyle);
                    waitDialog.setMessage("识别中...");
                    waitDialog.show();
                }
            });
            // dec_image comes back as BASE64 because setFaceQualityConfig sets the output image
            // type to 0, which matches the image_type set below.
            String resultJson = (String) resultMap.get("resultJson");
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                String dec_image = jsonObject.getString("dec_image");
                FaceImageBean faceImageBean = new FaceImageBean();
                faceImageBean.setImage(dec_image);
                faceImageBean.setImage_type("BASE64");

                FaceImageBean idCardImage = new FaceImageBean();
                // The ID card photo is a URL stored elsewhere under "IdCardPhoto" and is sent as
                // type URL, so the server fetches it itself.
                idCardImage.setImage(kv.decodeString("IdCardPhoto"));
                idCardImage.setImage_type("URL");
                // 每次比对只提交本次采集图片与身份证照片
                faceImageBeanList.clear();
                faceImageBeanList.add(faceImageBean);
                faceImageBeanList.add(idCardImage);
                Gson gson = new Gson();
                // Gson turns the list into a JSON array of two objects built from each
                // FaceImageBean's fields, in list order.
                String json = gson.toJson(faceImageBeanList);
                Log.e("打印请求json====>", "handleResult: " + json);
                // The token is read again from MMKV at send time and appended to the query string.
                String url = Api.faceServer + "/rest/2.0/face/v3/match?access_token=" + MMKV.defaultMMKV().decodeString("access_token");
                // 创建OkHttpClient实例
                OkHttpClient client = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // 创建RequestBody
                RequestBody body = RequestBody.create(json, JSON);
                // 创建POST请求
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                // 执行请求，并处理响应结果
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // Runs on an OkHttp worker thread, which is why each dialog dismissal
                        // below is posted through runOnUiThread.
                        String responseData = response.body().string();
                        try {
                            JSONObject jsonObject1 = new JSONObject(responseData);
                            // Only an error_msg of exactly "SUCCESS" leads to score checks; any
                            // other value shows the retry toast.
                            String error_msg = jsonObject1.getString("error_msg");
                            if (error_msg.equals("SUCCESS")) {
                                double score = jsonObject1.getJSONObject("result").getDouble("score");
                                double score1 = jsonObject1.getJSONObject("result").getDouble("score");
                                // The comparison is strict: a score of 30.5 passes, while exactly
                                // 30.0 takes the failure popup branch.
                                if (score1 > 30.0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (waitDialog != null && waitDialog.isShowing()) {
                                                waitDialog.dismiss();
                                            }
                                        }
                                    });
                                    if (onlineStateOn != null) {
                                        // The pattern keeps only year, month and day, so
                                        // "today_time" records the date of the check with no time
                                        // of day.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        Date currentTime = new Date();
                                        String formattedTime = sdf.format(currentTime);
                                        kv.encode("today_time", formattedTime);

                                        Toaster.showLong("核验成功,返回请出车");
                                        startActivity(new Intent(FaceHomeActivity.this, MainActivity.class));
                                        FaceHomeActivity.this.finish();

                                    } else {
                                        Toaster.showLong("登录成功！" );
                                        // Marks the session as logged in before MainActivity
                                        // starts, so it reads the flags on launch.
                                        kv.encode("isLogin",true);
                                        kv.encode("isLoginGo",1);
                                        startActivity(new Intent(FaceHomeActivity.this, MainActivity.class));
                                        FaceHomeActivity.this.finish();
                                    }





                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (waitDialog != null && waitDialog.isShowing()) {
                                                waitDialog.dismiss();
                                            }
                                        }
                                    });
                                    // Back press and outside taps are both disabled, so the
                                    // confirm button is the only way to close this popup; it is
                                    // destroyed once dismissed.
                                    popupView = new XPopup.Builder(FaceHomeActivity.this)
                                            .dismissOnBackPressed(false) //按退出键否能关闭弹窗
                                            .dismissOnTouchOutside(false) //点击外部是否关闭弹窗
                                            .hasBlurBg(true) //是否有毛玻璃效果
                                            .isDestroyOnDismiss(true) //弹窗隐藏后是否销毁
                                            .asConfirm("提示", "认证失败，请核实身份信息后重试，如有问题，请联系客服!!",
                                                    "", "知道了",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            popupView.dismiss();
                                                        }
                                                    }, null, true);
                                    popupView.show();
                                }
                            } else {
                                // This covers replies whose error_msg is not "SUCCESS", as opposed
                                // to a low score, which shows the popup.
                                Toaster.showLong("审核对比失败:请重试");
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // The raw reply is printed after it has been handled, whichever branch
                        // ran.
                        System.out.println(responseData);

                    }
                });
            } catch (JSONException e) {
                // A malformed resultJson or a missing dec_image is only printed, and no match
                // request is sent.
                e.printStackTrace();
            }
        }
    }


    /**
     * 活体-面部质量配置
     */
    private void setFaceQualityConfig() {
        // Each threshold is copied from the console config into a fresh FaceLiveConfig. Any
        // exception is printed and swallowed, so startFaceCollect still goes on to start capture.
        consoleConfig = ConsoleConfigManager.getInstance(this).getConfig();
        try {
            FaceLiveConfig config = new FaceLiveConfig();

            // 是否展示结果
            config.setShowResultView(false);
            // 模糊度
            config.setBlurnessValue(consoleConfig.getBlur());
            // 亮度
            config.setBrightnessValue(consoleConfig.getIllumination());
            // 过曝
            config.setBrightnessMaxValue(consoleConfig.getMaxIllumination());
            // 左眼遮挡
            config.setOcclusionLeftEyeValue(consoleConfig.getLeftEyeOcclu());
            // 右眼遮挡
            config.setOcclusionRightEyeValue(consoleConfig.getRightEyeOcclu());
            // 鼻子遮挡
            config.setOcclusionNoseValue(consoleConfig.getNoseOcclu());
            // 嘴巴遮挡
            config.setOcclusionMouthValue(consoleConfig.getMouthOcclu());
            // 左脸颊遮挡
            config.setOcclusionLeftContourValue(consoleConfig.getLeftCheekOcclu());
            // 右脸颊遮挡
            config.setOcclusionRightContourValue(consoleConfig.getRightCheekOcclu());
            // 下巴遮挡
            config.setOcclusionChinValue(consoleConfig.getChinOcclu());
            // 头部姿态pitch角度
            config.setHeadPitchValue(consoleConfig.getPitch());
            // 头部姿态yaw角度
            config.setHeadYawValue(consoleConfig.getYaw());
            // 头部姿态roll角度
            config.setHeadRollValue(consoleConfig.getRoll());

            // 是否保存录制的live视频
            config.setOpenRecord(false);
            // 动作活体--是否开启操作提醒超时弹窗
            config.setIsShowTimeoutDialog(true);
            // 保存图片的类型（0为BASE64）
            config.setOutputImageType(0);
            // 录制视频、失败信息时，有错误是否忽略
            config.setIgnoreRecordError(true);
            // 动作活体--动作随机时是否检测重复动作
            config.setActiveStrict(true);
            // 动作活体--检测第二个动作跟第一个动作是否一致
            config.setChangeAction(false);
            // 语种
            config.setLivenessLanguage("ZH_CN");
            // 是否展示语言切换
            config.setShowLanguageSwitch(true);
            // 姓名
            config.setName("");
            // 身份证号
            config.setIdcardNumber("");
            // 设置模式
            setFaceLivenessConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 活体-模式设置（静默活体、动作活体、静默&动作融合活体）
     */
    private void setFaceLivenessConfig(FaceLiveConfig config) {
        // Branches on face live type 0 to 3. Each branch takes the config's own
        // LivenessValueModel, changes it in place and sets it back. For any other type, model
        // stays null and null is what gets set.
        try {
            LivenessValueModel model = null;
            // Types 0 and 1 both turn on color and action liveness and append the configured
            // actions; only type 1 also sets how many actions are drawn at random.
            if (consoleConfig.getFaceLiveType() == 0) {
                // 静默活体
                FaceLivenessType type = FaceLivenessType.COLORLIVENESS;
                // 开启静默活体
                config.setIsOpenColorLive(true);
                // 开启动作活体
                config.setIsOpenActionLive(true);

                model = config.getLivenessValueModel();

                //动作活体-所有动作
                model.actionList.addAll(consoleConfig.getActions());
                // 静默活体-得分
                model.livenessScore = consoleConfig.getLiveScore();

            } else if (consoleConfig.getFaceLiveType() == 1) {
                // 动作活体
                FaceLivenessType type = FaceLivenessType.ACTIONLIVENESS;
                // 开启静默活体
                config.setIsOpenColorLive(true);
                // 开启动作活体
                config.setIsOpenActionLive(true);

                model = config.getLivenessValueModel();

                //动作活体--选中随机数量中所有动作
                model.actionList.addAll(consoleConfig.getActions());
                // 动作活体--随机数量
                model.actionRandomNumber = consoleConfig.getFaceActionNum();
                // 静默活体-得分
                model.livenessScore = consoleConfig.getLiveScore();

            } else if (consoleConfig.getFaceLiveType() == 2) {
                // 静默活体
                FaceLivenessType type = FaceLivenessType.SILENTLIVENESS;
                // 关闭静默活体
                config.setIsOpenColorLive(false);
                // 关闭动作活体
                config.setIsOpenActionLive(false);

                model = config.getLivenessValueModel();
                // 静默活体-得分
                model.livenessScore = consoleConfig.getLiveScore();

            } else if (consoleConfig.getFaceLiveType() == 3) {
                // 开启静默活体
                config.setIsOpenColorLive(true);
                // 关闭动作活体
                config.setIsOpenActionLive(false);

                model = config.getLivenessValueModel();
            }

            config.setLivenessValueModel(model);
            // Hands the assembled config to the FaceLiveManager singleton; this happens only if
            // nothing above threw.
            FaceLiveManager.getInstance().setFaceConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the FaceServiceManager init in onCreate, releasing the SDK when the screen is
        // destroyed.
        FaceServiceManager.release();
    }
    public void FaceMatch(String data) {

    }
}
