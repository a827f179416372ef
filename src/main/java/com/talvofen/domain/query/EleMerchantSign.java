/*
 * Holds a merchant's electronic contract signing record with a String id, the merchant number,
 * organization id, contract name and number, and integer check and status flags for the merchant,
 * the organization and the bank. Only getters exist, so rows are read after Ebean loads them and
 * never built here.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/** 描述：商户电子合同签约记录 */
@Entity
public class EleMerchantSign extends Model {

    @Id
    private String id;

    private String merchantNo;

    private String organId;

    private String contractName;

    private String contractNo;

    private Integer merchantCheck;

    private Integer merchantStatus;

    private Integer organStatus;

    private Integer bankCheck;

    public String getOrganId() {
        return organId;
    }

    public String getContractName() {
        return contractName;
    }

    public Integer getMerchantCheck() {
        return merchantCheck;
    }

    public Integer getMerchantStatus() {
        return merchantStatus;
    }

    public Integer getOrganStatus() {
        return organStatus;
    }
}
