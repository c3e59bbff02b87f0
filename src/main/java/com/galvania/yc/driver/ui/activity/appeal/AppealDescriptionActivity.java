/*
 * Lets a driver appeal a violation: it takes an appeal reason, a typed description and up to six
 * photos, then posts them with the violation's identifiers from the launching intent. Picked
 * photos go through a chain: the picker callback, then Luban compression in imageZips, then a
 * multipart upload in upHeadPhoto. The upload adds the returned URLs to imgList and shows them in
 * a three-column grid. imgList and the picker selection in list are shared by that chain, by the
 * grid's delete button and by the submit handler, which joins imgList into the appealImg
 * parameter. The reason text shown on screen is set by a sticky EventBus event and checked before
 * submitting.
 */
package com.galvania.yc.driver.ui.activity.appeal;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.lxj.xpopup.XPopup;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.AppealsModel;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.question.ImgListAdapter;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.GlideEngine;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.RequestBodyUtil;
import com.galvania.yc.driver.view.AppealBottomPopup;
import com.galvania.yc.driver.view.WaitDialog;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AppealDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private EditText editAppealReason;
    /**
     * imgList holds the full URLs returned by the upload, in the order they are shown in the grid,
     * and is the only source of the submitted image list.
     */
    private List<String> imgAllList = new ArrayList<>(), imgList = new ArrayList<>();
    private List<String> resultList;
    private RecyclerView rlvImage;
    private MyInfoModel myInfoModel;
    /**
     * The last picker selection, passed back as preselected data when the picker reopens; the
     * grid's delete handler removes the same index here as in imgList.
     */
    private ArrayList<LocalMedia> list;
    /**
     * Collects compressed files as Luban reports them one by one; its size is compared with the
     * request size to know when every file is ready.
     */
    private List<File> fileList = new ArrayList<>();
    private AppealsModel appealsModel;

    private int violationType;
    private String companyId, driverId, id, orderId, questionImg;
    private String photoImg = "";
    private String violationTypeStr;
    private TextView tvAppealArgument;
    private LinearLayout llAppealArgument;
    private TextView tvCenterTitle;
    private WaitDialog waitDialog;
    private int itemType = -1;
    private ShadowLayout btnAppealDescriptionSubmit;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appeal_description;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);

        // The extras identify the violation being appealed and are sent unchanged on submit;
        // violationType falls back to 0 when the extra is absent.
        violationType = getIntent().getIntExtra("violationType", 0);
        violationTypeStr = getIntent().getStringExtra("violationTypeStr");
        driverId = getIntent().getStringExtra("driverId");
        orderId = getIntent().getStringExtra("orderId");
        companyId = getIntent().getStringExtra("companyId");
        id = getIntent().getStringExtra("id");

        myInfoModel = new MyInfoModel();
        appealsModel = new AppealsModel();

        editAppealReason = (EditText) findViewById(R.id.edit_appeal_reason);
        ImageView ivAddImage = (ImageView) findViewById(R.id.iv_add_image);
        llAppealArgument = (LinearLayout) findViewById(R.id.ll_appeal_argument);
        tvCenterTitle = (TextView) findViewById(R.id.tv_center_title);
        tvAppealArgument = (TextView) findViewById(R.id.tv_appeal_argument);

        llAppealArgument.setOnClickListener(this);
        // The violation type label passed in by the caller becomes the screen title.
        tvCenterTitle.setText(violationTypeStr);
        ivAddImage.setOnClickListener(this);

        rlvImage = (RecyclerView) findViewById(R.id.rlv_image);
        btnAppealDescriptionSubmit = (ShadowLayout) findViewById(R.id.btn_appeal_description_submit);
        btnAppealDescriptionSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Drops a second tap on the same view that comes too soon, so one tap cannot open the
        // popup or picker twice or submit twice.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_appeal_argument:
                // Opens the reason chooser as a bottom popup that cannot be closed by tapping
                // outside it.
                AppealBottomPopup appealBottomPopup = new AppealBottomPopup(this);
                new XPopup.Builder(this)
                        .hasNavigationBar(false)//关闭导航栏
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(appealBottomPopup)
                        .show();
                break;
            case R.id.iv_add_image:

                // The picker returns the whole selection, including preselected items. So once a
                // result arrives, both lists are emptied and the full set is compressed and
                // uploaded again, replacing the earlier URLs.
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(6)
                        .setSelectedData(list)
                        .isDisplayCamera(true)
                        .isCameraRotateImage(true)
                        .isDirectReturnSingle(true)
                        .isGif(false)
                        .setSandboxFileEngine(new UriToFileTransformEngine() {
                            // Copies each picked URI into the app sandbox and reports the source
                            // path with its sandbox path, so later steps get a usable file path.
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String srcPath,
                                                                  String mineType, OnKeyValueResultCallbackListener call) {
                                if (call != null) {
                                    call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                }
                            }
                        })
                        .forResult(callback);
                break;
            case R.id.btn_appeal_description_submit:
                Log.e("提交时=====", "onClick: " + new Gson().toJson(imgList.toString()));

                // rebuilt from the current images on every attempt
                photoImg = "";
                // Each URL is put in front of the string built so far, so for imgList [a, b, c]
                // the result is "c,b,a,", and an empty list sends "".
                if (imgList.size() > 0) {
                    for (int i = 0; i < imgList.size(); i++) {
                        photoImg = imgList.get(i) + "," + photoImg;
                    }
                }

                // The description is checked first and the reason second; the reason counts as
                // unset when it is empty or still shows the placeholder prompt.
                if (editAppealReason.getText().toString().equals("")) {
                    Toaster.showLong("请输入投诉内容！");
                } else if (tvAppealArgument.getText().toString().equals("请选择申诉理由") || tvAppealArgument.getText().toString().equals("")) {
                    Toaster.showLong("请选择申诉理由");
                } else {
                    String token = MMKV.defaultMMKV().decodeString("token");
                    HashMap<String, String> param = new HashMap<>();
                    param.put("appealContent", editAppealReason.getText().toString());
                    param.put("appealImg", photoImg);
                    // appealSource is always "1", and appealType is the violationType extra turned
                    // into a string.
                    param.put("appealSource", String.valueOf(1));
                    param.put("appealReason", tvAppealArgument.getText().toString());
                    param.put("appealType", String.valueOf(violationType));
                    param.put("companyId", companyId);
                    param.put("orderId", orderId);
                    param.put("violationDriverId", driverId);
                    param.put("violationId", id);
                    appealsModel.updateDriverAppeal(this, token, param, false, false, bindToLifecycle(), new ObserverResponseListener() {
                        @Override
                        public void onNext(Object o) {
                            BaseResponse baseResponse = (BaseResponse) o;
                            // On success the screen closes 500 ms later through a main-thread
                            // Handler, which leaves the success toast time to appear first.
                            if (baseResponse.isOk()) {
                                Toaster.showLong("提交成功!");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);
                            } else {
                                Toaster.showLong(baseResponse.getMsg());
                            }
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                            // A 401 response shows no toast here; any other error shows its
                            // message.
                            if (responeThrowable.code != 401) {
                                Toaster.showLong(responeThrowable.message);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sticky, so a value posted before this screen subscribes is still delivered; it runs on the
     * main thread because it writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(HashMap<String, String> stringHashMap) {
        String str = stringHashMap.get("str");
        // An empty "str" is ignored and the reason already shown stays in place.
        if (!str.equals("")) {
            tvAppealArgument.setText(str);
        }
    }

    private OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> list) {
            // Copies the returned selection into the field so the next picker launch preselects
            // exactly these items.
            AppealDescriptionActivity.this.list = new ArrayList<>();
            List<String> photos = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                photos.add(list.get(i).getAvailablePath());
                AppealDescriptionActivity.this.list.add(list.get(i));
            }
            // Both lists are cleared before compression starts, so the fileList count restarts at
            // zero for the new batch and imgList ends up holding only the new upload's URLs.
            fileList.clear();
            imgList.clear();
            imageZips(photos);
        }

        @Override
        public void onCancel() {

        }
    };

    public void imageZips(List<String> photos) {
        Luban.with(this)
                .load(photos)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths that are empty or end in ".gif" (checked without regard to case)
                        // are kept out of compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Luban reports files one at a time. With three photos, the upload starts on the
                // third onSuccess only. If any one compression fails, the counts never match, and
                // that batch is not uploaded.
                fileList.add(file);
                if (photos.size() == fileList.size()) {
                    waitDialog = new WaitDialog(AppealDescriptionActivity.this, R.style.MyDialogStyle);
                    waitDialog.setMessage("上传中...");
                    waitDialog.show();
                    upHeadPhoto(fileList);
                }
            }

            @Override
            public void onError(Throwable e) {
                Toaster.showLong("图片压缩失败，请重新选择");
            }
        }).launch();
    }

    /**
     * Sends every compressed file as a "files" multipart part into the complaintFeedback folder,
     * then rebuilds the grid from the returned paths.
     */
    private void upHeadPhoto(List<File> photos) {
        questionImg = "";

        List<MultipartBody.Part> parts = RequestBodyUtil.filesToMultipartBodyParts(photos, "files");
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> param = new HashMap<>();
        param.put("folderName", "complaintFeedback");
        myInfoModel.upPhotoList(this, token, parts, param, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    // Each returned relative path gets Api.baseFileUrl put in front and is added
                    // to imgList; questionImg ends up holding only the last URL.
                    List<String> listImg = (List<String>) baseResponse.getData();
                    for (int i = 0; i < listImg.size(); i++) {
                        questionImg = Api.baseFileUrl + listImg.get(i);
                        imgList.add(questionImg);
                    }
                    // A new layout manager and adapter are created on every upload, which replaces
                    // the grid shown for the earlier batch.
                    rlvImage.setLayoutManager(new GridLayoutManager(AppealDescriptionActivity.this, 3));
                    ImgListAdapter mImgAdapter = new ImgListAdapter(R.layout.item_image, imgList);
                    rlvImage.setAdapter(mImgAdapter);
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    mImgAdapter.addChildClickViewIds(R.id.iv_delete_img);
                    mImgAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            switch (view.getId()) {
                                case R.id.iv_delete_img:
                                    // The same position is removed from imgList and from the
                                    // picker selection, so the next picker launch preselects only
                                    // the images still shown.
                                    imgList.remove(position);
                                    list.remove(position);
                                    mImgAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // The wait dialog is dismissed here only together with the toast, that is, for
                // error codes other than 401.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }
        });
    }

}
