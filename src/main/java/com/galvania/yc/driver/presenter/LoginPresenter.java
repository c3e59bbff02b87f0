/*
 * Connects the login screen's view to LoginModel for requesting an SMS code and for logging in.
 * Unlike the other presenters here, these calls take no uid, only a parameter map. Each method
 * returns when no view is attached, otherwise it calls the model with the stored Context, the map,
 * the flags and the view's bindLifecycle() value. A success reply goes to the view as
 * BaseResponse, while an error toasts its message unless the code is 401 and then reports null.
 */
package com.galvania.yc.driver.presenter;

import android.content.Context;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.LoginContract;
import com.galvania.yc.driver.model.LoginModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ExceptionHandle;

import java.util.HashMap;

public class LoginPresenter extends LoginContract.Presenter {
    private final LoginModel loginModel = new LoginModel();
    private final Context context;

    public LoginPresenter(Context context) {
        this.context = context;
    }

    /**
     * 获取验证码
     */
    @Override
    public void getSmsCode(HashMap<String, String> hashMap, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        loginModel.getSmsCode(context, hashMap, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // Checked again because the code reply may come after the view has detached.
                if (getView() == null) {
                    return;
                }
                getView().getSmsResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                // 401: token expired, no toast
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                // null tells the view the code request failed, so it must not assume a response.
                getView().getSmsResult(null);
            }
        });
    }

    /**
     * 登录
     */
    @Override
    public void goLogin(HashMap<String, String> hashMap, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        loginModel.goLogin(context, hashMap, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                // The login reply is forwarded whole; this presenter stores nothing from it.
                getView().loginResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                getView().loginResult(null);
            }
        });
    }
}
