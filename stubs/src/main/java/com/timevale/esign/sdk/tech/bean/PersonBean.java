// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.bean;

/**
 * A person to open an account for. Setters return this so calls can be chained.
 */
public class PersonBean {

    private String name;

    private String idNo;

    private String mobile;

    private int personArea;

    public String getName() {
        return name;
    }

    public PersonBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getIdNo() {
        return idNo;
    }

    public PersonBean setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public PersonBean setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public PersonBean setPersonArea(int personArea) {
        this.personArea = personArea;
        return this;
    }
}
