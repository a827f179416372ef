/*
 * Filters for querying cash flow records by account number, merchant number, an incash value and a
 * date range, alongside the inherited PageForm fields.
 */
package com.talvofen.form.deal;

import com.talvofen.core.mvc.PageForm;

import java.util.Date;

/**
 * 资金流水查询参数。
 */
public class CashRecordForm extends PageForm {

    private String accountNo;

    private String mchNo;

    /**
     * incash is a nullable Integer, so a caller can leave it null instead of choosing a value.
     */
    private Integer incash;

    /**
     * The range bounds are independent nullable Dates, with no check on their order.
     */
    private Date startDate;

    private Date endDate;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getMchNo() {
        return mchNo;
    }

    public void setMchNo(String mchNo) {
        this.mchNo = mchNo;
    }

    public Integer getIncash() {
        return incash;
    }

    public void setIncash(Integer incash) {
        this.incash = incash;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
