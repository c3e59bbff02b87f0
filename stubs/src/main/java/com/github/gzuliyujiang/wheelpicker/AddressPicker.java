/*
 * Stand-in for AndroidPicker's AddressPicker (the library is not served): a bottom dialog with
 * province, city and county wheels filled from the app's AddressLoader and AddressParser (loaded
 * on a background thread the first time the picker shows); confirm reports the picked entities.
 * Address mode 0 shows province, city and county, 1 province and city, 2 city and county.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelpicker.contract.AddressLoader;
import com.github.gzuliyujiang.wheelpicker.contract.AddressParser;
import com.github.gzuliyujiang.wheelpicker.contract.AddressReceiver;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.AddressEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends PickerDialog implements AddressReceiver {

    private static final int MODE_PROVINCE_CITY = 1;
    private static final int MODE_CITY_COUNTY = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;
    private int addressMode;
    private AddressLoader addressLoader;
    private AddressParser addressParser;
    private boolean loadStarted;
    private List<ProvinceEntity> provinces = new ArrayList<>();
    private String defaultProvince;
    private String defaultCity;
    private String defaultCounty;
    private OnAddressPickedListener onAddressPickedListener;

    public AddressPicker(Activity activity) {
        super(activity);
    }

    @Override
    protected View createBodyView(Activity activity) {
        LinearLayout wheels = new LinearLayout(activity);
        provinceWheel = new WheelView(activity);
        cityWheel = new WheelView(activity);
        countyWheel = new WheelView(activity);
        wheels.addView(provinceWheel);
        wheels.addView(cityWheel);
        wheels.addView(countyWheel);
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities(0, 0));
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillCounties(0));
        return wheels;
    }

    public void setAddressMode(int addressMode) {
        this.addressMode = addressMode;
        provinceWheel.setVisibility(addressMode == MODE_CITY_COUNTY ? View.GONE : View.VISIBLE);
        countyWheel.setVisibility(addressMode == MODE_PROVINCE_CITY ? View.GONE : View.VISIBLE);
    }

    public void setAddressLoader(AddressLoader addressLoader, AddressParser addressParser) {
        this.addressLoader = addressLoader;
        this.addressParser = addressParser;
    }

    /** Chooses the entries with these names once the data is there. */
    public void setDefaultValue(String province, String city, String county) {
        defaultProvince = province;
        defaultCity = city;
        defaultCounty = county;
        if (!provinces.isEmpty()) {
            applyDefault();
        }
    }

    public void setOnAddressPickedListener(OnAddressPickedListener onAddressPickedListener) {
        this.onAddressPickedListener = onAddressPickedListener;
    }

    @Override
    public void show() {
        super.show();
        if (!loadStarted && addressLoader != null) {
            loadStarted = true;
            AddressLoader loader = addressLoader;
            AddressParser parser = addressParser;
            new Thread(() -> loader.loadJson(this, parser), "AddressPicker").start();
        }
    }

    @Override
    public void onAddressReceived(@NonNull List<ProvinceEntity> data) {
        mainHandler.post(() -> {
            provinces = data;
            applyDefault();
        });
    }

    private void applyDefault() {
        int p = Math.max(0, indexOf(provinces, defaultProvince));
        fillProvinces(p);
        List<CityEntity> cities = provinces.isEmpty() ? new ArrayList<>() : provinces.get(p).getCityList();
        int c = Math.max(0, indexOf(cities, defaultCity));
        fillCities(c, -1);
        List<CountyEntity> counties = cities.isEmpty() ? new ArrayList<>() : cities.get(c).getCountyList();
        fillCounties(Math.max(0, indexOf(counties, defaultCounty)));
    }

    private void fillProvinces(int position) {
        provinceWheel.setData(names(provinces), position);
    }

    private void fillCities(int position, int countyPosition) {
        ProvinceEntity province = selectedProvince();
        cityWheel.setData(names(province == null ? null : province.getCityList()), position);
        if (countyPosition >= 0) {
            fillCounties(countyPosition);
        }
    }

    private void fillCounties(int position) {
        CityEntity city = selectedCity();
        countyWheel.setData(names(city == null ? null : city.getCountyList()), position);
    }

    private ProvinceEntity selectedProvince() {
        return item(provinces, provinceWheel.getCurrentPosition());
    }

    private CityEntity selectedCity() {
        ProvinceEntity province = selectedProvince();
        return province == null ? null : item(province.getCityList(), cityWheel.getCurrentPosition());
    }

    @Override
    protected void onOk() {
        if (onAddressPickedListener == null || provinces.isEmpty()) {
            return;
        }
        CityEntity city = selectedCity();
        CountyEntity county = addressMode == MODE_PROVINCE_CITY || city == null
                ? null : item(city.getCountyList(), countyWheel.getCurrentPosition());
        onAddressPickedListener.onAddressPicked(selectedProvince(), city, county);
    }

    private static <T> T item(List<T> list, int position) {
        return list == null || position >= list.size() ? null : list.get(position);
    }

    private static int indexOf(List<? extends AddressEntity> list, String name) {
        for (int i = 0; name != null && i < list.size(); i++) {
            if (name.equals(list.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** The wheel texts; an empty level shows one blank entry. */
    private static String[] names(List<? extends AddressEntity> list) {
        if (list == null || list.isEmpty()) {
            return new String[]{""};
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        return names;
    }
}
