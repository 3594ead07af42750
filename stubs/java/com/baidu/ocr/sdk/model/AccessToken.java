// Stand-in for Baidu's OCR SDK token; the licence stand-in never hands one out.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
