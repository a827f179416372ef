/*
 * Holds one bank institution's pending certificate application as an Ebean entity: institution
 * number and name, credit code, legal representative's name and ID number, phone, and two
 * timestamps. The inherited Model methods such as save and update persist it. The getters and
 * setters only copy values and check nothing.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/** 描述：银行机构证书申请暂存信息 */
@Entity
public class EleOrganCertificateApplyTemp extends Model {

    @Id
    private String id;

    private String organNo;

    private String organName;

    private String codeUsc;

    private String legalName;

    private String legalIdno;

    private String phone;

    /**
     * Both timestamps are plain Date fields with no auto-fill annotation, so they stay null unless
     * a caller sets them.
     */
    private Date createTime;

    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
