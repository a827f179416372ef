// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.bean.result;

/**
 * Outcome of an SDK call: errCode 0 means success, any other value is a failure described by msg.
 */
public class Result {

    private final int errCode;

    private final String msg;

    public Result(int errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }
}
