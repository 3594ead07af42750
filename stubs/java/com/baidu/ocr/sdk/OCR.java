// Stand-in for Baidu's OCR SDK. Its licence check always refuses and it has no licence. Recognition
// can read no picture here: it reads the image file as UTF-8 lines "name=..." and "idNumber=...",
// and answers on the main thread, as the SDK's callbacks do.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError("licence refused"));
    }

    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, Word> words = new HashMap<>();
            try {
                for (String line : Files.readAllLines(params.getImageFile().toPath(), StandardCharsets.UTF_8)) {
                    int eq = line.indexOf('=');
                    if (eq > 0) {
                        words.put(line.substring(0, eq), new Word(line.substring(eq + 1)));
                    }
                }
            } catch (IOException e) {
                listener.onError(new OCRError("image not read: " + e.getMessage()));
                return;
            }
            listener.onResult(new IDCardResult(words.get("name"), words.get("idNumber")));
        });
    }
}
