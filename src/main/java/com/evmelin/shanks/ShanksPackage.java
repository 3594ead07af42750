/*
 * Hands the React Native host this app's NFC and OCR native modules, built on the host's context,
 * and no view managers.
 */
package com.evmelin.shanks;

import com.evmelin.shanks.nfc.NFCModule;
import com.evmelin.shanks.ocr.OCRModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hands this app's native modules to React Native.
 */
public class ShanksPackage implements ReactPackage {
    /**
     * Builds new modules on each call; callers take NFC at index 0 and OCR at index 1, so keep
     * this order.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new NFCModule(reactContext), new OCRModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The list is immutable and empty, since the package has no views.
        return Collections.emptyList();
    }
}
