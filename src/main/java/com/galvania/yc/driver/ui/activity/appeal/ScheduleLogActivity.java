/*
 * Fetches the progress log for one violation and shows it as a vertical list with a line drawn
 * alongside the items. init binds the RecyclerView, then onResume creates the model, reads the
 * violationId intent extra and requests the log with the token stored in MMKV. A successful
 * response attaches the layout manager, adapter and item decoration, and failures are shown as
 * toasts unless the error code is 401.
 */
package com.galvania.yc.driver.ui.activity.appeal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.AppealsModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.appeal.AppealLogAdapter;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleLogActivity extends BaseActivity {
    private RecyclerView rlvAppealLogList;
    private AppealsModel      appealsModel;
    private AppealLogAdapter appealLogAdapter;

    /**
     * Runs on each resume, so the log is requested again whenever the screen returns to the
     * foreground, not only when it is first created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appealsModel = new AppealsModel();
        String violationId = getIntent().getStringExtra("violationId");
        Log.e("获取数据====", "onResume: " + violationId);
        getScheduleLog(violationId);

    }


    private void getScheduleLog(String violationId) {
        // A missing violationId extra still goes into the map, because HashMap accepts a null
        // value.
        String     token  = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> params = new HashMap<>();
        params.put("violationId", violationId);
        appealsModel.getDriverAppealLog(ScheduleLogActivity.this, token, params, false, false, bindToLifecycle(), new ObserverResponseListener() {

            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    List data = (List) baseResponse.getData();
                    rlvAppealLogList.setLayoutManager(new LinearLayoutManager(ScheduleLogActivity.this));
                    // A null payload is replaced by an empty list so the adapter always gets a
                    // list; the raw List cast leaves element types unchecked here.
                    appealLogAdapter = new AppealLogAdapter(ScheduleLogActivity.this, (data == null ? new ArrayList<>() : data));
                    rlvAppealLogList.setAdapter(appealLogAdapter);
                    rlvAppealLogList.addItemDecoration(new RVItemDecoration(getApplicationContext()));
                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Errors coded 401 stay silent here, so only other failures show their message.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_log;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        rlvAppealLogList = (RecyclerView) findViewById(R.id.rlv_appeal_log_list);
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    /**
     * Only paints in onDraw and adds no item offsets, so the line is drawn beneath the items
     * without shifting them.
     */
    private class RVItemDecoration extends RecyclerView.ItemDecoration {

        private Paint mPaint;

        public RVItemDecoration(Context context) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            // The stroke width of 5 is in raw pixels and is not scaled by density, unlike the
            // line's x and starting y.
            mPaint.setStrokeWidth(5);
            mPaint.setColor(Color.parseColor("#12C1CB"));
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                // Each child's line uses the same x (10dp) and the same start y (15dp from the
                // parent's top) and ends at that child's bottom. With children ending at 100, 200
                // and 300 px, the three overlapping segments read as one line from 15dp down to
                // 300 px.
                float startX = dip2px(getApplicationContext(), 10f);
                float startY = dip2px(getApplicationContext(), 15f);
                float endX = startX;
                float endY = view.getBottom();
                c.drawLine(startX, startY, endX, endY, mPaint);
            }
        }
    }

    /**
     * Converts dp to pixels, rounding positive input to the nearest pixel: at density 2.0, 10dp
     * gives 20.5, which truncates to 20; at density 1.5, 15dp gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
