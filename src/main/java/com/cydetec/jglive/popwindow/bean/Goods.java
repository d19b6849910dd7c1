/*
 * Plain data holder for one product row; price and unit are display strings, and the adapter joins
 * the tags.
 */
package com.cydetec.jglive.popwindow.bean;

import java.util.List;

public class Goods
{

    /**
     * 图标
     */
    public String imageUrl;

    /**
     * schema
     */
    public String schema;
    /**
     * 价格
     */
    public String price;

    /**
     * 价格单位文本
     */
    public String priceUnit;
    /**
     * 标签
     */
    public List<String> tags;

    /**
     * 名称
     */
    public String name;


}
