package com.cydetec.decoration.workflow.base.browser.model;

import java.util.List;

/**
 * Field names are the JSON keys as they stand; none carry SerializedName.
 */
public class FuncListResult {
    public String error_msg;
    public int error_code;
    public String uniq_id;
    public String request_id;
    public FuncListBean data;

    public static class FuncListBean {
        public List<String> list;
        public int total;
        public long expires_in;
    }

}
