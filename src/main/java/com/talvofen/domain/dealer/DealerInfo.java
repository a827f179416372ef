/*
 * Describes a merchant as an Ebean entity: its merchant number and name, the organization it
 * belongs to, its role as an ordinary or group merchant, the group merchant number it sits under,
 * and a removal flag. OrderInfo.merchantId holds this row's generated id.
 */
package com.talvofen.domain.dealer;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 商户信息。
 */
@Entity
public class DealerInfo extends Model {

    /**
     * The database generates this Long id on insert; orders refer to the merchant by it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /** 商户号 */
    private String merchantNo;

    /** 商户名 */
    private String name;

    /** 所属机构Id */
    private Integer orgId;

    /** 商户角色(0普通商户,1集团商户) */
    private Integer mchRole;

    /** 所属集团商户号 */
    private String groupNo;

    /** 是否删除(0未删除) */
    private Integer isRemove;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public Integer getMchRole() {
        return mchRole;
    }

    public void setMchRole(Integer mchRole) {
        this.mchRole = mchRole;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    /**
     * 0 means not removed, so a query for live merchants tests isRemove = 0.
     */
    public Integer getIsRemove() {
        return isRemove;
    }

    public void setIsRemove(Integer isRemove) {
        this.isRemove = isRemove;
    }
}
