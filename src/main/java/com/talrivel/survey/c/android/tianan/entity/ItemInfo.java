/*
 * Mutable bean for one image upload result. timestamp has only a setter, and the other three
 * fields can be read back. statusCode is 0 until set, which is the same value the class comment
 * gives for success.
 */
package com.talrivel.survey.c.android.tianan.entity;

/**
 * Image upload result: timestamp, server image id, message and status code (0 = ok).
 */
public class ItemInfo {

    private String timestamp;
    private String imageId;
    private String message;
    private int statusCode;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
