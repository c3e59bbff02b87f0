/*
 * Full-screen popup, turned to landscape, that shows a sample image and a title for one document
 * photo and lets the user either shoot it with the camera or pick it from the gallery. The host
 * sets the image, title, type and callback through the setters before showing the popup, since
 * onCreate copies mImg and mTitle into the views. mType chooses the route. Types 1 to 3 start the
 * OCR CameraActivity or the system picker with startActivityForResult on the host activity, using
 * a request code picked from substrings of the title, so results arrive in that activity's
 * onActivityResult. Types 4 and 5 go through PictureSelector and deliver to mCallback. Either
 * button then dismisses the popup, and dismissal sets the host back to a white bar.
 */
package com.galvania.yc.driver.view;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.utils.AllRequestCode;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.FileUtil;
import com.galvania.yc.driver.utils.GlideEngine;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;

public class CustomFullScreenPopup extends FullScreenPopupView implements View.OnClickListener {

    /**
     * Cast from the constructor's context: the host must be a FragmentActivity, because it both
     * launches the activities for result and receives their results.
     */
    private final FragmentActivity mContext;
    private ImageView imageView;
    private TextView textView, btnSelectPhoto, btnSelectCamera;

    // 自定义属性
    private int mImg;
    private String mTitle;
    private int mType;
    private OnResultCallbackListener<LocalMedia> mCallback;
    public CustomFullScreenPopup(Context context) {
        super(context);
        mContext = (FragmentActivity) context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_fullscreen_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        imageView = findViewById(R.id.iv_img);
        textView = findViewById(R.id.tv_title);
        btnSelectPhoto = findViewById(R.id.btn_select_photo);
        btnSelectCamera = findViewById(R.id.btn_select_camera);

        btnSelectPhoto.setOnClickListener(this);
        btnSelectCamera.setOnClickListener(this);

        // The image and title are applied here, so setImage and setTitle must be called before the
        // popup is created.
        imageView.setImageResource(mImg);
        textView.setText(mTitle);
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        // The rotation setup runs every time the popup is about to show.
        initRotation();
    }

    /**
     * Turns the content a quarter turn, sizes it to the swapped screen dimensions, then offsets it
     * so its centre lands on the screen centre; rotation pivots on the view's centre by default.
     * Example: width 1080 and height 2340 (display height plus ImmersionBar's action bar height)
     * give a 2340 x 1080 view with Y 630 and X -630, which puts its centre at (540, 1170), the
     * middle of the screen.
     */
    private void initRotation() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels + ImmersionBar.getActionBarHeight(mContext);

        // 内容旋转90度横屏显示，宽高互换后居中
        View view = getPopupContentView();
        view.setRotation(90);
        view.setLayoutParams(new FrameLayout.LayoutParams(height, width));
        // These are integer divisions, so an odd difference loses half a pixel in each offset.
        view.setY((height - width) / 2);
        view.setX((width - height) / 2);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        ImmersionBarUtil.setWhiteBar(mContext);
    }

    public void setImage(int img){
        this.mImg = img;
    }
    public void setTitle(String title){
        this.mTitle = title;
    }
    public void setType(int type){
        this.mType = type;
    }
    public void setCallback(OnResultCallbackListener<LocalMedia> callback){
        this.mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        // Only clicks that ButtonUtils does not report as a fast double click for this id are
        // handled.
        if (!ButtonUtils.getInstance().isFastDoubleClick(mContext, view.getId())) {
            switch (view.getId()) {
                case R.id.btn_select_camera:
                    LogUtils.e(mContext.getLocalClassName());
                    Intent intent = new Intent(mContext, CameraActivity.class);
                    // CameraActivity saves the shot at the path from FileUtil.getSaveFile().
                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                            FileUtil.getSaveFile().getAbsolutePath());

                    if (mType == 1){ //身份证
                        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                                true);
                        // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
                        // 请手动使用CameraNativeHelper初始化和释放模型
                        intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                                true);
                        // The title picks the card side. A type 1 title that matches neither
                        // substring still launches the camera, only without a content type. mTitle
                        // must be non-null for types 1 to 3, since contains is called on it.
                        if (mTitle.contains("正面")){
                            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                    CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                        } else if (mTitle.contains("国徽")){
                            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                    CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                        }
                        mContext.startActivityForResult(intent, AllRequestCode.REQUEST_CODE_CAMERA);
                    } else if (mType == 2){ //驾驶证
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                CameraActivity.CONTENT_TYPE_GENERAL);
                        // For types 2 and 3, an activity is launched only when the title matches
                        // one of the listed pages. With no match nothing starts, yet the popup is
                        // still dismissed below.
                        if (mTitle.contains("驾驶证首页")){
                            mContext.startActivityForResult(intent, AllRequestCode.REQUEST_CODE_DRIVING_LICENSE);
                        } else if (mTitle.contains("驾驶证副页")){
                            mContext.startActivityForResult(intent, AllRequestCode.REQUEST_CODE_DRIVING_LICENSES);
                        }
                    } else if (mType == 3){ //行驶证
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                CameraActivity.CONTENT_TYPE_GENERAL);
                        if (mTitle.contains("行驶证首页")){
                            mContext.startActivityForResult(intent, AllRequestCode.REQUEST_CODE_VEHICLE_LICENSE);
                        } else if (mTitle.contains("行驶证副页")){
                            mContext.startActivityForResult(intent, AllRequestCode.REQUEST_CODE_VEHICLE_LICENSES);
                        } else if (mTitle.contains("人车合照页")) {
                            mContext.startActivityForResult(intent, AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR_C);
                        }
                    } else if (mType == 4 || mType == 5) {
                        // Types 4 and 5 share one PictureSelector setup. The photo goes to
                        // mCallback instead of onActivityResult, so setCallback must have been
                        // called before this click.
                        PictureSelector.create(mContext)
                                .openCamera(SelectMimeType.ofImage())
                                .isCameraRotateImage(true)
                                .setSandboxFileEngine(new UriToFileTransformEngine() {
                                    @Override
                                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                        // Copies the source file into the app sandbox and reports
                                        // the source path together with the sandbox copy; when no
                                        // callback is given, no copy is made.
                                        if (call != null) {
                                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                        }
                                    }
                                })
                                .forResult(mCallback);
                    }
                    // The popup closes right after the chosen flow starts, whichever branch ran,
                    // including when no branch matched.
                    dialog.dismiss();
                    break;

                case R.id.btn_select_photo:
                    // The picker returns the selected image's URI in the result data, under the
                    // request code chosen below.
                    Intent intent_picker = new Intent(Intent.ACTION_PICK);
                    intent_picker.setType("image/*");
                    if (mType == 1){ //身份证
                        if (mTitle.contains("正面")){
                            mContext.startActivityForResult(intent_picker, AllRequestCode.REQUEST_CODE_PICK_IMAGE_FRONT);
                        } else if (mTitle.contains("国徽")){
                            mContext.startActivityForResult(intent_picker, AllRequestCode.REQUEST_CODE_PICK_IMAGE_BACK);
                        }
                    } else if (mType == 2){ //驾驶证
                        if (mTitle.contains("驾驶证首页")){
                            mContext.startActivityForResult(intent_picker, AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_FRONT);
                        } else if (mTitle.contains("驾驶证副页")){
                            mContext.startActivityForResult(intent_picker, AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_BACK);
                        }
                    } else if (mType == 3){ //行驶证
                        if (mTitle.contains("行驶证首页")){
                            mContext.startActivityForResult(intent_picker, AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_FRONT);
                        } else if (mTitle.contains("行驶证副页")){
                            mContext.startActivityForResult(intent_picker, AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_BACK);
                        } else if (mTitle.contains("人车合照页")) {
                            mContext.startActivityForResult(intent_picker, AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR);
                        }
                    } else if (mType == 4 || mType == 5) {
                        // Opens the gallery in single-select mode, with no camera entry and no
                        // GIFs; isDirectReturnSingle hands back the single pick without a confirm
                        // step.
                        PictureSelector.create(mContext)
                                .openGallery(SelectMimeType.ofImage())
                                .setSelectionMode(SelectModeConfig.SINGLE)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .isDisplayCamera(false)
                                .isGif(false)
                                .isDirectReturnSingle(true)
                                .setSandboxFileEngine(new UriToFileTransformEngine() {
                                    @Override
                                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                        if (call != null) {
                                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                        }
                                    }
                                })
                                .forResult(mCallback);
                    }
                    dialog.dismiss();
                    break;
                default:break;
            }

        }
    }
}
