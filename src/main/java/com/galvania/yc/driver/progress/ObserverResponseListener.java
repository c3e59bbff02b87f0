/*
 * Callback pair through which a request hands back either its result or its failure, already
 * wrapped as a ResponeThrowable.
 */
package com.galvania.yc.driver.progress;

import com.galvania.yc.driver.utils.ExceptionHandle;

public interface ObserverResponseListener<T> {
    void onNext(T t);
    void onError(ExceptionHandle.ResponeThrowable e);
}
