/*
 * Records a change to a fund pool, keyed by a database-generated id and linked to the pool through
 * poolNo, the same string held in CashPool.poolNo, together with the time the record was created;
 * rows are written through Ebean's inherited save.
 */
package com.talvofen.domain.deal;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 资金池变动记录。
 */
@Entity
public class CashPoolChange extends Model {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /** 资金池号 */
    private String poolNo;

    private Date createdAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPoolNo() {
        return poolNo;
    }

    public void setPoolNo(String poolNo) {
        this.poolNo = poolNo;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
