/*
 * Feedback body fixed in the constructor; with no getters, its fields are read only by
 * reflection-based serialization.
 */
package com.minetra.dailypunch.bean;

/**
 * 意见反馈的请求体：内容和联系方式
 */
public class FeedBackRequest {
    private String content;
    private String tel;

    public FeedBackRequest(String content, String tel) {
        this.content = content;
        this.tel = tel;
    }
}
