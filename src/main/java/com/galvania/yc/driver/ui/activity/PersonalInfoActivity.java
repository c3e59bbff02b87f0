/*
 * Shows the driver's profile summary and up to eight document rows that the server flags for an
 * update or for a supplementary upload, and each row opens its own editing screen. init binds all
 * views and creates the two models. Every onResume then sends two requests with the stored token:
 * one fills the city, name, ID number and first-driving date, and the other decides which rows are
 * visible and what they say. The row's action label is the state shared between the two halves.
 * getExpirationRemind writes either the update or the supplement wording into it, and onClick
 * reads that wording back to choose the TYPE extra for the next screen.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.model.DocumentsModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.documents.UpdataIDCardActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateCarQualificationActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateCarQualificationPeopleActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateCommercialInsuranceActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateCompulsoryInsuranceActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateDriverCardActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateLiabilityInsuranceActivity;
import com.galvania.yc.driver.ui.activity.documents.UpdateTravelCardActivity;
import com.galvania.yc.driver.ui.bean.DriverCertifyBean;
import com.galvania.yc.driver.ui.bean.documents.DocumentsBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTopInfo;
    private LinearLayout llIdCardInfo;
    private LinearLayout llDriverInfo;
    private LinearLayout llTravelInfo;
    private LinearLayout llCompulsoryInsuranceInfo;
    private LinearLayout llOnlineRideHailingInfo;
    private LinearLayout llOnlineRideHailingTransportInfo;
    private LinearLayout llCommercialInsuranceInfo;
    private LinearLayout llLiabilityInsurance;
    /**
     * One title view per document row. The numbers follow the layout order, not the server's
     * idType: idType 4 writes tv_title_five, and the compulsory insurance row uses tv_title_four.
     */
    private TextView tv_title_one;
    private TextView tv_title_two;
    private TextView tv_title_three;
    private TextView tv_title_four;
    private TextView tv_title_five;
    private TextView tv_title_six;
    private TextView tv_title_seven;
    private TextView tv_title_eight;
    /**
     * Action labels of the eight rows, paired with the titles by number. onClick reads their text
     * back, so the label is the only record of whether a row is an update or a supplementary
     * entry.
     */
    private TextView tv_buqi1;
    private TextView tv_buqi2;
    private TextView tv_buqi3;
    private TextView tv_buqi4;
    private TextView tv_buqi5;
    private TextView tv_buqi6;
    private TextView tv_buqi7;
    private TextView tv_buqi8;
    private TextView tvReceivingCity;
    private TextView tvDriverName;
    private TextView tvIdCardNum;
    private TextView tvFirstDriverCarTime;
    /**
     * Both models are created in init and used by the two fetch methods called from onResume.
     */
    private AuthModel authModel;
    private DocumentsModel documentsModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests repeat on every resume. Coming back from an editing screen therefore
        // refreshes the profile fields and hides any row the server no longer lists.
        getDriverCarInfo();
        getExpirationRemind();
    }

    private void getExpirationRemind() {
        // The token is read from the default MMKV store under the key "token" on each call rather
        // than kept in a field, so the latest stored value is used on every resume.
        String token = MMKV.defaultMMKV().decodeString("token");
        documentsModel.getIdExpirationRemind(PersonalInfoActivity.this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {

            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    // The response data is cast to a list of DocumentsBean. Each entry carries a
                    // certifyType (1 selects update wording, 2 selects supplement wording) and an
                    // idType for the document kind. For idType 6, a type field picks the insurance
                    // kind.
                    List<DocumentsBean> data = (List<DocumentsBean>) baseResponse.getData();
                    // The view changes are posted with runOnUiThread, so they run on the main
                    // thread whichever thread delivered onNext.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every row is hidden first, then shown only if the response names
                            // it. If two entries hit the same row, the later one in the list
                            // sets its wording.
                            llIdCardInfo.setVisibility(View.GONE);
                            llDriverInfo.setVisibility(View.GONE);
                            llTravelInfo.setVisibility(View.GONE);
                            llCompulsoryInsuranceInfo.setVisibility(View.GONE);
                            llOnlineRideHailingInfo.setVisibility(View.GONE);
                            llOnlineRideHailingTransportInfo.setVisibility(View.GONE);
                            llCommercialInsuranceInfo.setVisibility(View.GONE);
                            llLiabilityInsurance.setVisibility(View.GONE);
                            // Entries whose certifyType is not 1 or 2, or whose idType or type
                            // match no branch, are skipped and their row stays hidden. An empty
                            // list leaves every row hidden. Example: an entry with certifyType 2,
                            // idType 6 and type 2 shows the compulsory insurance row, with
                            // tv_title_four set to its title and tv_buqi4 set to the supplement
                            // label.
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getCertifyType() == 1) {
                                    if (data.get(i).getIdType() == 1) {
                                        llIdCardInfo.setVisibility(View.VISIBLE);
                                        tv_title_one.setText("身份证信息更新");
                                        tv_buqi1.setText("去更新");
                                    } else if (data.get(i).getIdType() == 2) {
                                        llDriverInfo.setVisibility(View.VISIBLE);
                                        tv_title_two.setText("驾驶证信息更新");
                                        tv_buqi2.setText("去更新");
                                    } else if (data.get(i).getIdType() == 3) {
                                        llTravelInfo.setVisibility(View.VISIBLE);
                                        tv_title_three.setText("行驶证信息更新");
                                        tv_buqi3.setText("去更新");
                                    } else if (data.get(i).getIdType() == 4) {
                                        llOnlineRideHailingInfo.setVisibility(View.VISIBLE);
                                        tv_title_five.setText("网约车驾驶证信息更新");
                                        tv_buqi5.setText("去更新");
                                    } else if (data.get(i).getIdType() == 5) {
                                        llOnlineRideHailingTransportInfo.setVisibility(View.VISIBLE);
                                        tv_title_six.setText("网约车运输证信息更新");
                                        tv_buqi6.setText("去更新");
                                    } else if (data.get(i).getIdType() == 6) {
                                        // idType 6 covers all three insurance rows: type 1 is
                                        // commercial, 2 is compulsory and 3 is liability. Any
                                        // other type shows nothing. The insurance titles are the
                                        // same for both certifyTypes, so only the label tells them
                                        // apart.
                                        if (data.get(i).getType() == 1) {
                                            llCommercialInsuranceInfo.setVisibility(View.VISIBLE);
                                            tv_title_seven.setText("商业险信息");
                                            tv_buqi7.setText("去更新");
                                        } else if (data.get(i).getType() == 2) {
                                            llCompulsoryInsuranceInfo.setVisibility(View.VISIBLE);
                                            tv_title_four.setText("交强险信息");
                                            tv_buqi4.setText("去更新");
                                        } else if (data.get(i).getType() == 3) {
                                            llLiabilityInsurance.setVisibility(View.VISIBLE);
                                            tv_title_eight.setText("责任险信息");
                                            tv_buqi8.setText("去更新");
                                        }
                                    }
                                } else if (data.get(i).getCertifyType() == 2) {
                                    if (data.get(i).getIdType() == 1) {
                                        llIdCardInfo.setVisibility(View.VISIBLE);
                                        tv_title_one.setText("身份证信息补录");
                                        tv_buqi1.setText("去补录");
                                    } else if (data.get(i).getIdType() == 2) {
                                        llDriverInfo.setVisibility(View.VISIBLE);
                                        tv_title_two.setText("驾驶证信息补录");
                                        tv_buqi2.setText("去补录");
                                    } else if (data.get(i).getIdType() == 3) {
                                        llTravelInfo.setVisibility(View.VISIBLE);
                                        tv_title_three.setText("行驶证信息补录");
                                        tv_buqi3.setText("去补录");
                                    } else if (data.get(i).getIdType() == 4) {
                                        llOnlineRideHailingInfo.setVisibility(View.VISIBLE);
                                        tv_title_five.setText("网约车驾驶证信息补录");
                                        tv_buqi5.setText("去补录");
                                    } else if (data.get(i).getIdType() == 5) {
                                        llOnlineRideHailingTransportInfo.setVisibility(View.VISIBLE);
                                        tv_title_six.setText("网约车运输证信息补录");
                                        tv_buqi6.setText("去补录");
                                    } else if (data.get(i).getIdType() == 6) {
                                        if (data.get(i).getType() == 1) {
                                            llCommercialInsuranceInfo.setVisibility(View.VISIBLE);
                                            tv_title_seven.setText("商业险信息");
                                            tv_buqi7.setText("去补录");
                                        } else if (data.get(i).getType() == 2) {
                                            llCompulsoryInsuranceInfo.setVisibility(View.VISIBLE);
                                            tv_title_four.setText("交强险信息");
                                            tv_buqi4.setText("去补录");
                                        } else if (data.get(i).getType() == 3) {
                                            llLiabilityInsurance.setVisibility(View.VISIBLE);
                                            tv_title_eight.setText("责任险信息");
                                            tv_buqi8.setText("去补录");
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // A response that is not ok only shows the server message. The hiding step
                    // runs only on success, so the rows keep whatever they showed before.
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable exception) {
                // Errors with code 401 get no toast, while every other error shows its message.
                // Either way the rows are left as they were.
                if (exception.code != 401) {
                    Toaster.showLong(exception.message);
                }
            }
        });
    }

    /**
     * Fills the four profile text views from the DriverCertifyBean in the response. When the
     * response is not ok or the call fails, the views keep their previous text.
     */
    private void getDriverCarInfo() {
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverCertifyStateInfo(PersonalInfoActivity.this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {

            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    // Each field is taken from a fresh cast of getData, which must be a
                    // DriverCertifyBean for these lines to work.
                    tvReceivingCity.setText(((DriverCertifyBean) baseResponse.getData()).getCityName());
                    tvDriverName.setText(((DriverCertifyBean) baseResponse.getData()).getRealName());
                    tvIdCardNum.setText(((DriverCertifyBean) baseResponse.getData()).getIdentifyCard());
                    tvFirstDriverCarTime.setText(((DriverCertifyBean) baseResponse.getData()).getRecieveDate());
                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable exception) {
                // Same 401 rule as the document request.
                if (exception.code != 401) {
                    Toaster.showLong(exception.message);
                }
            }
        });
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        // Both models must exist before onResume triggers the fetches, since the fetch methods
        // call them without a null check.
        authModel = new AuthModel<>();
        documentsModel = new DocumentsModel<>();
        tvTopInfo = findViewById(R.id.tv_top_info);

        tvReceivingCity = findViewById(R.id.tv_receiving_city);
        tvDriverName = findViewById(R.id.tv_driver_name);
        tvIdCardNum = findViewById(R.id.tv_id_card_num);
        tvFirstDriverCarTime = findViewById(R.id.tv_first_driver_car_time);

        llIdCardInfo = findViewById(R.id.ll_id_card_info);
        llDriverInfo = findViewById(R.id.ll_driver_info);
        llTravelInfo = findViewById(R.id.ll_travel_info);
        llCompulsoryInsuranceInfo = findViewById(R.id.ll_compulsory_insurance_info);
        llOnlineRideHailingInfo = findViewById(R.id.ll_online_ride_hailing_info);
        llOnlineRideHailingTransportInfo = findViewById(R.id.ll_online_ride_hailing_transport_info);
        llCommercialInsuranceInfo = findViewById(R.id.ll_commercial_insurance_info);
        llLiabilityInsurance = findViewById(R.id.ll_liability_insurance);

        // The activity handles clicks for all eight rows itself and dispatches by view id in
        // onClick.
        llIdCardInfo.setOnClickListener(this);
        llDriverInfo.setOnClickListener(this);
        llTravelInfo.setOnClickListener(this);
        llCompulsoryInsuranceInfo.setOnClickListener(this);
        llOnlineRideHailingInfo.setOnClickListener(this);
        llOnlineRideHailingTransportInfo.setOnClickListener(this);
        llCommercialInsuranceInfo.setOnClickListener(this);
        llLiabilityInsurance.setOnClickListener(this);

        // Titles and labels are only bound here. Their text comes later from getExpirationRemind,
        // except what the layout supplies before the first response.
        tv_title_one = findViewById(R.id.tv_title_one);
        tv_title_two = findViewById(R.id.tv_title_two);
        tv_title_three = findViewById(R.id.tv_title_three);
        tv_title_four = findViewById(R.id.tv_title_four);
        tv_title_five = findViewById(R.id.tv_title_five);
        tv_title_six = findViewById(R.id.tv_title_six);
        tv_title_seven = findViewById(R.id.tv_title_seven);
        tv_title_eight = findViewById(R.id.tv_title_eight);

        tv_buqi1 = findViewById(R.id.tv_buqi1);
        tv_buqi2 = findViewById(R.id.tv_buqi2);
        tv_buqi3 = findViewById(R.id.tv_buqi3);
        tv_buqi4 = findViewById(R.id.tv_buqi4);
        tv_buqi5 = findViewById(R.id.tv_buqi5);
        tv_buqi6 = findViewById(R.id.tv_buqi6);
        tv_buqi7 = findViewById(R.id.tv_buqi7);
        tv_buqi8 = findViewById(R.id.tv_buqi8);

        // Only sets the fixed banner text asking the driver to update documents soon; it fetches
        // nothing.
        initDate();
    }

    private void initDate() {
        tvTopInfo.setText("请尽快更新资料，避免将来无法出车。(已补齐或更新请忽略)");
    }

    @Override
    public void onClick(View v) {
        // Taps that ButtonUtils reports as a fast double click on the same view id are ignored, so
        // one burst of taps does not start the editing screen twice.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            // Each branch sends TYPE as the string "2" when the row's label reads the supplement
            // wording and "1" otherwise, matching certifyType 2 and 1 in the response. A label
            // that was never set from the response also yields "1".
            if (v.getId() == R.id.ll_id_card_info) {
                Intent intent = new Intent(PersonalInfoActivity.this, UpdataIDCardActivity.class);
                if (tv_buqi1.getText().toString().equals("去补录")) {
                    intent.putExtra("TYPE", "2");
                } else {
                    intent.putExtra("TYPE", "1");
                }
                startActivity(intent);
            } else if (v.getId() == R.id.ll_driver_info) {
                Intent intent = new Intent(PersonalInfoActivity.this, UpdateDriverCardActivity.class);
                if (tv_buqi2.getText().toString().equals("去补录")) {
                    intent.putExtra("TYPE", "2");
                } else {
                    intent.putExtra("TYPE", "1");
                }
                startActivity(intent);
            } else if (v.getId() == R.id.ll_travel_info) {
                Intent intent = new Intent(PersonalInfoActivity.this, UpdateTravelCardActivity.class);
                if (tv_buqi3.getText().toString().equals("去补录")) {
                    intent.putExtra("TYPE", "2");
                } else {
                    intent.putExtra("TYPE", "1");
                }
                startActivity(intent);
            } else if (v.getId() == R.id.ll_compulsory_insurance_info) {
                Intent intent = new Intent(PersonalInfoActivity.this, UpdateCompulsoryInsuranceActivity.class);
                if (tv_buqi4.getText().toString().equals("去补录")) {
                    intent.putExtra("TYPE", "2");
                } else {
                    intent.putExtra("TYPE", "1");
                }
                startActivity(intent);
            } else if (v.getId() == R.id.ll_online_ride_hailing_info) {
                Intent intent = new Intent(PersonalInfoActivity.this, UpdateCarQualificationPeopleActivity.class);
                if (tv_buqi5.getText().toString().equals("去补录")) {
                    intent.putExtra("TYPE", "2");
                } else {
                    intent.putExtra("TYPE", "1");
                }
                startActivity(intent);
            } else if (v.getId() == R.id.ll_online_ride_hailing_transport_info) {
                Intent intent = new Intent(PersonalInfoActivity.this, UpdateCarQualificationActivity.class);
                if (tv_buqi6.getText().toString().equals("去补录")) {
                    intent.putExtra("TYPE", "2");
                } else {
                    intent.putExtra("TYPE", "1");
                }
                startActivity(intent);
            } else if (v.getId() == R.id.ll_commercial_insurance_info) {
                Intent intent = new Intent(PersonalInfoActivity.this, UpdateCommercialInsuranceActivity.class);
                if (tv_buqi7.getText().toString().equals("去补录")) {
                    intent.putExtra("TYPE", "2");
                } else {
                    intent.putExtra("TYPE", "1");
                }
                startActivity(intent);
            } else if (v.getId() == R.id.ll_liability_insurance) {
                // The supplement text compared here must stay identical to the text written in
                // getExpirationRemind. If the two drift apart, every row falls back to TYPE "1".
                Intent intent = new Intent(PersonalInfoActivity.this, UpdateLiabilityInsuranceActivity.class);
                if (tv_buqi8.getText().toString().equals("去补录")) {
                    intent.putExtra("TYPE", "2");
                } else {
                    intent.putExtra("TYPE", "1");
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns null because no presenter is used; the network calls go through the two models
        // directly.
        return null;
    }

    @Override
    public BaseView createView() {
        // Returns null as well, since no separate view interface is used.
        return null;
    }

}
