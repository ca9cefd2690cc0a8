/*
 * Generic server reply; data is kept as Object, so each caller must cast or re-parse it to suit
 * its endpoint.
 */
package com.minetra.dailypunch.bean;

/**
 * 通用返回：code 为 1 表示成功，失败时 msg 说明原因
 */
public class CommonResponseBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
