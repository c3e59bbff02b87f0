/*
 * Adapts an RxJava Observer to an ObserverResponseListener and can show a progress dialog while
 * the subscription lasts. onSubscribe keeps the Disposable and posts a show message. onError and
 * onComplete post a dismiss message, and onError turns the Throwable into a ResponeThrowable
 * before passing it on. Cancelling the dialog disposes the subscription through onCancelProgress.
 */
package com.galvania.yc.driver.progress;

import android.content.Context;

import com.galvania.yc.driver.utils.ExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ProgressObserver<T> implements Observer<T>,ProgressCancelListener {

    private Disposable disposable;

    private final ObserverResponseListener listener;
    private ProgressDialogHandler mProgressDialogHandler;

    public ProgressObserver(Context context,ObserverResponseListener listener, boolean showProgress, boolean cancelable) {
        this.listener = listener;
        // Without showProgress no handler is created, so every show and dismiss call here does
        // nothing.
        if (showProgress){
            mProgressDialogHandler = new ProgressDialogHandler(context,this,cancelable);
        }
    }

    private void showProgressDialog(){
        if (mProgressDialogHandler!=null){
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    private void dismissProgressDialog(){
        if (mProgressDialogHandler!=null){
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Nulling the handler after the dismiss message turns any later show or dismiss call
            // into a no-op.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        showProgressDialog();
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }
    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        // Throwables that are not Exceptions skip handleException and are wrapped directly with
        // code 1000.
        if( e instanceof Exception) {
            //异常
            listener.onError(ExceptionHandle.handleException(e));
        } else {
            listener.onError(new ExceptionHandle.ResponeThrowable(e, 1000));
        }
    }
    @Override
    public void onComplete() {
        dismissProgressDialog();
    }
    @Override
    public void onCancelProgress() {
        // Cancelling the dialog disposes the subscription saved in onSubscribe, so the request
        // stops delivering results to the listener.
        if (!this.disposable.isDisposed()){
            this.disposable.dispose();
        }
    }
}
