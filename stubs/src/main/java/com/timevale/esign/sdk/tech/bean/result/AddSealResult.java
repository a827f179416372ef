// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.bean.result;

/**
 * Outcome of creating a seal: sealData is the base64 of the seal image, null when errCode is not 0.
 */
public class AddSealResult extends Result {

    private final String sealData;

    public AddSealResult(int errCode, String msg, String sealData) {
        super(errCode, msg);
        this.sealData = sealData;
    }

    public String getSealData() {
        return sealData;
    }
}
