/*
 * Persists one withdrawal batch as an Ebean active-record entity: a row holding the merchant, a
 * title, the batch total in yuan and the number of detail items, saved or updated through the save
 * and update methods inherited from Model. Detail lines live in CashBatchItem rows whose batchId
 * holds this row's id, so the batch must be inserted before its items can point at it.
 */
package com.talvofen.domain.deal;

import com.avaje.ebean.Model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 提现批次。
 */
@Entity
public class CashBatch extends Model {

    /**
     * The database assigns the id on insert (IDENTITY), so it stays null until the first save and
     * should not be set for new rows.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /** 商户号 */
    private Integer mchNo;

    /** 商户名 */
    private String mchName;

    private String title;

    /** 批次总金额（元） */
    private BigDecimal totalFee;

    /** 明细笔数 */
    private Integer itemCount;

    private Date createdAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMchNo() {
        return mchNo;
    }

    public void setMchNo(Integer mchNo) {
        this.mchNo = mchNo;
    }

    public String getMchName() {
        return mchName;
    }

    public void setMchName(String mchName) {
        this.mchName = mchName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
