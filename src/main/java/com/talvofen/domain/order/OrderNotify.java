/*
 * Records a notification for a payment order: a database-generated Long id and the orderNo string
 * that matches the primary key of OrderInfo, saved through the methods inherited from Ebean's
 * Model.
 */
package com.talvofen.domain.order;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 订单通知记录。
 */
@Entity
public class OrderNotify extends Model {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /** 订单号 */
    private String orderNo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
