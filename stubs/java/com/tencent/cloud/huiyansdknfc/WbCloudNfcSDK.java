// Stand-in for Tencent's NFC SDK, whose login service and card reading can't be had here: the login
// checks its input, the reading checks the device's NFC, and neither reads a card.
package com.tencent.cloud.huiyansdknfc;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdknfc.net.WBNfcResult;

import java.io.Serializable;
import java.util.UUID;

public class WbCloudNfcSDK {
    private static final WbCloudNfcSDK INSTANCE = new WbCloudNfcSDK();
    private String orderNo;

    public static WbCloudNfcSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, Bundle bundle, NfcLoginListener listener) {
        InputData data = (InputData) bundle.getSerializable("inputData");
        if (activity == null) {
            listener.onLoginFailed("-1", "activity is null");
            return;
        }
        String[] names = {"orderNo", "appId", "version", "nonce", "userId", "sign", "ocrCertId"};
        String[] values = {data.orderNo, data.appId, data.version, data.nonce, data.userId, data.sign, data.ocrCertId};
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                listener.onLoginFailed("-2", names[i] + " is empty");
                return;
            }
        }
        orderNo = data.orderNo;
        listener.onLoginSuccess();
    }

    public void startActivityForNfc(Activity activity, NfcResultListener listener) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        WBNfcResult result = new WBNfcResult();
        if (adapter == null || !adapter.isEnabled()) {
            result.code = "-3";
            result.message = adapter == null ? "NFC is not supported" : "NFC is off";
        } else {
            result.code = "0";
            result.orderNo = orderNo;
            result.reqId = UUID.randomUUID().toString();
        }
        listener.onFinish(result);
    }

    public static class InputData implements Serializable {
        final String orderNo, appId, version, nonce, userId, sign, ocrCertId;

        public InputData(String orderNo, String appId, String version, String nonce, String userId,
                         String sign, String ocrCertId) {
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.ocrCertId = ocrCertId;
        }
    }

    public interface NfcLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String code, String msg);
    }

    public interface NfcResultListener {
        void onFinish(WBNfcResult result);
    }
}
