/*
 * Request body for a certificate application: the applicant's merchant number, an isBank switch
 * that selects the bank-only certificate, and the institution, credit code, legal representative
 * and phone details. That last group matches the columns of EleOrganCertificateApplyTemp, which
 * has neither isBank nor merchantNo.
 */
package com.talvofen.form.seal;

/**
 * 描述：申请证书表单
 */
public class CertificateApplyReq {
    /*
        申请商户的编号
     */
    private String merchantNo;
    /*
        true为银行专属证书申请
     */
    private Boolean isBank;
    /*
        机构名称
     */
    private String organName;
    /*
        统一社会信用代码
     */
    private String codeUsc;
    /*
        法人姓名
     */
    private String legalName;
    /*
        法人证件号
     */
    private String legalIdno;
    /*
        联系电话
     */
    private String phone;

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    /**
     * isBank is a Boolean, so it can be null as well as true or false. Unboxing it in a condition
     * without a null check throws NullPointerException. Because the getter is named getIsBank, the
     * bean property name is isBank.
     */
    public Boolean getIsBank() {
        return isBank;
    }

    public void setIsBank(Boolean isBank) {
        this.isBank = isBank;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getCodeUsc() {
        return codeUsc;
    }

    public void setCodeUsc(String codeUsc) {
        this.codeUsc = codeUsc;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getLegalIdno() {
        return legalIdno;
    }

    public void setLegalIdno(String legalIdno) {
        this.legalIdno = legalIdno;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
