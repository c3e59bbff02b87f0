package com.galvania.yc.driver.base;

/**
 * The envelope of every server answer: code "00000" is success, data the payload, msg the server's
 * message, totalRows the size of a paged list.
 */
public class BaseResponse<T> {
    public static final String SUCCESS = "00000";

    private String code;
    private String msg;
    private T data;
    private int totalRows;

    public boolean isOk() {
        return SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalRows() {
        return totalRows;
    }
}
