/*
 * Envelope of a paged list response, with paging counters and a last-page check.
 */
package com.zennomex.flowertravel.common.net.parser;

import com.renlafen.frame.network.toolbox.BaseType;

import java.util.List;

public class NetListPageData<T> implements BaseType {
    public int status;
    public String msg;
    public int currentPage;
    public int pageCount;
    public int rowCount;
    public List<T> data;

    public boolean isLastPage() {
        return isLastPage(20);
    }

    /**
     * Treats currentPage as zero-based. Page 2 with size 20 covers up to 60 rows, so rowCount 55
     * counts as the last page.
     */
    public boolean isLastPage(int pageSize) {
        return (currentPage + 1) * pageSize >= rowCount;
    }
}
