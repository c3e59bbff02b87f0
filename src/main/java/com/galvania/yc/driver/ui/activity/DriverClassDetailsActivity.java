/*
 * Lists the courses under one column, chosen by the topId intent extra, and opens a course when
 * its card is tapped. init sends a single request for page 1 with ten items and an empty cityName.
 * The success callback builds the list, its spacing, its adapter and the tap handler. Each tap
 * passes the course's title, creation time and content as extras to DriverClassItemActivity.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.driverclass.DriverClassDetailsAdapter;
import com.galvania.yc.driver.ui.bean.DriverClassDetailsBean;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

public class DriverClassDetailsActivity extends BaseActivity {
    private RecyclerView rcyDriverClassDetails;
    private MyInfoModel myInfoModel;
    /**
     * Page number sent with the request; nothing here changes it, so only the first page of 10 is
     * loaded.
     */
    private int page=1;
    private DriverClassDetailsAdapter driverClassDetailsAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_class_details;
    }

    @Override
    public void init() {
       // Column id from the intent, sent as columnId.
       String topID= getIntent().getStringExtra("topId");
        rcyDriverClassDetails = findViewById(R.id.rcy_driver_class_details);
        myInfoModel=new MyInfoModel();
        String token= MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String>stringStringHashMap=new HashMap<>();
        stringStringHashMap.put("cityName","");
        stringStringHashMap.put("columnId",topID);
        stringStringHashMap.put("pageNum",String.valueOf(page));
        stringStringHashMap.put("pageSize",String.valueOf(10));
        // The layout manager, the 8-unit spacing and the adapter are set only in the success
        // callback, so the list stays empty if the request fails.
        myInfoModel.getCourseManagementPage(this, token, stringStringHashMap, false, false, this.bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse= (BaseResponse) o;
                if (baseResponse.isOk()){
                    List<DriverClassDetailsBean>data= (List<DriverClassDetailsBean>) baseResponse.getData();
                    rcyDriverClassDetails.setLayoutManager(new LinearLayoutManager(DriverClassDetailsActivity.this));
                    rcyDriverClassDetails.addItemDecoration(new ItemOffsetDecoration(8));
                    driverClassDetailsAdapter=new DriverClassDetailsAdapter(R.layout.item_driver_class_details,data);
                    rcyDriverClassDetails.setAdapter(driverClassDetailsAdapter);
                    // Only taps on the sl_item child view open a course. The handler indexes the
                    // response list by adapter position: tapping the third card sends the third
                    // course's title, time and content.
                    driverClassDetailsAdapter.addChildClickViewIds(R.id.sl_item);
                    driverClassDetailsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                            Intent intent2=new Intent(DriverClassDetailsActivity.this,DriverClassItemActivity.class);
                            intent2.putExtra("title",data.get(position).getCourseTitle());
                            intent2.putExtra("times",data.get(position).getCreateTime());
                            intent2.putExtra("content",data.get(position).getCourseContent());
                            startActivity(intent2);
                        }
                    });
                }else {
                    // A failed response shows the server message and leaves the list empty.
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 shows no toast here; any other error shows its message.
                if (responeThrowable.code!=401){
                    Toaster.showLong(responeThrowable.message);
                }

            }
        });
    }

    /**
     * No presenter or view object; the model is called directly.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
