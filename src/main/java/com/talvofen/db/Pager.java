/*
 * Turns an Ebean query and a PageForm into one page of rows plus the page counts.
 */
package com.talvofen.db;

import com.avaje.ebean.PagedList;
import com.avaje.ebean.Query;
import com.talvofen.core.mvc.PageForm;

import java.util.List;

/**
 * One page of a query's rows.
 */
public class Pager<T> {

    public List<T> innerData;

    public int currentPage;

    public int pageSize;

    public int totalRows;

    public int pageCount;

    /**
     * Pages the query by the form's page (from 1) and size.
     */
    public static <T> Pager<T> genePager(Query<T> query, PageForm form) {
        // A null or below-1 page becomes 1 and such a size becomes 10, so the offset is never
        // negative.
        int page = form.getPage() == null || form.getPage() < 1 ? 1 : form.getPage();
        int size = form.getSize() == null || form.getSize() < 1 ? 10 : form.getSize();
        // Page 3 at size 10 skips (3-1)*10 = 20 rows.
        query.setFirstRow((page - 1) * size);
        query.setMaxRows(size);
        PagedList<T> list = query.findPagedList();
        Pager<T> pager = new Pager<T>();
        pager.innerData = list.getList();
        pager.currentPage = page;
        pager.pageSize = size;
        pager.totalRows = list.getTotalCount();
        // Ceiling division: 25 rows at size 10 give (25+9)/10 = 3 pages; zero rows give 0.
        pager.pageCount = (pager.totalRows + size - 1) / size;
        return pager;
    }
}
