/*
 * Driver profile screen. It shows the nickname, phone and avatar loaded through MyInfoModel, and
 * lets the driver change the avatar or nickname, or open the phone and log-off screens. Changing
 * the avatar is a chain: PictureSelector returns one image to callback, which shows a WaitDialog
 * and calls upHeadPhoto. upHeadPhoto uploads the file and builds headImg from Api.baseFileUrl plus
 * the returned path, and modifyHead then saves that URL as the avatar. A nickname change goes
 * through an XPopup input dialog to updateDriverNickName. Each successful change reloads the
 * profile with getMyInfo, and the cached phone, nickName and headImg fields carry the last loaded
 * values into the click handlers.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.MyInfoBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.GlideEngine;
import com.galvania.yc.driver.utils.GlideUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.RequestBodyUtil;
import com.galvania.yc.driver.view.WaitDialog;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    private MyInfoModel myInfoModel;
    private ImageView ivMyHead;
    private TextView tvMyName, tvMyPhone;
    /**
     * Values from the last getMyInfo. phone is passed to MyPhoneActivity and nickName prefills the
     * rename dialog. headImg feeds the image viewer and is overwritten by an upload result.
     */
    private String phone,nickName,headImg;
    /**
     * The nickname dialog, kept so updateDriverNickName can close it on success and onDestroy can
     * release it.
     */
    private BasePopupView popupView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }


    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        myInfoModel = new MyInfoModel<>();
        LinearLayout llMyInfoHead = findViewById(R.id.ll_my_info_head);
        LinearLayout llMyInfoName = findViewById(R.id.ll_my_info_name);
        LinearLayout llMyInfoPhone = findViewById(R.id.ll_my_info_phone);
        LinearLayout llMyInfoLogout = findViewById(R.id.ll_my_info_logout);
        ivMyHead = findViewById(R.id.iv_my_head);
        tvMyName = findViewById(R.id.tv_my_name);
        tvMyPhone = findViewById(R.id.tv_my_phone);
        ivMyHead.setOnClickListener(this);
        llMyInfoHead.setOnClickListener(this);
        llMyInfoName.setOnClickListener(this);
        llMyInfoPhone.setOnClickListener(this);
        llMyInfoLogout.setOnClickListener(this);
        // The profile loads once here; after that it reloads only when an edit succeeds.
        getMyInfo();
    }

    private void getMyInfo() {
        String token = MMKV.defaultMMKV().decodeString("token");
        myInfoModel.getDriverMyInfo(this, token, false, false, this.<BaseResponse>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    nickName = ((MyInfoBean)response.getData()).getNickname();
                    phone = ((MyInfoBean)response.getData()).getMobilePhone();
                    tvMyName.setText(((MyInfoBean)response.getData()).getNickname());
                    tvMyPhone.setText(((MyInfoBean)response.getData()).getMobilePhone());
                    // The avatar is only loaded when it is non-null. Otherwise headImg keeps its
                    // earlier value, which is null at first, so tapping the image opens nothing.
                    if (((MyInfoBean)response.getData()).getAvatar() != null){
                        headImg = String.valueOf(((MyInfoBean) response.getData()).getAvatar());
                        GlideUtils.with(MyInfoActivity.this).displayImage(headImg,ivMyHead);
                    }

                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 is skipped here with no toast.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    /**
     * Created in callback.onResult before the upload starts. It is dismissed when the upload chain
     * ends with success, a failed response or a non-401 error.
     */
    private WaitDialog waitDialog;

    @Override
    public void onClick(View view) {
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, view.getId())) {
            switch (view.getId()) {
                case R.id.ll_my_info_head:
                    // 从相册选择单张图片作为头像
                    PictureSelector.create(this)
                            .openGallery(SelectMimeType.ofImage())
                            .setSelectionMode(1)
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .isDisplayCamera(true)
                            .isCameraRotateImage(true)
                            .isDirectReturnSingle(true)
                            .isGif(false)
                            .setSandboxFileEngine(new UriToFileTransformEngine() {
                                @Override
                                public void onUriToFileAsyncTransform(Context context, String srcPath,
                                                                      String mineType, OnKeyValueResultCallbackListener call) {
                                    // Copies the chosen file into the app sandbox and reports the
                                    // copy keyed by its source path, so the selector can pair the
                                    // copy with that media item.
                                    if (call != null) {
                                        call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox
                                                (context, srcPath, mineType));
                                    }
                                }
                            })
                            .forResult(callback);
                    break;
                case R.id.ll_my_info_name:
                    // The dialog neither closes on an outside touch nor on confirm (autoDismiss
                    // false). An empty entry or a failed update therefore keeps it open for
                    // another try. It is prefilled with the cached nickName.
                    popupView = new XPopup.Builder(this).dismissOnTouchOutside(false).autoDismiss(false).autoOpenSoftInput(true).autoFocusEditText(false).asInputConfirm("修改昵称", "", nickName, "", new OnInputConfirmListener() {
                        @Override
                        public void onConfirm(String text) {
                            // Empty text is rejected with a toast and no request is sent; the
                            // dialog stays open.
                            if (TextUtils.isEmpty(text)) {
                                Toaster.showLong("请输入新的昵称");
                                return;
                            }
                            updateDriverNickName(text);
                        }
                    }).show();

                    break;
                case R.id.ll_my_info_phone:
                    Intent intent = new Intent(this, MyPhoneActivity.class);
                    // Holds the phone from the last getMyInfo, or null if that has not returned
                    // yet.
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    break;
                case R.id.ll_my_info_logout:
                    startActivity(new Intent(this, LogOffActivity.class));
                    break;
                case R.id.iv_my_head:
                    // The viewer opens only once an avatar URL has been loaded or uploaded.
                    if (!TextUtils.isEmpty(headImg)) {
                        new XPopup.Builder(this).asImageViewer(ivMyHead, headImg, new SmartGlideImageLoader()).show();
                    }
                    break;


            }

        }
    }

    /**
     * 更换司机头像
     */
    private void upHeadPhoto(String path) {
        // The file is sent as a multipart part named "file", with folderName "avatar" as an extra
        // field.
        MultipartBody.Part body = RequestBodyUtil.filesTopartBodyParts(new File(path), "file");
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("folderName", "avatar");
        myInfoModel.upPhoto(this, token, body, map, false, false, this.<BaseResponse>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    // The returned path is appended to Api.baseFileUrl with no separator added, so
                    // it must fit the base URL as is.
                    headImg = Api.baseFileUrl +response.getData();
                    // Runs only after a successful upload, and relies on headImg already holding
                    // the new URL.
                    modifyHead();
                } else {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    Toaster.showLong(response.getMsg());
                }
            }


            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }
        });
    }


    private void modifyHead() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        // Sends the URL that upHeadPhoto just stored in headImg.
        map.put("avatar", headImg);
        myInfoModel.updateDriverAvatar(this, token, map, false, false, this.<BaseResponse>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    Toaster.showLong("头像修改成功");
                    // Reloads so the displayed avatar and the cached fields come from the server.
                    getMyInfo();
                } else {
                    Toaster.showLong(response.getMsg());
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 修改司机昵称
     */
    private void updateDriverNickName(String nickName) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        // The parameter shadows the nickName field, which is not updated here; getMyInfo refreshes
        // it after success.
        map.put("nickname", nickName);
        myInfoModel.updateDriverNickName(this, token, map, true, false, this.<BaseResponse>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    // The dialog is closed only on success. On failure it stays open with the
                    // typed text.
                    if (popupView != null && popupView.isShow()) {
                        popupView.dismiss();
                    }
                    Toaster.showLong("昵称修改成功");
                    getMyInfo();
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    /**
     * Receives the PictureSelector result and starts the upload chain, showing the WaitDialog
     * first so it covers both upHeadPhoto and modifyHead.
     */
    private OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            waitDialog = new WaitDialog(MyInfoActivity.this, R.style.MyDialogStyle);
            waitDialog.setMessage("上传中...");
            waitDialog.show();
            // Only the first item is used, which matches single selection mode.
            upHeadPhoto(result.get(0).getAvailablePath());
        }

        @Override
        public void onCancel() {
            // 取消
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only if the nickname dialog was ever created.
        if (popupView != null) {
            popupView.onDestroy();
        }
    }
}
