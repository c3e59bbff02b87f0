/*
 * Connects an authentication screen's view to AuthModel for six requests: uploading one photo or a
 * list of photos, submitting driver certification, car insurance and car certification data, and
 * fetching a receive reward. Every method follows one pattern: it returns when no view is
 * attached, otherwise it calls the model with the stored Context, the uid, any request data, the
 * loading and cancel flags and the view's bindLifecycle() value. The anonymous listener checks the
 * view again and forwards a success reply cast to BaseResponse. On error it toasts the message for
 * any code but 401, then passes null to the same result method.
 */
package com.galvania.yc.driver.presenter;

import android.content.Context;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.AuthContract;
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ExceptionHandle;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

public class AuthPresenter extends AuthContract.Presenter {
    private final AuthModel authModel = new AuthModel();
    private final Context context;

    public AuthPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void upPhoto(String uid, MultipartBody.Part part, HashMap<String, String> map, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        authModel.upPhoto(context, uid, part, map, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().upPhotoResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // A reply can arrive after the view has detached, so the view is checked again
                // before use rather than dereferencing a null view.
                if (getView() == null) {
                    return;
                }

                // 401: token expired, no toast
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                // Passing null keeps the view informed of the failure even when the 401 toast is
                // skipped.
                getView().upPhotoResult(null);
            }
        });
    }

    @Override
    public void submitDriverCertify(String uid, HashMap<String, String> map, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        // The reply for driver certification goes to the view's submitResult, a name that does not
        // follow the method name, unlike the other result callbacks here.
        authModel.submitDriverCertify(context, uid, map, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().submitResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                getView().submitResult(null);
            }
        });
    }

    @Override
    public void submitCarInsureInsert(String uid, HashMap<String, String> map, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        // Insurance data in map goes to the model's submitCarInsureInsert; success and failure
        // both end in carInsureInsertResult.
        authModel.submitCarInsureInsert(context, uid, map, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().carInsureInsertResult((BaseResponse) o);

            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }

                getView().carInsureInsertResult(null);
            }
        });
    }

    @Override
    public void submitCarCertify(String uid, HashMap<String, String> map, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        authModel.submitCarCertify(context, uid, map, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().carCertifyResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                getView().carCertifyResult(null);
            }
        });
    }

    @Override
    public void getReceiveReward(String uid, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        // Needs only the uid, so there is no map argument; the view gets getReceiveRewardResult
        // with either the reply or null.
        authModel.getReceiveReward(context, uid, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().getReceiveRewardResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                getView().getReceiveRewardResult(null);
            }
        });
    }

    @Override
    public void upPhotoList(String uid, List<MultipartBody.Part> list, HashMap<String, String> map, boolean isLoading, boolean cancelable) {
        if (getView() == null) {
            return;
        }
        authModel.upPhotoList(context, uid, list, map, isLoading, cancelable, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().upPhotoListResult((BaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() == null) {
                    return;
                }
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
                // A single null is reported for the whole list, so from this call the view cannot
                // tell which part failed.
                getView().upPhotoListResult(null);
            }
        });
    }
}
