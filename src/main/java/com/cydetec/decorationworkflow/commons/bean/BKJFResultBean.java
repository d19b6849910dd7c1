/*
 * Holds a wallet SDK result as plain fields with getters and setters and no logic. A parser fills
 * code, message and the nested data object, and the caller then reads data.result.
 */
package com.cydetec.decorationworkflow.commons.bean;

/**
 * The wallet SDK's answer, e.g. {"code":"1","data":{"result":"success"}}.
 */
public class BKJFResultBean {
    /**
     * Kept as a string, so it is compared as text, not as a number.
     */
    private String code;
    private String message;
    /**
     * Stays null until set, so getData() needs a null check before getResult().
     */
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
