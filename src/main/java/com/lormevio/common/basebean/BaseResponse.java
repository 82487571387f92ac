package com.lormevio.common.basebean;

/**
 * The server's reply envelope: code 0 is success and data holds the result; any other code is an
 * error described by msg.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
