/*
 * Carries the contract-configuration details the bank side returns for a merchant, as plain string
 * fields filled and read through getters and setters, with no checks or derived values.
 */
package com.talvofen.bank;

/**
 * 描述：该类用干描述: 银行端 获取商户合同信息的 响应实体对象
 */
public class ContractCfgResp {
    /*
        是否配置信息
     */
    private String contractConfigurationStatus;
    /*
        合同认证状态 待认证/认证中/认证失败/认证成功
     */
    private String contractStatus;
    /*
           电子合同编号
        */
    private String contractNo;
    /*
           电子合同名称
        */
    private String contractName;
    /*
           合同子账号证书状态
        */
    private String certificateStatus;
    /*
           E签宝商商户子账号编号
        */
    private String accountId;
    /*
           印章开启状态
        */
    private String sealStatus;
    /*
           印章信息
        */
    private String sealInfo;
    /*
           电子合同签约申请编号
        */
    private String merchantNo;

    /**
     * A string flag for whether configuration info exists; the class does not limit its values.
     */
    public String getContractConfigurationStatus() {
        return contractConfigurationStatus;
    }

    public void setContractConfigurationStatus(String contractConfigurationStatus) {
        this.contractConfigurationStatus = contractConfigurationStatus;
    }

    /**
     * Holds the authentication stage (pending, in progress, failed, succeeded) as free text; any
     * other string is accepted unchanged.
     */
    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    /**
     * Status of the certificate for the contract sub-account, kept apart from the contract status
     * above.
     */
    public String getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(String certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    /**
     * The merchant's sub-account number at the e-sign service.
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSealStatus() {
        return sealStatus;
    }

    public void setSealStatus(String sealStatus) {
        this.sealStatus = sealStatus;
    }

    /**
     * Seal details are kept as one string; any inner format is left to the code that builds or
     * reads it.
     */
    public String getSealInfo() {
        return sealInfo;
    }

    public void setSealInfo(String sealInfo) {
        this.sealInfo = sealInfo;
    }

    /**
     * Per its field comment, this holds the contract signing application number, not a merchant
     * id.
     */
    public String getMerchantNo() {
        return merchantNo;
    }

    /**
     * Like every setter here, it stores the value as given, including null.
     */
    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }
}
