/*
 * Receives refund totals from a raw SQL query. @Sql tells Ebean the entity has no table and is
 * built only from RawSql results, whose columns map onto these two fields.
 */
package com.talvofen.domain.refund;

import com.avaje.ebean.Model;
import com.avaje.ebean.annotation.Sql;

import javax.persistence.Entity;

/**
 * 退款汇总，只由 RawSql 填充。
 */
@Entity
@Sql
public class RefundCount extends Model {

    /**
     * Held as a String, so callers parse the summed fee themselves.
     */
    private String refundFee;

    private Integer refundCount;

    public String getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(String refundFee) {
        this.refundFee = refundFee;
    }

    public Integer getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(Integer refundCount) {
        this.refundCount = refundCount;
    }
}
