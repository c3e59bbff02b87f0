/*
 * Service-center screen: it fetches the driver's common questions once in init and lists them in a
 * RecyclerView. The request sends userType "2". On success, the callback installs a layout manager
 * and a new DriverSysProblemAdapter holding the returned list. Row taps, filtered through a
 * double-click guard, open the feedback screen, the question list, or show a toast.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.DriverSysProblemAdapter;
import com.galvania.yc.driver.ui.bean.DriverSysProblemBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

/**
 * describe：服务中心
 */
public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Kept as a field, but only used in init to attach the click listener.
     */
    private LinearLayout llQuestion;
    private RecyclerView rlvQuesition;

    private MyInfoModel myInfoModel;
    /**
     * Rebuilt from scratch on each successful load rather than updated in place.
     */
    private DriverSysProblemAdapter driverSysProblemAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_center;
    }


    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        myInfoModel = new MyInfoModel();
        LinearLayout llServiceViolationAppeal = findViewById(R.id.ll_service_violation_appeal);
        LinearLayout llServiceDriverReport = findViewById(R.id.ll_service_driver_report);
        LinearLayout llServiceSuggestFeedback = findViewById(R.id.ll_service_suggest_feedback);
        LinearLayout llServiceViewProgress = findViewById(R.id.ll_service_view_progress);
        llQuestion = findViewById(R.id.ll_question);
        rlvQuesition = findViewById(R.id.rlv_quesition);
        llServiceViolationAppeal.setOnClickListener(this);
        llServiceDriverReport.setOnClickListener(this);
        llServiceSuggestFeedback.setOnClickListener(this);
        llServiceViewProgress.setOnClickListener(this);
        llQuestion.setOnClickListener(this);
        //获取司机常见问题
        getDriverSysProblem();

    }

    //获取司机常见问题
    private void getDriverSysProblem() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> params = new HashMap<>();
        // userType is sent as the string "2".
        params.put("userType", String.valueOf(2));
        myInfoModel.getDriverSysProblem(this, token, params, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<List<DriverSysProblemBean>> baseResponse = (BaseResponse<List<DriverSysProblemBean>>) o;
                if (baseResponse.isOk()) {//请求成功
                    List<DriverSysProblemBean> data = baseResponse.getData();
                    // The layout manager and adapter are only attached once the response arrives,
                    // so the list stays empty until then and also stays empty if the request
                    // fails.
                    rlvQuesition.setLayoutManager(new LinearLayoutManager(ServiceCenterActivity.this));
                    driverSysProblemAdapter = new DriverSysProblemAdapter(ServiceCenterActivity.this, data);
                    rlvQuesition.setAdapter(driverSysProblemAdapter);

                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // 401 errors are silent; other errors show their message as a toast.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id is read before the guard, but the guard checks v.getId() again. A fast repeat tap
        // on the same view returns before any branch runs.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        if (id == R.id.ll_service_violation_appeal) {

        } else if (id == R.id.ll_service_driver_report) {
            // The report row and the feedback row both open SuggestedFeedbackActivity with no
            // extras, so that screen cannot tell which row opened it.
            startActivity(new Intent(ServiceCenterActivity.this, SuggestedFeedbackActivity.class));
        } else if (id == R.id.ll_service_suggest_feedback) {
            startActivity(new Intent(ServiceCenterActivity.this, SuggestedFeedbackActivity.class));
        } else if (id == R.id.ll_service_view_progress) {
            Toaster.showLong("查看进度");
        } else if (id == R.id.ll_question) {
            // Opens the full question list; this screen itself shows only what getDriverSysProblem
            // returned.
            startActivity(new Intent(ServiceCenterActivity.this, QuestionListActivity.class));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
