/*
 * Runs the package once the way a host would. NFC hardware is present and switched on, the
 * activity is resumed before the modules exist, and device events and promise outcomes are
 * printed. The calls then go in order: the NFC check, a login and read, an NDEF intent, an OCR
 * scan whose camera comes back cancelled, and teardown of every module.
 */
package com.evmelin.shanks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.evmelin.shanks.nfc.NFCModule;
import com.evmelin.shanks.ocr.OCRModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The example: plays React Native's part for this package on a Robolectric activity and prints what
 * the modules settle and send. Run by `mvn -ntp test -Dtest=HostExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device: NFC hardware, switched on.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);

        ReactApplicationContext context = new ReactApplicationContext(activity);
        // RCTDeviceEventEmitter has one method, so this lambda receives every event name and
        // payload the modules emit.
        context.setJSModule(RCTDeviceEventEmitter.class,
                (name, data) -> System.out.println("event " + name + ": " + data));
        // This must come before the modules are built: OCRModule creates its helper from the
        // context's current activity, which stays null until the host resumes.
        context.onHostResume(activity);
        List<NativeModule> modules = new ShanksPackage().createNativeModules(context);
        NFCModule nfc = (NFCModule) modules.get(0);
        OCRModule ocr = (OCRModule) modules.get(1);

        nfc.isNfcEnable(printing("NFCModule.isNfcEnable"));
        WritableMap input = Arguments.createMap();
        // Each key gets a non-empty value such as orderNo-example.
        for (String key : new String[] {"orderNo", "appid", "nonce", "userId", "sign", "ocrCertId"}) {
            input.putString(key, key + "-example");
        }
        nfc.startNFC(input, printing("NFCModule.startNFC"));
        // The context hands this intent to every registered activity event listener.
        context.onNewIntent(activity, new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED));

        ocr.startOcrForResult(printing("OCRModule.startOcrForResult"));
        // The camera screen comes back cancelled; OCRHelper asks for request code 102.
        context.onActivityResult(activity, 102, Activity.RESULT_CANCELED, null);

        // OCRModule passes invalidate on to its helper's onDestroy.
        for (NativeModule module : modules) {
            module.invalidate();
        }
    }

    /**
     * Returns a promise that only prints, labelled with the call, e.g. "NFCModule.isNfcEnable
     * resolved: ...".
     */
    private static Promise printing(final String call) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println(call + " resolved: " + value);
            }

            @Override
            public void reject(String code, String message) {
                System.out.println(call + " rejected: " + code + " " + message);
            }
        };
    }
}
