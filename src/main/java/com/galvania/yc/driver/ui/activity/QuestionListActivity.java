/*
 * Shows the driver's frequently asked questions, fetched from the server each time the screen
 * comes to the foreground. init sets up the status bar, creates MyInfoModel and finds the
 * RecyclerView. onResume then calls getDriverSysProblem, which sends the stored token with
 * userType 2. On success it puts the returned list into a new adapter; a failed response shows the
 * server message.
 */
package com.galvania.yc.driver.ui.activity;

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
import com.galvania.yc.driver.ui.adapter.question.FrequentlyQuestionAdapter;
import com.galvania.yc.driver.ui.bean.DriverSysProblemBean;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

public class QuestionListActivity extends BaseActivity {
    private RecyclerView rlvFrequentlyQuestion;
    private MyInfoModel myInfoModel;

    /**
     * Runs on every return to the screen, so the list is reloaded each time rather than once. It
     * relies on init having already set myInfoModel and the RecyclerView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDriverSysProblem();

    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        myInfoModel = new MyInfoModel();
        rlvFrequentlyQuestion = findViewById(R.id.rlv_frequently_question);
    }

    private void getDriverSysProblem() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("userType", String.valueOf(2));
        // bindToLifecycle ties the request to this activity's lifecycle, so its callbacks follow
        // the screen's lifetime.
        myInfoModel.getDriverSysProblem(this, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // This unchecked cast assumes the model delivers a BaseResponse whose data is a
                // list of DriverSysProblemBean.
                BaseResponse<List<DriverSysProblemBean>> response = (BaseResponse<List<DriverSysProblemBean>>) o;
                if (response.isOk()) {
                    List<DriverSysProblemBean> data = response.getData();
                    // Each successful load installs a new layout manager and adapter, replacing
                    // whatever the previous load showed.
                    rlvFrequentlyQuestion.setLayoutManager(new LinearLayoutManager(QuestionListActivity.this));
                    FrequentlyQuestionAdapter questionAdapter = new FrequentlyQuestionAdapter(QuestionListActivity.this, data);
                    rlvFrequentlyQuestion.setAdapter(questionAdapter);
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                // Errors with code 401 produce no toast here; every other error shows its message.
                if (throwable.code != 401) {
                    Toaster.showLong(throwable.message);
                }
            }
        });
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
    public int getLayoutId() {
        return R.layout.activity_question_list;
    }
}
