/*
 * Ebean entity recording a merchant's refund permission for one transaction type, or for all types
 * when transId is "*", together with an examType value.
 */
package com.talvofen.domain.refund;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 商户退款权限。
 */
@Entity
public class DealerRefundAuth extends Model {

    /**
     * With IDENTITY generation the database assigns the key on insert, so leave id null for new
     * rows. Ebean fills it in after save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /** 商户号 */
    private String merchantNo;

    /** 交易类型，* 表示全部 */
    private String transId;

    private Integer examType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public Integer getExamType() {
        return examType;
    }

    public void setExamType(Integer examType) {
        this.examType = examType;
    }
}
