/*
 * Carries the inputs for applying for a seal: template, seal type, upper and lower text, person or
 * enterprise flag, bank flag and organ number.
 */
package com.talvofen.form.seal;

/**
 * 描述：申请印章表单
 */
public class SealCreateReq {
    /*
        模板 STAR国标模板  STAR_HZ方形模板 STAR_SQUARE自定义模考虑
     */
    private String modelType;
    /*
        COMMON(1, "公章"),FINANCIAL(2, "财务章"),CONTRACT(3, "合同章"),PRIVATE(4, "私章");
     */
    private String sealType;
    /*
        上央文字
     */
    private String qText;
    /*
        下央文字
     */
    private String hText;
    /*
        个人印章为1 企业印章为0
     */
    private Integer isPerson;
    /*
        银行专属印章
     */
    private Boolean isBank;

    private String organNo;

    public String getOrganNo() {
        return organNo;
    }

    public void setOrganNo(String organNo) {
        this.organNo = organNo;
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
     * The lowercase letter after "get" keeps the bean property name equal to the field name qText;
     * gethText below follows the same rule.
     */
    public String getqText() {
        return qText;
    }

    public void setqText(String qText) {
        this.qText = qText;
    }

    public String gethText() {
        return hText;
    }

    public void sethText(String hText) {
        this.hText = hText;
    }

    /**
     * Uses 1 for a personal seal and 0 for an enterprise seal; it stays null if never set.
     */
    public Integer getIsPerson() {
        return isPerson;
    }

    public void setIsPerson(Integer isPerson) {
        this.isPerson = isPerson;
    }

    /**
     * Returns the Boolean as stored, so it is null until setIsBank is called.
     */
    public Boolean isBank() {
        return isBank;
    }

    public void setIsBank(Boolean isBank) {
        this.isBank = isBank;
    }
}
