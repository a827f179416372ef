/*
 * Ebean entity for one global configuration entry: a code paired with a string value and an
 * Integer type, keyed by a database-generated id.
 */
package com.talvofen.domain.systems;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 系统全局配置项。
 */
@Entity
public class SystemGlobalConfig extends Model {

    /**
     * With IDENTITY generation, leave id null on insert and the database assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /** 配置编码 */
    private String code;

    /** 配置值 */
    private String value;

    private Integer type;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The value is always a String, so callers parse numeric or boolean settings themselves.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
