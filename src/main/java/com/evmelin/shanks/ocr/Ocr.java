/*
 * Declares the three steps OCRHelper runs in order: token, model, camera.
 */
package com.evmelin.shanks.ocr;

public interface Ocr {
    public void initBaiduOCRToken();

    public void initOCRModel();

    public void startIDCardFrontOCR();
}
