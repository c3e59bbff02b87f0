/*
 * Collects a driver's application to rent a vehicle (city, operating company, ID card number and
 * agreement acceptance) and submits it through AddPresenter. On init it starts a one-shot location
 * fix and loads announcements for the vertical scroller. When a "source" extra is present, it also
 * prefills the form from the driver's stored rent record. The location result derives areaCode and
 * requests the area list, whose result builds the city picker. The company list is then requested
 * for the chosen areaCode. The fields areaCode, companyId, city, province and isRead are shared
 * state that the location listener, the picker and popup callbacks, the prefill and the submit
 * checks all read and write.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.galvania.yc.driver.ui.bean.ScrollNotificationBean;
import com.galvania.yc.driver.ui.bean.zuCarBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.IDCardValidate;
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

public class RentWithCarActivity extends BaseActivity<AddContract.View, AddContract.Presenter> implements View.OnClickListener, AddContract.View {
    /**
     * Used directly for the announcement list and the rent-info prefill; the area list, company
     * list and submission go through the presenter instead.
     */
    private AuthModel authModel;
    private EditText etIdCard;
    private ImageView ivDelInput;
    private ImageView ivReadXy;
    private VerticalScrollLayout scrollLayout;
    /**
     * Stays null until getAreaListResult receives a non-empty list. Until then, tapping the city
     * text restarts location instead of opening a picker.
     */
    private AddressPicker picker = null;
    private TextView tvMyCitys;
    /**
     * City code sent as areaCode when loading companies and as cityCode on submit. It is set from
     * the location fix, from the picker or from the prefilled record.
     */
    private String areaCode;
    private GeocodeSearch geocoderSearch;
    private AMapLocationClient mLocationClient;
    private TextView tvZhArea;
    /**
     * Cleared whenever the city changes, so a company chosen for one city is not submitted with
     * another.
     */
    private String companyId;
    /**
     * Filled from the location fix and used to preselect the picker only when this name appears in
     * the loaded area text.
     */
    private String city;
    private String province;
    /**
     * Toggled by the agreement image and set to true by the prefill; submission is refused while
     * it is false.
     */
    private boolean isRead = false;
    private ShadowLayout btnNext;

    @Override
    public AddContract.Presenter createPresenter() {
        return new AddPresenter(this);
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        authModel = new AuthModel();
        scrollLayout = findViewById(R.id.scroll_layout);
        LinearLayout llSelectArea = findViewById(R.id.ll_select_area);
        tvZhArea = findViewById(R.id.tv_zh_area);
        etIdCard = findViewById(R.id.et_idCard);
        ivDelInput = findViewById(R.id.iv_del_input);
        ivReadXy = findViewById(R.id.iv_read_xy);
        TextView tvXy = findViewById(R.id.tv_xy);
        ShadowLayout btnAdd = findViewById(R.id.btn_add);
        TextView tvAdvisory = findViewById(R.id.tv_advisory);
        tvMyCitys = findViewById(R.id.tv_my_citys);
        tvMyCitys.setOnClickListener(this);
        llSelectArea.setOnClickListener(this);
        ivDelInput.setOnClickListener(this);
        ivReadXy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isRead){
                    isRead = true;
                    ivReadXy.setImageResource(R.mipmap.yes_select);
                }else{
                    isRead = false;
                    ivReadXy.setImageResource(R.mipmap.no_select);
                }
            }
        });
        tvXy.setOnClickListener(this);
        tvAdvisory.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        etIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text. INVISIBLE keeps its
                // layout space, so the input does not shift.
                if (s.length() > 0) {
                    ivDelInput.setVisibility(View.VISIBLE);
                } else {
                    ivDelInput.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The geocoder must exist before location starts, because the listener uses it when a fix
        // has no adcode. A construction failure is rethrown unchecked, which ends the activity
        // instead of continuing without location.
        try {
            geocoderSearch = new GeocodeSearch(this);
            initLocation();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        getData();

        String source = getIntent().getStringExtra("source");
        // The prefill runs only when the caller passes a non-empty "source" extra, using the
        // stored userId as driverId.
        if(source!=null&& !TextUtils.isEmpty(source)){
            String userId = MMKV.defaultMMKV().decodeString("userId");
            HashMap<String,String> map=new HashMap<>();
            map.put("driverId",userId);
            getInfo(map);
        }

    }

    /**
     * Loads the driver's existing rent record and copies its company, city, city code and company
     * id into the form, marking the agreement as accepted. This and the location fix both write
     * areaCode asynchronously. If the fix arrives later with a different city code, it clears the
     * prefilled company.
     */
    private void getInfo(HashMap<String,String> map) {
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverRentInfo(this, token, map, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<zuCarBean> baseResponse = (BaseResponse<zuCarBean>) o;
                if(baseResponse.isOk()){
                    if(baseResponse.getData().getCompanyName()!=null){
                        tvZhArea.setText(String.valueOf(baseResponse.getData().getCompanyName()));
                    }
                    isRead = true;
                    ivReadXy.setImageResource(R.mipmap.yes_select);
                    if(baseResponse.getData().getCityName()!=null){
                        tvMyCitys.setText(String.valueOf(baseResponse.getData().getCityName()));
                    }
                    areaCode = baseResponse.getData().getCityCode();
                    companyId = baseResponse.getData().getCompanyId();

                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (throwable.code != 401) {
                    Toaster.showLong(throwable.message);
                }
            }
        });
    }


    /**
     * Any previous client is destroyed before a new one replaces it, so repeated calls from the
     * city tap do not leave clients running. Once-mode with the cache disabled asks for a single
     * fresh fix, delivered to mAmapLocationListener.
     */
    private void initLocation() throws Exception {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationClientOption = new AMapLocationClientOption();
        mLocationClientOption.setOnceLocation(true);
        mLocationClientOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationClientOption);
        mLocationClient.setLocationListener(mAmapLocationListener);
        mLocationClient.startLocation();

    }

    /**
     * The result comes back through getAreaListResult. Every branch of the location listener calls
     * this, so the picker is built whether location succeeds or fails.
     */
    private void initCityPicker() {

        String token = MMKV.defaultMMKV().decodeString("token");
        getPresenter().getAreaList(token, true, false);
    }


    /**
     * Loads announcements for the vertical scroller. When the server returns an empty list, the
     * built-in JSON list is shown instead.
     */
    private void getData() {
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverAnnouncementInfo(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<List<ScrollNotificationBean>> baseResponse = (BaseResponse<List<ScrollNotificationBean>>) o;
                if (baseResponse.isOk()) {
                    List<ScrollNotificationBean> data = baseResponse.getData();
                    if(data.size()>0){
                        // The adapter is attached before its list is set, and scrolling starts
                        // only after the data is in place.
                        ScrollNotificationAdapter scrollNotificationAdapter = new ScrollNotificationAdapter();
                        scrollLayout.setAdapter(scrollNotificationAdapter);
                        scrollNotificationAdapter.setList(data);
                        scrollLayout.setStart();
                    }else{
                        ScrollNotificationAdapter scrollNotificationAdapter = new ScrollNotificationAdapter();
                        scrollLayout.setAdapter(scrollNotificationAdapter);

                        String json = "[{\n" +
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

                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // ScrollNotificationBean objects rather than plain maps.
                        Type type = new TypeToken<List<ScrollNotificationBean>>() {
                        }.getType();
                        List<ScrollNotificationBean> list = new Gson().fromJson(json, type);
                        scrollNotificationAdapter.setList(list);
                        scrollLayout.setStart();
                    }

                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (throwable.code != 401) {
                    Toaster.showLong(throwable.message);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Repeated fast taps on the same view id are dropped before any branch runs.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_del_input:
                etIdCard.setText("");
                break;
            case R.id.tv_my_citys:
                // Ignored while the city text equals either of two status strings;
                // getAreaListResult sets the second one when no city is open.
                if(tvMyCitys.getText().toString().equals("定位中")||tvMyCitys.getText().toString().equals("未开通")){
                    return;
                }
                if (picker != null) {
                    picker.show();
                } else {
                    // With no picker yet, location is restarted. That leads again to
                    // initCityPicker and picker creation, so a later tap can open it.
                    try {
                        geocoderSearch = new GeocodeSearch(this);
                        initLocation();

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                break;

            case R.id.ll_select_area:
                // Company selection needs a chosen city. It is also blocked on the prompt text
                // that getAreaListResult and the location listener set when no city is selected.
                if(tvMyCitys.getText().toString().equals("定位中")||tvMyCitys.getText().toString().equals("未开通")||tvMyCitys.getText().toString().equals("请选择")){
                    Toaster.showLong("请先选择城市");
                    return;
                }else{
                    String token = MMKV.defaultMMKV().decodeString("token");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("areaCode", areaCode);
                    getPresenter().getDepts(token, map, true, false);
                }

                break;
            case R.id.btn_add:
                // Checks run in order: city, company, ID number, agreement, then ID format.
                // validate_effective returns the input itself when it is valid; otherwise its
                // returned text is shown as the error.
                String idCard = etIdCard.getText().toString().trim();
                if(TextUtils.isEmpty(areaCode)){
                    Toaster.showLong("请选择城市");
                }else if(TextUtils.isEmpty(companyId)){
                    Toaster.showLong("请选择运营公司");
                }
                else if (TextUtils.isEmpty(idCard)) {
                    Toaster.showLong("请输入身份证号");
                }else if(!isRead){
                    Toaster.showLong("请阅读并同意协议");
                }else if(IDCardValidate.validate_effective(idCard).equals(idCard)){
                    String token = MMKV.defaultMMKV().decodeString("token");
                    String userId = MMKV.defaultMMKV().decodeString("userId");
                    String mobilephone = MMKV.defaultMMKV().decodeString("userName");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("cityCode",areaCode);
                    map.put("driverId",userId);
                    map.put("companyId",companyId);
                    map.put("identityCard",idCard);
                    // The company and city names are taken from the displayed text, so they match
                    // what the user sees next to the submitted codes.
                    map.put("companyName",tvZhArea.getText().toString());
                    map.put("cityName",tvMyCitys.getText().toString());
                    map.put("mobilephone",mobilephone);
                    getPresenter().submitDriverRent(token,map,true,false);
                }else{
                    Toaster.showLong(IDCardValidate.validate_effective(idCard));
                }

                break;
            case R.id.tv_xy:

                    Intent intent = new Intent(RentWithCarActivity.this, MyWebviewActivity.class);
                    intent.putExtra("url",  "/rich-text?code=Identity"+"&platform=0");
                    startActivity(intent);

                break;
            case R.id.tv_advisory:
                callPhone("4000000000");
                break;
            default:
                break;
        }
    }

    private void callPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is required.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);

    }

    @Override
    public void getAreaListResult(BaseResponse<List<CityBean>> result) {
        // A null result leaves the picker unbuilt and shows the choose prompt.
        if (result == null) {
            tvMyCitys.setText("请选择");

        } else {
            if (result.isOk()) {
                StringBuilder sb = new StringBuilder();
                // If the list is non-empty but no entry has children, the picker is still built,
                // from empty text.
                if(result.getData().size()>0){
                    out:for (int i = 0; i < result.getData().size(); i++) {
                        // Top-level entries with no children are skipped. Entries after them
                        // are still read.
                        if(result.getData().get(i).getChildren()==null||result.getData().get(i).getChildren().size()==0){
                            continue out;
                        }else{
                            sb.append(result.getData().get(i).getValue());
                            sb.append(",");
                            sb.append(result.getData().get(i).getLabel());
                            sb.append(";");
                            for (int j = 0; j < result.getData().get(i).getChildren().size(); j++) {

                                sb.append(result.getData().get(i).getChildren().get(j).getValue());
                                sb.append(",");
                                sb.append(result.getData().get(i).getChildren().get(j).getLabel());
                                sb.append(";");
                            }
                        }



                    }
                    picker = new AddressPicker(this);
                    // province and city only
                    picker.setAddressMode(1);
                    picker.setAddressLoader(new TextAddressLoader(RentWithCarActivity.this, sb.toString()), new TextAddressParser());
                    picker.setTitle("城市选择");
                    // contains is a substring test on the whole built text. A located city that
                    // appears anywhere in it is preselected together with its province.
                    if(city != null && sb.toString().contains(city)){
                        picker.setDefaultValue(province, city, "");
                        tvMyCitys.setText(city);
                    }else{
                        tvMyCitys.setText("请选择");
                    }
                    picker.setOnAddressPickedListener(new OnAddressPickedListener() {
                        @Override
                        public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                            // Picking a different city from the one displayed clears the company;
                            // picking the same city keeps it. areaCode then takes the picked
                            // city's code.
                            if(!(tvMyCitys.getText().toString()).equals(city.getName())){
                                companyId = "";
                                tvZhArea.setText("");
                            }
                            tvMyCitys.setText(city.getName());
                            areaCode = city.getCode();

                        }
                    });
                }else{
                    // An empty list marks the city as not open, which blocks both the city tap and
                    // company selection through their text checks.
                    tvMyCitys.setText("未开通");
                    Toaster.showLong("暂未有开通城市");
                }


            } else {
                tvMyCitys.setText("请选择");
                Toaster.showLong(result.getMsg());
            }
        }
    }

    @Override
    public void getDeptsResult(BaseResponse<List<DeptBean>> baseResponse) {
        if (baseResponse != null) {
            if (baseResponse.isOk()) {
                List<String> list = new ArrayList<>();
                if(baseResponse.getData().size()==0){
                    Toaster.showLong("该城市下暂未有运营公司");
                    return;
                }
                for (int i = 0; i < baseResponse.getData().size(); i++) {
                    list.add(baseResponse.getData().get(i).getName());
                }

                // isDestroyOnDismiss means each company request builds a fresh popup from the
                // latest list.
                new XPopup.Builder(this)
                        .hasStatusBar(false)
                        .hasNavigationBar(false)
                        .enableDrag(false)
                        .isDestroyOnDismiss(true)
                        .asBottomList("选择运营公司", list.toArray(new String[0]), new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                tvZhArea.setText(text);
                                // position refers to the baseResponse captured by this callback,
                                // whose order matches the names shown.
                                companyId = baseResponse.getData().get(position).getId();

                            }

                        }).show();


            } else {
                Toaster.showLong(baseResponse.getMsg());
            }
        }
    }

    @Override
    public void submitDriverRentResult(BaseResponse result) {
        if (result != null) {
            if (result.isOk()) {
                Intent intent = new Intent(RentWithCarActivity.this, RentWithCarSuccessActivity.class);
                startActivity(intent);
            } else {
                Toaster.showLong(result.getMsg());
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public AddContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rent_with_car;
    }


    /**
     * Handles the single fix started by initLocation. A fix with an adcode is used directly; a fix
     * without one is reverse-geocoded within 200 metres. Any failure sets the choose prompt, and
     * every path ends by requesting the area list.
     */
    AMapLocationListener mAmapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                LogUtils.e(amapLocation.toStr());
                if (amapLocation.getErrorCode() == 0) {
                    //定位信息在amapLocation中保存
                    if (TextUtils.isEmpty(amapLocation.getAdCode())) {
                        LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                        //第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                        geocoderSearch.getFromLocationAsyn(query);

                        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                                // A failed or empty reverse geocode falls back exactly like a
                                // failed fix.
                                if (i != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                                    tvMyCitys.setText("请选择");
                                    initCityPicker();
                                    return;
                                }
                                String adCode1 = result.getRegeocodeAddress().getAdCode();
                                province = result.getRegeocodeAddress().getProvince();
                                city = result.getRegeocodeAddress().getCity();
                                // The city code is the district adcode's first four characters
                                // plus "00", e.g. "123456" becomes "123400". A chosen company is
                                // cleared only when this code differs from the current areaCode.
                                String cityCode = adCode1.substring(0, 4) + "00";
                                if (!TextUtils.isEmpty(companyId) && !cityCode.equals(areaCode)) {
                                    companyId = "";
                                    tvZhArea.setText("");
                                }
                                areaCode = cityCode;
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
                        // Same derivation as the reverse-geocode path, taken here from the fix's
                        // own adcode. A company already chosen for the same city code survives.
                        String cityCode = adCode.substring(0, 4) + "00";
                        if (!TextUtils.isEmpty(companyId) && !cityCode.equals(areaCode)) {
                            companyId = "";
                            tvZhArea.setText("");
                        }
                        areaCode = cityCode;
                        initCityPicker();
                    }

                } else {
                    tvMyCitys.setText("请选择");
                    initCityPicker();
                }
            } else {
                tvMyCitys.setText("请选择");
                initCityPicker();
            }
        }
    };
}
