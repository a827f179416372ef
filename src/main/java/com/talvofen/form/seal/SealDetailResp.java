/*
 * Response carrying a bank account's seal association details: institution and legal
 * representative data, the e-signature account id and phone, the seal's template, type and two
 * text lines, its status, the user name and the creation time. It combines fields found on
 * EleOrganCertificateApplyTemp (codeUsc, legalName, legalIdno) and on EleOrganSealInfo (the seal
 * fields). It holds no seal content.
 */
package com.talvofen.form.seal;

import java.util.Date;

/**
 * 描述：银行端查询银行账号印章关联详情响应
 */
public class SealDetailResp {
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
        E签宝账号
     */
    private String accountId;
    /*
        联系电话
     */
    private String phone;
    /*
        印章模板
     */
    private String modelType;
    /*
        印章类型
     */
    private String sealType;
    /*
        下央文字
     */
    private String hText;
    /*
        上央文字
     */
    private String qText;
    /*
        印章状态
     */
    private String status;
    /*
        用户名
     */
    private String userName;
    /*
        创建时间
     */
    private Date createTime;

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

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getSealType() {
        return sealType;
    }

    public void setSealType(String sealType) {
        this.sealType = sealType;
    }

    /**
     * gethText and getqText keep the lowercase letter after get, so the derived bean property
     * names are hText and qText, the same as the fields.
     */
    public String gethText() {
        return hText;
    }

    public void sethText(String hText) {
        this.hText = hText;
    }

    public String getqText() {
        return qText;
    }

    public void setqText(String qText) {
        this.qText = qText;
    }

    /**
     * status is a String here while EleOrganSealInfo.status is an Integer, so filling this
     * response from that entity needs a conversion, for example 1 becoming "1".
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * createTime is nullable, and nothing here sets a default.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
