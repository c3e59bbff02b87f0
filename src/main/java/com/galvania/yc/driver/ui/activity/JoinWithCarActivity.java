/*
 * Runs the joining step where a driver picks a city and an operating company and accepts an
 * agreement before moving on to the ID card step. In init, the incoming drivingState decides
 * between locating the device or loading the saved certification, and some paths do both. Location
 * results feed the presenter's area request. getAreaListResult builds the city picker, and
 * getDeptsResult offers the companies for the chosen areaCode. The fields areaCode, companyId and
 * isRead are shared by all these callbacks, and onClick checks them before starting
 * JoinIdCardActivity.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.AddContract;
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.presenter.AddPresenter;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.ScrollNotificationAdapter;
import com.galvania.yc.driver.ui.bean.CityBean;
import com.galvania.yc.driver.ui.bean.DeptBean;
import com.galvania.yc.driver.ui.bean.DriverCertifyBean;
import com.galvania.yc.driver.ui.bean.ScrollNotificationBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.TextAddressLoader;
import com.galvania.yc.driver.utils.TextAddressParser;
import com.galvania.yc.driver.view.VerticalScrollLayout;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加盟入驻
 */
public class JoinWithCarActivity extends BaseActivity<AddContract.View, AddContract.Presenter> implements View.OnClickListener, AddContract.View {
    private ShadowLayout btnNext;
    private AuthModel authModel;
    private TextView tvMyCity, tvZhArea;
    /**
     * Stays null until getAreaListResult gets a successful, non-empty area list, so tapping the
     * city label before then starts location again rather than showing a picker.
     */
    private AddressPicker picker = null;
    private ImageView ivReadXy;
    /**
     * Set by the agreement icon toggle or by a loaded certification, and checked last before
     * continuing.
     */
    private boolean isRead = false;
    /**
     * Filled by a company choice in getDeptsResult or by the certification. It is cleared when a
     * different city is picked, so a company from another city cannot be submitted.
     */
    private String companyId;
    private GeocodeSearch geocoderSearch;
    private AMapLocationClient locationClient;
    private String province;
    private String city;
    /**
     * City-level code that all requests and the next screen use. It comes from location (six-digit
     * code with its last two digits forced to "00"), from the picker, or from the certification.
     */
    private String areaCode;
    private VerticalScrollLayout scrollLayout;

    private String isRentCar;
    /**
     * Like insuranceState, it defaults to -1 when the extra is missing and is only passed on to
     * the next screen.
     */
    private int carState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_with_car;
    }

    @Override
    public AddContract.View createView() {
        return this;
    }

    @Override
    public AddContract.Presenter createPresenter() {
        return new AddPresenter(this);
    }

    private int insuranceState;
    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        authModel = new AuthModel();

        scrollLayout = findViewById(R.id.scroll_layout);
        LinearLayout llCity = findViewById(R.id.ll_select_area);
        tvZhArea = findViewById(R.id.tv_zh_area);
        ivReadXy = findViewById(R.id.iv_read_xy);
        TextView tvXy = findViewById(R.id.tv_xy);
        tvMyCity = findViewById(R.id.tv_my_city);
        btnNext = findViewById(R.id.btn_add);
        TextView tvAdvisory = findViewById(R.id.tv_advisory);

        llCity.setOnClickListener(this);
        tvMyCity.setOnClickListener(this);
        // Flips isRead and swaps the icon between the selected and unselected images. There is no
        // fast-click guard, unlike the shared onClick.
        ivReadXy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRead) {
                    isRead = true;
                    ivReadXy.setImageResource(R.mipmap.yes_select);
                } else {
                    isRead = false;
                    ivReadXy.setImageResource(R.mipmap.no_select);
                }
            }
        });
        tvXy.setOnClickListener(this);
        tvAdvisory.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        isRentCar = getIntent().getStringExtra("isRentCar");
        // -1 is the fallback when the extra is absent; the value is not checked here, only
        // forwarded.
        carState = getIntent().getIntExtra("carState", -1);
        insuranceState = getIntent().getIntExtra("insuranceState", -1);

        if (getIntent().getIntExtra("drivingState", -1) == 3) {
            llCity.setClickable(true);
            tvMyCity.setClickable(true);
            //获取经纬度，逆地理位置状态城市
            try {
                geocoderSearch = new GeocodeSearch(this);
                initLocation();
            } catch (Exception e) {
                // Rethrows any failure from creating the geocoder or client as unchecked, so setup
                // errors crash the activity instead of being ignored.
                throw new RuntimeException(e);
            }
        } else if (getIntent().getIntExtra("drivingState", -1) == 0||getIntent().getIntExtra("drivingState", -1) == 1) {
            // With state 0 or 1 the city and company cannot be changed, so the values from
            // getDrivingInfo are the ones submitted.
            llCity.setClickable(false);
            tvMyCity.setClickable(false);
            getDrivingInfo();
        } else {
            llCity.setClickable(true);
            tvMyCity.setClickable(true);
            //获取经纬度，逆地理位置状态城市
            try {
                geocoderSearch = new GeocodeSearch(this);
                initLocation();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            getDrivingInfo();
        }
        getData();
    }

    /**
     * Destroys any earlier client before making a new one, so repeated calls from onClick keep
     * only one active client. The client reports a single fresh fix with caching off to
     * mAmapLocationListener.
     */
    private void initLocation() throws Exception {
        //初始化client
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置是否只定位一次
        option.setOnceLocation(true);
        //关闭缓存机制
        option.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(option);
        //设置定位回调监听
        locationClient.setLocationListener(mAmapLocationListener);
        //启动定位
        locationClient.startLocation();
    }

    //声明定位回调监听器
    AMapLocationListener mAmapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                LogUtils.e(amapLocation.toStr());
                if (amapLocation.getErrorCode() == 0) {

                    if (TextUtils.isEmpty(amapLocation.getAdCode())) {
                        LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                        //地址和经纬度坐标的搜索设置
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
                        // Reverse geocoding is asynchronous, so the province, city and areaCode
                        // update in onRegeocodeSearched, after this method returns.
                        geocoderSearch.getFromLocationAsyn(query);
                        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                                if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                                        || regeocodeResult.getRegeocodeAddress() == null
                                        || TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getAdCode())) {
                                    tvMyCity.setText("请选择");
                                    initCityPicker();
                                    return;
                                }
                                String adCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                                province = regeocodeResult.getRegeocodeAddress().getProvince();
                                city = regeocodeResult.getRegeocodeAddress().getCity();
                                // Keeps the first four digits and appends "00" to get the
                                // city-level code. For example, "410105" becomes "410100". An
                                // adcode shorter than four characters would make substring throw.
                                areaCode = adCode.substring(0, 4) + "00";

                                initCityPicker();
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }
                        });
                    } else {
                        province = amapLocation.getProvince();
                        city = amapLocation.getCity();
                        String adCode = amapLocation.getAdCode();
                        areaCode = adCode.substring(0, 4) + "00";
                        initCityPicker();
                    }
                } else {
                    tvMyCity.setText("请选择");
                    initCityPicker();
                }
            } else {
                tvMyCity.setText("请选择");
                initCityPicker();
            }
        }
    };

    /**
     * Cancels the picker and releases the location client, so no location callback touches views
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (picker != null) {
            picker.cancel();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Fetches announcements for the scrolling banner. A non-empty result is shown as returned. An
     * empty result is replaced by five entries parsed with Gson from the embedded JSON, so the
     * banner always has content after a successful response. A 401 error shows no toast.
     */
    private void getData() {
        String authToken = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverAnnouncementInfo(JoinWithCarActivity.this, authToken, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<List<ScrollNotificationBean>> baseResponse = (BaseResponse<List<ScrollNotificationBean>>) o;
                if (baseResponse.isOk()) {
                    List<ScrollNotificationBean> notificationBeans = baseResponse.getData();
                    if (notificationBeans.size() > 0) {
                        ScrollNotificationAdapter scrollNotificationAdapter = new ScrollNotificationAdapter();
                        scrollLayout.setAdapter(scrollNotificationAdapter);
                        scrollNotificationAdapter.setList(notificationBeans);
                        scrollLayout.setStart();
                    } else {
                        ScrollNotificationAdapter scrollNotificationAdapter = new ScrollNotificationAdapter();
                        scrollLayout.setAdapter(scrollNotificationAdapter);
                        // The TypeToken keeps the generic List<ScrollNotificationBean> type so
                        // Gson can build typed items instead of raw maps.
                        Type type = new TypeToken<List<ScrollNotificationBean>>() {
                        }.getType();
                        String jsonString = "[{\n" +
                                "    \"city\":\"郑州市\",\n" +
                                "    \"name\":\"张飞龙\",\n" +
                                "    \"income\":\"8236.4\"\n" +
                                "},\n" +
                                "{\n" +
                                "\"city\": \"周口市\",\n" +
                                "\"name\": \"李飞龙\",\n" +
                                "\"income\": \"7896.5\"\n" +
                                "},\n" +
                                "{\n" +
                                "    \"city\": \"新乡市\",\n" +
                                "    \"name\": \"王飞龙\",\n" +
                                "    \"income\": \"8645.8\"\n" +
                                "},\n" +
                                "{\n" +
                                "    \"city\": \"许昌市\",\n" +
                                "    \"name\": \"刘飞龙\",\n" +
                                "    \"income\": \"8066.5\"\n" +
                                "},\n" +
                                "{\n" +
                                "    \"city\": \"安阳市\",\n" +
                                "    \"name\": \"周飞龙\",\n" +
                                "    \"income\": \"8856.6\"\n" +
                                "}]";
                        Gson gson = new Gson();
                        List<ScrollNotificationBean> list = gson.fromJson(jsonString, type);
                        scrollNotificationAdapter.setList(list);
                        scrollLayout.setStart();
                    }
                } else {
                    Toaster.showLong(baseResponse.getMsg());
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

    private DriverCertifyBean driverCertifyBean;

    /**
     * Loads the driver's saved certification. On success it fills the city and company labels,
     * marks the agreement as read, and stores areaCode, companyId and the whole bean, which is
     * later passed to JoinIdCardActivity.
     */
    private void getDrivingInfo() {
        String authToken = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverCertifyStateInfo(JoinWithCarActivity.this, authToken, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<DriverCertifyBean> driverCertifyBeanBaseResponse = (BaseResponse<DriverCertifyBean>) o;
                if (driverCertifyBeanBaseResponse.isOk()) {
                    tvMyCity.setText(driverCertifyBeanBaseResponse.getData().getCityName());
                    tvZhArea.setText(driverCertifyBeanBaseResponse.getData().getCompanyName());
                    isRead = true;
                    ivReadXy.setImageResource(R.mipmap.yes_select);
                    areaCode = driverCertifyBeanBaseResponse.getData().getCityCode();
                    companyId = driverCertifyBeanBaseResponse.getData().getCompanyId();
                    driverCertifyBean = driverCertifyBeanBaseResponse.getData();
                } else {
                    Toaster.showLong(driverCertifyBeanBaseResponse.getMsg());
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
     * Only sends the request. The picker itself is built in getAreaListResult when the presenter
     * delivers the result.
     */
    private void initCityPicker() {
        String authToken = MMKV.defaultMMKV().decodeString("token");
        getPresenter().getAreaList(authToken, true, false);
    }

    @Override
    public void submitDriverRentResult(BaseResponse baseResponse) {

    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_advisory:
                callPhone("4000000000");
                break;
            case R.id.tv_xy:
                Intent intent = new Intent(this, MyWebviewActivity.class);
                intent.putExtra("url", "/rich-text?code=Identity&platform=0");
                startActivity(intent);
                break;
            case R.id.btn_add:
                // Checks run in this order: city, then company, then agreement. Only the first
                // missing item is reported.
                if (TextUtils.isEmpty(areaCode)) {
                    Toaster.showLong("请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(companyId)) {
                    Toaster.showLong("请选择运营公司");
                    return;
                }
                if (!isRead) {
                    Toaster.showLong("请阅读并同意协议");
                    return;
                }
                Intent intent2 = new Intent(this, JoinIdCardActivity.class);
                intent2.putExtra("areaCode", areaCode);
                intent2.putExtra("isRentCar", isRentCar);
                intent2.putExtra("companyId", companyId);
                intent2.putExtra("cityName", tvMyCity.getText().toString());
                intent2.putExtra("companyName", tvZhArea.getText().toString());
                intent2.putExtra("carState", carState);
                intent2.putExtra("insuranceState", insuranceState);
                intent2.putExtra("driverCertifyBean", driverCertifyBean);
                startActivity(intent2);
                break;
            case R.id.ll_select_area:
                // A company list needs a real city. Any of the three placeholder labels blocks the
                // request, because areaCode may be empty or out of date then.
                if (tvMyCity.getText().toString().equals("定位中") ||
                        tvMyCity.getText().toString().equals("未开通") ||
                        tvMyCity.getText().toString().equals("请选择")) {
                    Toaster.showLong("请先选择城市");
                    return;
                }
                String authToken = MMKV.defaultMMKV().decodeString("token");
                HashMap<String, String> params = new HashMap<>();
                params.put("areaCode", areaCode);
                getPresenter().getDepts(authToken, params, true, false);
                break;
            case R.id.tv_my_city:
                // While locating, or when no city is open, the tap is ignored. Otherwise it shows
                // the built picker, or starts location again, which leads to a new area request
                // and picker.
                if (tvMyCity.getText().toString().equals("定位中") ||
                        tvMyCity.getText().toString().equals("未开通")) {
                    return;
                }
                if (picker != null) {
                    picker.show();
                } else {
                    //获取经纬度，逆地理位置状态城市
                    try {
                        geocoderSearch = new GeocodeSearch(this);
                        initLocation();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void callPhone(String phone) {
        Intent localIntent = new Intent(Intent.ACTION_DIAL);
        Uri uri = Uri.parse("tel:" + phone);
        localIntent.setData(uri);
        startActivity(localIntent);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void getAreaListResult(BaseResponse<List<CityBean>> baseResponse) {
        if (baseResponse == null) {
            tvMyCity.setText("请选择");
        } else {
            if (baseResponse.isOk()) {
                StringBuilder cityData = new StringBuilder();
                if (baseResponse.getData().size() > 0) {
                    // 遇到第一个没有下级城市的省份即停止拼接
                    for (int i = 0; i < baseResponse.getData().size()
                            && baseResponse.getData().get(i).getChildren() != null
                            && baseResponse.getData().get(i).getChildren().size() != 0; i++) {
                        cityData.append(baseResponse.getData().get(i).getValue());
                        cityData.append(",");
                        cityData.append(baseResponse.getData().get(i).getLabel());
                        cityData.append(";");
                        for (int j = 0; j < baseResponse.getData().get(i).getChildren().size(); j++) {
                            cityData.append(((CityBean.ChildrenBean) baseResponse.getData().get(i).getChildren().get(j)).getValue());
                            cityData.append(",");
                            cityData.append(((CityBean.ChildrenBean) baseResponse.getData().get(i).getChildren().get(j)).getLabel());
                            cityData.append(";");
                        }
                    }
                    picker = new AddressPicker(this);
                    picker.setAddressMode(1);
                    picker.setAddressLoader(new TextAddressLoader(this, cityData.toString()), new TextAddressParser());
                    picker.setTitle("城市选择");
                    // The located city is preselected only if its name appears in the built
                    // string. Otherwise the label asks the user to choose, but any areaCode
                    // already set by location remains.
                    if (city != null && cityData.toString().contains(city)) {
                        picker.setDefaultValue(province, city, "");
                        tvMyCity.setText(city);
                    } else {
                        tvMyCity.setText("请选择");
                    }
                    picker.setOnAddressPickedListener(new OnAddressPickedListener() {
                        @Override
                        public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                            // A different city voids the chosen company, so companyId and its
                            // label are cleared before the new city code is stored.
                            if (!tvMyCity.getText().toString().equals(city.getName())) {
                                companyId = "";
                                tvZhArea.setText("");
                            }
                            tvMyCity.setText(city.getName());
                            areaCode = city.getCode();
                        }
                    });
                } else {
                    tvMyCity.setText("未开通");
                    Toaster.showLong("暂未有开通城市");
                }
            } else {
                tvMyCity.setText("请选择");
                Toaster.showLong(baseResponse.getMsg());
            }
        }
    }

    @Override
    public void getDeptsResult(BaseResponse<List<DeptBean>> baseResponse) {
        if (baseResponse != null) {
            if (baseResponse.isOk()) {
                List<String> cities = new ArrayList<>();
                if (baseResponse.getData().size() == 0) {
                    Toaster.showLong("该城市下暂未有运营公司");
                    return;
                }
                for (int i = 0; i < baseResponse.getData().size(); i++) {
                    cities.add(baseResponse.getData().get(i).getName());
                }
                new XPopup.Builder(this)
                        .hasStatusBar(false)
                        .hasNavigationBar(false)
                        .enableDrag(false)
                        .isDestroyOnDismiss(true)
                        .asBottomList("选择运营公司", cities.toArray(new String[]{}),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        tvZhArea.setText(text);
                                        companyId = baseResponse.getData().get(position).getId();
                                    }
                                })
                        .show();
            } else {
                Toaster.showLong(baseResponse.getMsg());
            }
        }
    }
}
