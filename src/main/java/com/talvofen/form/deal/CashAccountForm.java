/*
 * Carries one cash account's identifiers, organisation and cash pool, balances, fee rates, use
 * state, timestamps, external merchant credentials and bank city, and adds this to the paging
 * parameters of PageForm. Each field is a plain property read and written through its own getter
 * and setter, with no validation or computation anywhere in the class. Every BigDecimal field
 * starts at BigDecimal.ZERO, so a freshly built form reads zero rather than null until a setter
 * replaces the value. The setters accept null, and they never derive one amount from another.
 */
package com.talvofen.form.deal;

import com.talvofen.core.mvc.PageForm;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Extends PageForm, so the same object serves both as a paged query form and as the holder of one
 * account's data.
 */
public class CashAccountForm extends PageForm {
    /**
     * 收款人账户号
     */
    private String accountNo;
    /**
     * 收款人账户Id
     */
    private Integer accountId;

    /**
     * 机构编号
     */
    private String organNo;
    /**
     * 机构名
     */
    private String organName;

    /**
     * 账户名
     */
    private String accountName;
    /**
     * 资金池号
     */
    private String cashpoolNo;
    /**
     * 资金池名字
     */
    private String cashpoolName;

    /**
     * 账户的钱
     */
    private BigDecimal currentAmount = BigDecimal.ZERO;
    /**
     * 冻结资金
     */
    private BigDecimal frozenAmount = BigDecimal.ZERO;
    /**
     * 总资金（账户钱+冻结资金）
     */
    private BigDecimal totalAmount = BigDecimal.ZERO;
    /**
     * 交易金额
     */
    private BigDecimal transAmount = BigDecimal.ZERO;

    /**
     * Like the other amount fields, this starts at zero and changes only through its setter;
     * nothing in the class uses it in a calculation.
     */
    private BigDecimal singleProcsFee=BigDecimal.ZERO;
    private BigDecimal privProcsFee=BigDecimal.ZERO;

    /**
     * 账户的状态(1正常使用,0禁用)
     */
    private Integer useState;
    /**
     * 更新时间
     */
    private Date updatedAt;
    /**
     * 创建时间
     */
    private Date createdAt;
    /**
     * 外接商户号
     */
    private String externalAccount;

    /**
     * 外接商户密码
     */
    private String externalPassword;

    /**
     * 提现金额
     */
    private BigDecimal extractPrice=BigDecimal.ZERO;

    /**
     * 对接商户号
     */
    private String outMchno;

    /**
     * 商户私钥
     */
    private String signkey;

    /**
     * 可结算金额
     */
    private BigDecimal canSettleBalance=BigDecimal.ZERO;

    /**
     * 垫资费率
     */
    private BigDecimal advanceProcsFee=BigDecimal.ZERO;

    /**
     * 产品类型
     */
    private String productType;


    /**
     * 银行卡的地区名
     */
    private String bankCity;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public String getOrganNo() {
        return organNo;
    }

    public void setOrganNo(String organNo) {
        this.organNo = organNo;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCashpoolNo() {
        return cashpoolNo;
    }

    public void setCashpoolNo(String cashpoolNo) {
        this.cashpoolNo = cashpoolNo;
    }

    public String getCashpoolName() {
        return cashpoolName;
    }

    public void setCashpoolName(String cashpoolName) {
        this.cashpoolName = cashpoolName;
    }

    public BigDecimal getCurrentAmount() {
        return currentAmount;
    }

    /**
     * Passing null here replaces the zero default, after which getCurrentAmount returns null and
     * callers doing arithmetic on it would throw.
     */
    public void setCurrentAmount(BigDecimal currentAmount) {
        this.currentAmount = currentAmount;
    }

    public BigDecimal getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(BigDecimal frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    /**
     * The value is stored exactly as given, with no check that it equals currentAmount plus
     * frozenAmount. For example, after setting current to 100 and frozen to 20, total stays 0
     * until it is set to 120 here.
     */
    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(BigDecimal transAmount) {
        this.transAmount = transAmount;
    }

    public BigDecimal getSingleProcsFee() {
        return singleProcsFee;
    }

    public void setSingleProcsFee(BigDecimal singleProcsFee) {
        this.singleProcsFee = singleProcsFee;
    }

    public BigDecimal getPrivProcsFee() {
        return privProcsFee;
    }

    public void setPrivProcsFee(BigDecimal privProcsFee) {
        this.privProcsFee = privProcsFee;
    }

    public Integer getUseState() {
        return useState;
    }

    /**
     * Any Integer is accepted, including null or values other than the documented 1 (in use) and 0
     * (disabled), so readers must not assume only those two.
     */
    public void setUseState(Integer useState) {
        this.useState = useState;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getExternalAccount() {
        return externalAccount;
    }

    public void setExternalAccount(String externalAccount) {
        this.externalAccount = externalAccount;
    }

    public String getExternalPassword() {
        return externalPassword;
    }

    /**
     * The password is held and returned as a plain String exactly as set; no encoding or masking
     * happens in this form.
     */
    public void setExternalPassword(String externalPassword) {
        this.externalPassword = externalPassword;
    }

    public BigDecimal getExtractPrice() {
        return extractPrice;
    }

    /**
     * Like the other amounts, this defaults to zero and has no link to currentAmount or
     * canSettleBalance; callers must compare them themselves.
     */
    public void setExtractPrice(BigDecimal extractPrice) {
        this.extractPrice = extractPrice;
    }

    public String getOutMchno() {
        return outMchno;
    }

    public void setOutMchno(String outMchno) {
        this.outMchno = outMchno;
    }

    public String getSignkey() {
        return signkey;
    }

    /**
     * The key is stored and returned unchanged, and nothing here checks its format or length.
     */
    public void setSignkey(String signkey) {
        this.signkey = signkey;
    }

    public BigDecimal getCanSettleBalance() {
        return canSettleBalance;
    }

    /**
     * This is set independently of the other balances; the class does not cap it at currentAmount
     * or recompute it when currentAmount changes.
     */
    public void setCanSettleBalance(BigDecimal canSettleBalance) {
        this.canSettleBalance = canSettleBalance;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public BigDecimal getAdvanceProcsFee() {
        return advanceProcsFee;
    }

    /**
     * A null argument replaces the zero default, just as it does in the other amount setters.
     */
    public void setAdvanceProcsFee(BigDecimal advanceProcsFee) {
        this.advanceProcsFee = advanceProcsFee;
    }
}
