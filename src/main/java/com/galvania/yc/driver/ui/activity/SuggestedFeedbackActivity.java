/*
 * Screen where a driver files a feedback report against one order: it picks an order, a category,
 * free text and up to six optional photos, then posts them together. The order comes from the
 * first entry of the order list or from a sticky OrderBean event, and both paths fill the same
 * three text views and `orderId`. Photos go from the picker callback to Luban compression to a
 * multipart upload, and the returned paths become `imgList`. `getSubmit` joins `imgList` into one
 * string and sends it with `orderId`, `itemType` and the text. It refuses to send until an order,
 * a category and non-empty text are set.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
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
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.model.MyOrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.question.ImgListAdapter;
import com.galvania.yc.driver.ui.adapter.question.ItemQueAdapter;
import com.galvania.yc.driver.ui.bean.ItemQueBean;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.AndroidUtil;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.GlideEngine;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.RequestBodyUtil;
import com.galvania.yc.driver.view.AllOrderBottomPopup;
import com.galvania.yc.driver.view.WaitDialog;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 建议反馈界面
 */
public class SuggestedFeedbackActivity extends BaseActivity implements View.OnClickListener, ItemQueAdapter.OnItemClickListener {
    /**
     * Two separate models: this one performs the photo upload, while the order model handles both
     * the order list and the report submission.
     */
    private MyInfoModel myInfoModel;
    private MyOrderModel myOrderModel;
    private TextView tvUserStart, tvUserEnd, tvOrderTime;
    /**
     * Null until an order is loaded or chosen; `onResume` uses null to decide whether to fetch the
     * default order, and `getSubmit` rejects null or empty.
     */
    private String orderId;
    private RecyclerView rlvItemQuestion, rlvImgList;
    private EditText editOtherReason;
    private WaitDialog waitDialog;
    /**
     * Each picker result replaces the previous state: the raw selection, the compressed files and
     * the uploaded URLs are all reset before the new set is compressed.
     */
    private OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            list = new ArrayList<>();
            fileList.clear();
            SuggestedFeedbackActivity.this.imgList.clear();
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                imgList.add(result.get(i).getAvailablePath());
                list.add(result.get(i));
            }
            imageZips(imgList);
        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Never changed here, so the default order always comes from page one.
     */
    private int page = 1;
    private List<String> questionItem = new ArrayList<>();
    private List<ItemQueBean> questionItem1 = new ArrayList<>();
    /*问题类型*/
    private ItemQueAdapter itemQueAdapter;
    /*投收图片*/
    private String questionImg;

    /**
     * Rebuilt from `imgList` on every submit attempt, so a failed attempt leaves nothing stale
     * behind.
     */
    private String photoImg = "";
    /**
     * Stays null until the first pick; it is handed back to the picker as the preselected set and
     * trimmed by position when an uploaded image is deleted.
     */
    private ArrayList<LocalMedia> list;
    /**
     * -1 means no category chosen; `onItemClick` sets 1 to 4, and `getSubmit` sends this value as
     * `driverReportType`.
     */
    private int itemType = -1;
    /**
     * Fills up as compressions finish; its size, compared with the requested count, is the only
     * signal that every image is ready to upload.
     */
    private List<File> fileList = new ArrayList<>();
    private List<String> imgAllList = new ArrayList<>();
    /**
     * Full URLs of uploaded images, also the backing list of the grid adapter, so removing from it
     * removes the thumbnail.
     */
    private List<String> imgList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Until the driver picks an order, the first order from page one is the default. A chosen
        // order is kept when the screen comes back, e.g. from the picture picker.
        if (orderId == null) {
            getOrderList();
        }
    }

    /**
     * Asks for the first 10 orders with search status "2" and shows only the first one as the
     * default. The token is read from MMKV under "token" for every request in this screen.
     */
    private void getOrderList() {
        String userToke = MMKV.defaultMMKV().decodeString("token");
        //获取选择的订单传参
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", "10");
        map.put("searchStatus", "2");

        myOrderModel.getMyOrderList(this, userToke, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object response) {
                if (((BaseResponse) response).isOk()) {
                    List<OrderBean> orderBeanList = (List<OrderBean>) ((BaseResponse) response).getData();
                    // An empty page leaves `orderId` null, so the next `onResume` tries again.
                    if (orderBeanList.size() > 0) {
                        orderId = orderBeanList.get(0).getId();
                        tvOrderTime.setText(orderBeanList.get(0).getOrderCreateTime());
                        tvUserStart.setText(orderBeanList.get(0).getStartAddress());
                        // A non-empty new destination wins over the estimated one; `onEvent`
                        // applies the same rule to keep both paths consistent.
                        if (orderBeanList.get(0).getDestinationNewAddress() != null && !orderBeanList.get(0).getDestinationNewAddress().isEmpty()) {
                            tvUserEnd.setText(orderBeanList.get(0).getDestinationNewAddress());
                        } else {
                            tvUserEnd.setText(orderBeanList.get(0).getEstimatedDestinationAddress());
                        }
                    }
                } else {
                    Toaster.showLong(((BaseResponse) response).getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Errors with code 401 show no toast in this screen; every other error code shows
                // its message.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }

    /**
     * Wires the click targets and builds the horizontal category list. The four labels added here
     * must match the strings compared in `onItemClick`, or a tap will not change `itemType`.
     */
    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);

        myInfoModel = new MyInfoModel();
        myOrderModel = new MyOrderModel();

        editOtherReason = findViewById(R.id.edit_other_reason);
        TextView tvAllOrder = findViewById(R.id.tv_all_order);
        tvUserStart = findViewById(R.id.tv_user_start);
        tvUserEnd = findViewById(R.id.tv_user_end);
        tvOrderTime = findViewById(R.id.tv_order_time);

        tvAllOrder.setOnClickListener(this);

        rlvItemQuestion = findViewById(R.id.rlv_item_question);

        ImageView ivAddImage = findViewById(R.id.iv_add_image);
        ivAddImage.setOnClickListener(this);


        ShadowLayout btnSuggestedFeedbackSubmit = findViewById(R.id.btn_suggested_feedback_submit);
        btnSuggestedFeedbackSubmit.setOnClickListener(this);

        rlvImgList = findViewById(R.id.rlv_img_list);


        questionItem1.add(new ItemQueBean("发票问题", false));
        questionItem1.add(new ItemQueBean("捡到乘客物品", false));
        questionItem1.add(new ItemQueBean("产品建议", false));
        questionItem1.add(new ItemQueBean("其他", false));

        itemQueAdapter = new ItemQueAdapter(questionItem1, this);
        rlvItemQuestion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rlvItemQuestion.setAdapter(itemQueAdapter);


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_add_image) {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // The picker reopens with the previous selection (setSelectedData(list)), so the whole
            // set is compressed and uploaded again. Clearing in onResult keeps the count check in
            // imageZips and the shown URLs free of earlier entries.
            PictureSelector.create(SuggestedFeedbackActivity.this)
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectionMode(2)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(6)
                    .setSelectedData(list)
                    .isDisplayCamera(true)
                    .isCameraRotateImage(true)
                    .isDirectReturnSingle(true)
                    .isGif(false)
                    .setSandboxFileEngine(new UriToFileTransformEngine() {
                        // Copies each picked file into the app sandbox with
                        // `SandboxTransformUtils` and reports the copy keyed by its source path.
                        // `getAvailablePath` in the callback can then return a readable file path.
                        @Override
                        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                            if (call != null) {
                                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                            }
                        }
                    })
                    .forResult(callback);
        } else if (view.getId() == R.id.tv_all_order) {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            AllOrderBottomPopup allOrderBottomPopup = new AllOrderBottomPopup(this);
            new XPopup.Builder(this)
                    .hasNavigationBar(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(allOrderBottomPopup)
                    .show();
        } else if (view.getId() == R.id.btn_suggested_feedback_submit) {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            getSubmit();
        }

    }

    /**
     * Compresses every path in `listImg` and starts one upload only when all of them have produced
     * a file. With three images, the third `onSuccess` brings `fileList` to size 3 and triggers
     * the upload. If any image fails, the count never matches and nothing is uploaded.
     * `ignoreBy(100)` leaves files under 100 KB as they are.
     */
    public void imageZips(List<String> listImg) {
        Luban.with(this)
                .load(listImg)                                   //传人要压缩的图片列表
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Only non-empty paths that do not end in ".gif", in any letter case, pass
                        // this predicate for compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        fileList.add(file);
                        if (listImg.size() == fileList.size()) {
                            // A new wait dialog is created per upload; `upHeadPhoto` dismisses it
                            // on success, on server failure, and on any error except 401.
                            waitDialog = new WaitDialog(SuggestedFeedbackActivity.this, R.style.MyDialogStyle);
                            waitDialog.setMessage("上传中...");
                            waitDialog.show();
                            upHeadPhoto(fileList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The partial `fileList` is kept, and the next pick clears it in
                        // `callback`.
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();    //启动压缩

    }

    /**
     * Validation runs in a fixed order: order, then category, then text. Only the first missing
     * piece is reported, and nothing is sent until all three are present. The text check compares
     * against "" only, so text made of spaces passes.
     */
    private void getSubmit() {
        photoImg = "";
        if (imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                // Each URL is prepended, so the order reverses and a trailing comma remains. With
                // `imgList` = [a, b], the loop gives "a," and then "b,a,". With no images,
                // `photoImg` stays "".
                photoImg = imgList.get(i) + "," + photoImg;
            }
        }
        if (orderId == null || orderId.isEmpty()) {
            Toaster.showLong("请选择订单");
            return;
        }

        if (itemType == -1) {
            Toaster.showLong("请选择投诉类型");
            return;
        } else if (editOtherReason.getText().toString().equals("")) {
            Toaster.showLong("请输入投诉内容！");
            return;
        }
        String userToke = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();

        map.put("orderId", orderId);
        // Sends the numeric category from `onItemClick`, not the label shown to the driver.
        map.put("driverReportType", String.valueOf(itemType));
        map.put("reportContent", editOtherReason.getText().toString());
        map.put("reportImg", photoImg);


        myOrderModel.driverReportFeedback(this, userToke, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object response) {
                if (((BaseResponse) response).isOk()) {
                    Toaster.showLong("反馈成功！");
                    // Closes the screen one second after the success toast; a failure keeps the
                    // screen open with the entered data.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    Toaster.showLong(((BaseResponse) response).getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }

    /**
     * Receives a chosen order on the main thread, so the views can be set directly. It overwrites
     * `orderId` and the three views in the same way as the default-order path.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OrderBean orderBean) {
        if (orderBean != null) {
            // Taken once, so a later visit opens on the default order again.
            EventBus.getDefault().removeStickyEvent(orderBean);
            orderId = orderBean.getId();
            tvOrderTime.setText(orderBean.getOrderCreateTime());
            tvUserStart.setText(orderBean.getStartAddress());
            if (orderBean.getDestinationNewAddress() != null && !orderBean.getDestinationNewAddress().isEmpty()) {
                tvUserEnd.setText(orderBean.getDestinationNewAddress());
            } else {
                tvUserEnd.setText(orderBean.getEstimatedDestinationAddress());
            }
        }
    }

    /**
     * Uploads all compressed files as parts named "files" into folder "complaintFeedback". Each
     * returned path is prefixed with `Api.baseFileUrl` and appended to `imgList`. `questionImg`
     * ends up holding only the last URL.
     */
    private void upHeadPhoto(List<File> file) {
        this.questionImg = "";
        //把文件转换成Requestbody
        List<MultipartBody.Part> bodyParts = RequestBodyUtil.filesToMultipartBodyParts(file, "files");

        String userToke = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("folderName", "complaintFeedback");
        myInfoModel.upPhotoList(this, userToke, bodyParts, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object response) {
                if (((BaseResponse) response).isOk()) {
                    List<String> data = (List<String>) ((BaseResponse) response).getData();
                    for (int i = 0; i < data.size(); i++) {

                        questionImg = Api.baseFileUrl + data.get(i);
                        imgList.add(questionImg);

                    }
                    //三列网格显示已上传图片
                    rlvImgList.setLayoutManager(new GridLayoutManager(SuggestedFeedbackActivity.this, 3));
                    // A new adapter is built over the shared `imgList` on every upload, so the
                    // grid always shows the current list.
                    ImgListAdapter personalHomeAdapter = new ImgListAdapter(R.layout.item_image, imgList);

                    rlvImgList.setAdapter(personalHomeAdapter);

                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }

                    personalHomeAdapter.addChildClickViewIds(R.id.iv_delete_img);
                    personalHomeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                            if (view.getId() == R.id.iv_delete_img) {
                                // The same position is removed from `imgList` and `list`, which
                                // relies on both lists holding the images in the same order.
                                imgList.remove(position);
                                list.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // On a rejected upload `imgList` stays empty, because `callback` cleared it
                    // before compression, so no earlier images are submitted.
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    Toaster.showLong(((BaseResponse) response).getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * No presenter or view is supplied; this screen calls its models directly instead.
     */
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
        return R.layout.activity_suggested_feedback;
    }

    /**
     * Maps a category label to its report type: "发票问题" gives 1, "捡到乘客物品" 2, "产品建议" 3 and "其他" 4.
     * Any other label leaves `itemType` unchanged.
     */
    @Override
    public void onItemClick(ItemQueBean itemQueBean) {
        if (itemQueBean.getItemName().equals("发票问题")) {
            this.itemType = 1;
        } else if (itemQueBean.getItemName().equals("捡到乘客物品")) {
            this.itemType = 2;
        } else if (itemQueBean.getItemName().equals("产品建议")) {
            this.itemType = 3;
        } else if (itemQueBean.getItemName().equals("其他")) {
            this.itemType = 4;
        }

    }

}
