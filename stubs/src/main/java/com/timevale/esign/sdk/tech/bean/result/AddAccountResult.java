// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.bean.result;

/**
 * Outcome of creating an account: accountId is null when errCode is not 0.
 */
public class AddAccountResult extends Result {

    private final String accountId;

    public AddAccountResult(int errCode, String msg, String accountId) {
        super(errCode, msg);
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
