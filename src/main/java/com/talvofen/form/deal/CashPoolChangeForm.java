/*
 * Query parameters for cash pool changes: an optional pool number and a date range, on top of the
 * fields inherited from PageForm.
 */
package com.talvofen.form.deal;

import com.talvofen.core.mvc.PageForm;

import java.util.Date;

/**
 * 资金池变动查询参数。
 */
public class CashPoolChangeForm extends PageForm {

    private String poolNo;

    /**
     * Both bounds are nullable, and nothing here checks that startDate comes before endDate.
     */
    private Date startDate;

    private Date endDate;

    public String getPoolNo() {
        return poolNo;
    }

    public void setPoolNo(String poolNo) {
        this.poolNo = poolNo;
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
