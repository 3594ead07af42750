package com.evmelin.shanks.ocr;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * React Native module that lets JS scan an ID card through OCRHelper.
 */
public class OCRModule extends ReactContextBaseJavaModule {

    private final OCRHelper ocrHelper;

    public OCRModule(ReactApplicationContext reactContext) {
        super(reactContext);
        ocrHelper = OCRHelper.of(reactContext.getCurrentActivity());
        // The camera's result comes back through the context's activity results.
        reactContext.addActivityEventListener(ocrHelper);
    }

    @ReactMethod
    public void startOcrForResult(Promise promise) {
        ocrHelper.updateActivity(getCurrentActivity());
        ocrHelper.startOcrForResult(promise);
    }

    @Override
    public void invalidate() {
        ocrHelper.onDestroy();
    }

    @Override
    public String getName() {
        return "OCRModule";
    }
}
