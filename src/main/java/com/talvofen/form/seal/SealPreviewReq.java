/*
 * Carries the merchant number and bank-seal flag used to preview an applied seal.
 */
package com.talvofen.form.seal;

/**
 * 描述：申请印章查看印章表单
 */
public class SealPreviewReq {
    /*
        申请商户的编号
     */
    private String merchantNo;
    /*
        true 默认为true  true为银行专属印章
     */
    private Boolean isBank = true;

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    /**
     * The property is named "bank". It starts as true, and setBank(null) can still clear it.
     */
    public Boolean getBank() {
        return isBank;
    }

    public void setBank(Boolean bank) {
        isBank = bank;
    }
}
