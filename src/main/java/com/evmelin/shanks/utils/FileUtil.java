package com.evmelin.shanks.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /**
     * The one file where the camera writes the ID card picture and OCRHelper reads it back.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
