package com.talvofen.core.mvc;

/**
 * Paging fields shared by every query form: page counts from 1.
 */
public class PageForm {

    private Integer page = 1;

    private Integer size = 10;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
