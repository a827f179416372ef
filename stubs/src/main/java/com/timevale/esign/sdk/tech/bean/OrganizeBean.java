// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.bean;

import com.timevale.esign.sdk.tech.impl.constants.OrganRegType;

/**
 * An organisation to open an account for. Setters return this so calls can be chained.
 */
public class OrganizeBean {

    private String mobile;

    private String email;

    private String name;

    private int organType;

    private OrganRegType regType;

    private String organCode;

    private int userType;

    private String legalName;

    private String legalIdNo;

    private String agentName;

    private String agentIdNo;

    private int legalArea;

    public OrganizeBean setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public OrganizeBean setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getName() {
        return name;
    }

    public OrganizeBean setName(String name) {
        this.name = name;
        return this;
    }

    public OrganizeBean setOrganType(int organType) {
        this.organType = organType;
        return this;
    }

    public OrganRegType getRegType() {
        return regType;
    }

    public OrganizeBean setRegType(OrganRegType regType) {
        this.regType = regType;
        return this;
    }

    public String getOrganCode() {
        return organCode;
    }

    public OrganizeBean setOrganCode(String organCode) {
        this.organCode = organCode;
        return this;
    }

    public OrganizeBean setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public String getLegalName() {
        return legalName;
    }

    public OrganizeBean setLegalName(String legalName) {
        this.legalName = legalName;
        return this;
    }

    public String getLegalIdNo() {
        return legalIdNo;
    }

    public OrganizeBean setLegalIdNo(String legalIdNo) {
        this.legalIdNo = legalIdNo;
        return this;
    }

    public OrganizeBean setAgentName(String agentName) {
        this.agentName = agentName;
        return this;
    }

    public OrganizeBean setAgentIdNo(String agentIdNo) {
        this.agentIdNo = agentIdNo;
        return this;
    }

    public OrganizeBean setLegalArea(int legalArea) {
        this.legalArea = legalArea;
        return this;
    }
}
