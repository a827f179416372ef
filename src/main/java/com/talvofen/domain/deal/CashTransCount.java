/*
 * Holds one row of a payout summary: a count, a merchant name and the sums of fee, payout amount
 * and total, all in cents. The @Sql annotation gives the entity no backing table, so its values
 * come from a raw SQL query whose column aliases match these field names. BigDecimal sums in cents
 * convert to yuan by dividing by 100: 150 in procsFeeSum is 1.50.
 */
package com.talvofen.domain.deal;

import com.avaje.ebean.Model;
import com.avaje.ebean.annotation.Sql;

import java.math.BigDecimal;

import javax.persistence.Entity;

/**
 * 代付交易汇总，只由 RawSql 填充，金额以分计。
 */
@Entity
@Sql
public class CashTransCount extends Model {

    private Integer totalCount;

    private String mchName;

    private BigDecimal procsFeeSum;

    private BigDecimal totalFeeSum;

    private BigDecimal totalAmountSum;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public String getMchName() {
        return mchName;
    }

    public void setMchName(String mchName) {
        this.mchName = mchName;
    }

    public BigDecimal getProcsFeeSum() {
        return procsFeeSum;
    }

    public void setProcsFeeSum(BigDecimal procsFeeSum) {
        this.procsFeeSum = procsFeeSum;
    }

    public BigDecimal getTotalFeeSum() {
        return totalFeeSum;
    }

    public void setTotalFeeSum(BigDecimal totalFeeSum) {
        this.totalFeeSum = totalFeeSum;
    }

    public BigDecimal getTotalAmountSum() {
        return totalAmountSum;
    }

    public void setTotalAmountSum(BigDecimal totalAmountSum) {
        this.totalAmountSum = totalAmountSum;
    }
}
