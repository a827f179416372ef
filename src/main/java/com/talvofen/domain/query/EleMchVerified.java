/*
 * Holds a merchant's verification record: merchant number, status, merchant type and name, channel
 * number, the legal person's phone, name and id number, the code type and license number. Every
 * accessor is a getter, so Java code only reads these rows after Ebean loads them; the id and
 * status are loaded too but have no getter.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/** 描述：商户认证信息 */
@Entity
public class EleMchVerified extends Model {

    @Id
    private String id;

    private String merchantNo;

    private Integer status;

    private Integer merchantType;

    private String merchantName;

    private String chanNo;

    private String legalPhone;

    private String legalName;

    private String legalIdno;

    private String codeType;

    private String licenseNo;

    public String getMerchantNo() {
        return merchantNo;
    }

    public Integer getMerchantType() {
        return merchantType;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getChanNo() {
        return chanNo;
    }

    public String getLegalPhone() {
        return legalPhone;
    }

    public String getLegalName() {
        return legalName;
    }

    public String getLegalIdno() {
        return legalIdno;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getLicenseNo() {
        return licenseNo;
    }
}
