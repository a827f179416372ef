package com.talvofen.core.mvc;

/**
 * The JSON answer of every route: code 0 on success, the error's code otherwise.
 */
public class Result {

    private final int code;

    private final String msg;

    private final Object data;

    public Result(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
