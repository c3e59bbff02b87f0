/*
 * Turns any error from a network request into a ResponeThrowable that carries an int code and a
 * display message. handleException tests the error's type in order. HTTP errors keep their status
 * as the code, ServerException passes its own code and message through, and parse, connect, SSL,
 * timeout and all other errors get a code from ERROR with a fixed text.
 */
package com.galvania.yc.driver.utils;

import android.net.ParseException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * 异常处理
 */
public class ExceptionHandle {

    /**
     * 错误码
     */
    public static class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = UNKNOWN + 1;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = UNKNOWN + 2;
        /**
         * 证书出错
         */
        public static final int SSL_ERROR = UNKNOWN + 5;
    }

    public static final int UNAUTHORIZED = 401;
    public static final int NOT_FOUND = 404;
    public static final int GATEWAY_TIMEOUT = 504;
    public static final int BAD_GATEWAY = 502;
    public static final int INTERNAL_SERVER_ERROR = 500;

    public static ResponeThrowable handleException(Throwable e) {
        LogUtils.e(e.toString());
        ResponeThrowable ex;
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            ex = new ResponeThrowable(e, httpException.code());
            ex.message = httpException.getMessage();
            // Only 404, 500, 502 and 504 get the fixed text. Any other status, 401 included, tries
            // the response body instead.
            if (httpException.code() == GATEWAY_TIMEOUT
                    | httpException.code() == BAD_GATEWAY
                    | httpException.code() == NOT_FOUND
                    | httpException.code() == INTERNAL_SERVER_ERROR) {
                ex.message = "服务器开小差了";
            } else {
                try {
                    if (httpException.response() != null) {
                        Gson gson = new Gson();
                        // An empty body makes Gson return null, which the next check covers. A
                        // body that is not a JSON object throws, and the catch below handles that.
                        JsonObject jsonObject = gson.fromJson(httpException.response().errorBody().string(), JsonObject.class);
                        // Example: status 400 with body {"msg":"x"} gives code 400 and message
                        // "x". A missing or JSON-null msg leaves the HttpException's own message
                        // in place.
                        if (jsonObject != null && jsonObject.get("msg") != null && !jsonObject.get("msg").isJsonNull()) {
                            LogUtils.e("网络请求错误码"+httpException.code()+":"+jsonObject.get("msg").getAsString());
                            ex.message = jsonObject.get("msg").getAsString();
                        }
                    }
                } catch (IOException | JsonParseException err) {
                    // An unreadable or non-JSON body keeps the message already set from the
                    // HttpException.
                    LogUtils.e(err.toString());
                }
            }
            return ex;
        } else if (e instanceof ServerException) {    //服务器返回的错误
            ServerException resultException = (ServerException) e;
            // The code is copied as is, so it can overlap HTTP statuses or ERROR values.
            ex = new ResponeThrowable(resultException, resultException.code);
            ex.message = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //均视为解析错误
            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
            // This ParseException is android.net.ParseException, so a java.text.ParseException
            // does not match here and ends in the unknown branch.
            ex.message = "解析错误";
            return ex;
        } else if (e instanceof ConnectException) {  //连接错误
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "请检查网络";
            return ex;
        } else if (e instanceof SSLHandshakeException) {  //证书验证失败
            ex = new ResponeThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
            return ex;
        } else if (e instanceof SocketTimeoutException) {  //超时错误
            // Timeouts share NETWORD_ERROR with connection failures, so only the message tells the
            // two apart.
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "服务器开小差了";
            return ex;
        } else {                                      //未知错误
            // Any other IOException, such as UnknownHostException, lands here with code 1000,
            // since only ConnectException and SocketTimeoutException are tested above.
            ex = new ResponeThrowable(e, ERROR.UNKNOWN);
            ex.message = "未知错误";
            return ex;
        }
    }

    /**
     * 自定义异常
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        /**
         * This field is separate from getMessage(), which reports the cause passed to super.
         * Callers must read this field to get the text set by handleException.
         */
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * Has no constructor, so code starts at 0 and message at null until they are set.
     * handleException copies both unchanged.
     */
    public static class ServerException extends RuntimeException {
        public int code;
        public String message;
    }
}
