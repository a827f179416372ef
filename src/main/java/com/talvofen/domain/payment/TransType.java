/*
 * Maps a transaction type, keyed by a centerId that the caller supplies rather than the database,
 * to a wxOauthAppid value; OrderInfo.centerId refers to this key.
 */
package com.talvofen.domain.payment;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 交易类型。
 */
@Entity
public class TransType extends Model {

    @Id
    private Integer centerId;

    private String wxOauthAppid;

    public Integer getCenterId() {
        return centerId;
    }

    public void setCenterId(Integer centerId) {
        this.centerId = centerId;
    }

    public String getWxOauthAppid() {
        return wxOauthAppid;
    }

    public void setWxOauthAppid(String wxOauthAppid) {
        this.wxOauthAppid = wxOauthAppid;
    }
}
