/*
 * Ebean entity for an institution's contract signing record. Only its status is exposed,
 * read-only, with no setters.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/** 描述：银行机构电子合同签署记录 */
@Entity
public class EleOrganSign extends Model {

    @Id
    private String id;

    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
