/*
 * Records one network exchange: the okhttp Request and a snapshot of the response as a status code
 * plus body text. Both classes are Serializable with fixed serialVersionUID values. The request is
 * transient, so only the response part survives serialization.
 */
package com.cydetec.decoration.workflow.base.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

import okhttp3.Request;

/**
 * 网络请求及响应记录
 */
public class NetRecordBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 9178121942519594589L;
    /**
     * Because it is transient, this is null after deserialization and getRequest then returns
     * null.
     */
    private transient Request request;
    private RecordResponseBean recordResponseBean;

    public NetRecordBean(Request request, RecordResponseBean recordResponseBean) {
        this.request = request;
        this.recordResponseBean = recordResponseBean;
    }

    public Request getRequest() {

        return request;
    }

    public RecordResponseBean getrecordResponseBean() {
        return recordResponseBean;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setRecordResponseBean(RecordResponseBean recordResponseBean) {
        this.recordResponseBean = recordResponseBean;
    }

    /**
     * The response snapshot is serialized together with the record, and its body is kept as a
     * plain String.
     */
    public static class RecordResponseBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long serialVersionUID = 3512221443703953273L;
        private int statusCode;
        private String resBodyContent;

        /**
         * The argument order is body text first, then the HTTP status code.
         */
        public RecordResponseBean(String resBodyContent, int statusCode) {
            this.resBodyContent = resBodyContent;
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getResBodyContent() {
            return resBodyContent;
        }

        public void setResBodyContent(String resBodyContent) {
            this.resBodyContent = resBodyContent;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }
    }


}
