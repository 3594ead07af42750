// Stand-in for Baidu's camera screen, a device: its extra keys and content types, and no camera.
package com.baidu.ocr.ui.camera;

import android.app.Activity;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_NATIVE_ENABLE = "nativeEnable";
    public static final String KEY_NATIVE_MANUAL = "nativeManual";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "idCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "idCardBack";
}
