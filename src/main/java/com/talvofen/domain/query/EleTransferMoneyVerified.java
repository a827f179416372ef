/*
 * Ebean entity for a legal-person merchant's transfer verification record, keyed by id and holding
 * a merchant number. Java code reads only its status.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/** 描述：法人商户打款验证记录 */
@Entity
public class EleTransferMoneyVerified extends Model {

    @Id
    private String id;

    private String merchantNo;

    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
