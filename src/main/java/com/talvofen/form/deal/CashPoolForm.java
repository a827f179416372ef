/*
 * Carries a cash pool's number, type, account and bank details, interface code, two fee settings
 * and use state, plus the fields inherited from PageForm. The accessors copy values without
 * checking them.
 */
package com.talvofen.form.deal;

import com.talvofen.core.mvc.PageForm;

import java.math.BigDecimal;

/**
 * 资金池参数。
 */
public class CashPoolForm extends PageForm {

    /** 资金池号 */
    private String poolNo;

    /** 资金池类型 */
    private String poolType;

    /** 账户名 */
    private String accountName;

    /** 银行名 */
    private String bankName;

    /** 银行卡号 */
    private String bankNo;

    /** 接口编码 */
    private String apiCode;

    /**
     * singleProcsFee has no initial value, so it is null unless it is bound or set, unlike
     * advanceProcsFee below.
     */
    private BigDecimal singleProcsFee;

    /** 垫资费率（百分数） */
    private BigDecimal advanceProcsFee = BigDecimal.ZERO;

    /** 使用状态 */
    private Integer useState;

    public String getPoolNo() {
        return poolNo;
    }

    public void setPoolNo(String poolNo) {
        this.poolNo = poolNo;
    }

    public String getPoolType() {
        return poolType;
    }

    public void setPoolType(String poolType) {
        this.poolType = poolType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * bankNo here is a card number held as a String, so leading zeros survive.
     */
    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getApiCode() {
        return apiCode;
    }

    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    public BigDecimal getSingleProcsFee() {
        return singleProcsFee;
    }

    public void setSingleProcsFee(BigDecimal singleProcsFee) {
        this.singleProcsFee = singleProcsFee;
    }

    /**
     * The field starts at BigDecimal.ZERO, but setAdvanceProcsFee accepts null, after which this
     * returns null. The documented unit is percent: 0.6 means 0.6 percent, which on an amount of
     * 10000 comes to 60.
     */
    public BigDecimal getAdvanceProcsFee() {
        return advanceProcsFee;
    }

    public void setAdvanceProcsFee(BigDecimal advanceProcsFee) {
        this.advanceProcsFee = advanceProcsFee;
    }

    public Integer getUseState() {
        return useState;
    }

    public void setUseState(Integer useState) {
        this.useState = useState;
    }
}
