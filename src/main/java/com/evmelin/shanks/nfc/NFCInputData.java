/*
 * Builds a WbCloudNfcSDK.InputData from a JavaScript-supplied map, copying six string fields by
 * key and passing the fixed string "1.0.0" as the third constructor argument.
 */
package com.evmelin.shanks.nfc;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.cloud.huiyansdknfc.WbCloudNfcSDK;

public class NFCInputData {
    public final static WbCloudNfcSDK.InputData createInputData(ReadableMap inputData) {
        return new WbCloudNfcSDK.InputData(
                inputData.getString("orderNo"),
                inputData.getString("appid"),
                "1.0.0",
                inputData.getString("nonce"),
                inputData.getString("userId"),
                inputData.getString("sign"),
                inputData.getString("ocrCertId")
        );
    }
}
