// Stand-in for Baidu's local quality model: its licence is refused (error 11), so nothing to release.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        callback.onError(11, new IllegalStateException("licence refused"));
    }

    public static void release() {
    }

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }
}
