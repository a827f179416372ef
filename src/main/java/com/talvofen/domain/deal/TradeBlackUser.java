/*
 * Stores a blacklisted user as an app id, an open id, a hash of the open id and the time the entry
 * was created, with a Long id generated by the database.
 */
package com.talvofen.domain.deal;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 微信交易黑名单用户。
 */
@Entity
public class TradeBlackUser extends Model {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String appid;

    private String openId;

    /** openId 的 String.hashCode() */
    private Integer openIdHash;

    private Date createAt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The hash is an int from String.hashCode(), e.g. "ab" gives 97 × 31 + 98 = 3105; different
     * open ids can share a hash, so a match on openIdHash needs an openId comparison to confirm
     * it.
     */
    public Integer getOpenIdHash() {
        return openIdHash;
    }

    public void setOpenIdHash(Integer openIdHash) {
        this.openIdHash = openIdHash;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }
}
