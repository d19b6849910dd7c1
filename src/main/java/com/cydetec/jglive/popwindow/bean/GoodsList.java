/*
 * One page of product search results with its paging counters; an isMore value of 1 means more
 * pages follow.
 */
package com.cydetec.jglive.popwindow.bean;

import java.util.List;

public class GoodsList {
    public int currentPage;
    public int isMore;
    public List<Goods> list;
    public int pageSize;
    public int startIndex;
    public int total;
    public int totalPage;
}
