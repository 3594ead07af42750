/*
 * Checks both modules on Robolectric, with a fresh activity and ReactApplicationContext for each
 * test. setUp records every device event; nfc() resumes the host and builds the modules; input()
 * fills the map that startNFC takes. The OCR tests go through scan(), which writes the card's text
 * into the camera's output file and returns the camera result. Recognition answers on the main
 * looper, so those tests idle it before reading their promise.
 */
package com.evmelin.shanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.evmelin.shanks.nfc.NFCModule;
import com.evmelin.shanks.ocr.OCRHelper;
import com.evmelin.shanks.ocr.OCRModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShanksPackageTest {
    private Activity activity;
    private ReactApplicationContext context;
    private final List<ReadableMap> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ReactApplicationContext(activity);
        context.setJSModule(RCTDeviceEventEmitter.class, (name, data) -> {
            // An assertion thrown here fails the test from inside the module's emit call, so any
            // event not named NFCEvent breaks the test.
            assertEquals("NFCEvent", name);
            events.add((ReadableMap) data);
        });
    }

    /**
     * The host is resumed before the modules are built, so the OCR module's helper gets the
     * activity. The adapter's enabled flag is set only after the modules exist.
     */
    private NFCModule nfc(boolean enabled) {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        context.onHostResume(activity);
        NFCModule module = (NFCModule) new ShanksPackage().createNativeModules(context).get(0);
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(enabled);
        return module;
    }

    /**
     * Five keys get values like orderNo-1, and sign comes from the caller, so a test can pass an
     * empty sign to make login fail.
     */
    private static WritableMap input(String sign) {
        WritableMap map = Arguments.createMap();
        for (String key : new String[] {"orderNo", "appid", "nonce", "userId", "ocrCertId"}) {
            map.putString(key, key + "-1");
        }
        map.putString("sign", sign);
        return map;
    }

    /**
     * With NFC on, the result map must echo the input's orderNo and carry a non-empty reqId.
     */
    @Test
    public void startNfcResolvesOrderNoAndReqId() {
        Settled promise = new Settled();
        nfc(true).startNFC(input("sign-1"), promise);
        ReadableMap result = (ReadableMap) promise.value;
        assertEquals("orderNo-1", result.getString("orderNo"));
        assertFalse(result.getString("reqId").isEmpty());
    }

    /**
     * An empty sign must be rejected with a message naming sign. A full input with NFC off must be
     * rejected with a code other than "0", and nothing may be resolved.
     */
    @Test
    public void startNfcRejectsFailedLoginAndFailedReading() {
        NFCModule module = nfc(false);
        Settled login = new Settled();
        module.startNFC(input(""), login);
        assertTrue(login.message.contains("sign"));
        Settled reading = new Settled();
        module.startNFC(input("sign-1"), reading);
        assertNotNull(reading.code);
        assertFalse("0".equals(reading.code));
        assertNull(reading.value);
    }

    @Test
    public void isNfcEnableResolvesWhenOn() {
        Settled promise = new Settled();
        nfc(true).isNfcEnable(promise);
        assertEquals("NFC功能正常", promise.value);
    }

    /**
     * Only the static hardware flag changes between the two calls, yet the same module must answer
     * unSupport, so the check is expected at call time rather than at construction.
     */
    @Test
    public void isNfcEnableRejectsClosedThenUnsupported() {
        NFCModule module = nfc(false);
        Settled closed = new Settled();
        module.isNfcEnable(closed);
        assertEquals("closed", closed.code);
        ShadowNfcAdapter.setNfcHardwareExists(false);
        Settled unsupported = new Settled();
        module.isNfcEnable(unsupported);
        assertEquals("unSupport", unsupported.code);
    }

    /**
     * An intent with an action must give exactly one event whose action field repeats it.
     */
    @Test
    public void newIntentReachesJsAsNfcEvent() {
        nfc(true);
        context.onNewIntent(activity, new Intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        assertEquals(1, events.size());
        assertEquals(NfcAdapter.ACTION_TAG_DISCOVERED, events.get(0).getString("action"));
    }

    @Test
    public void newIntentWithoutActionIsDropped() {
        nfc(true);
        context.onNewIntent(activity, new Intent());
        assertTrue(events.isEmpty());
    }

    /**
     * The module is built before any host resume, so it has no activity and rejects with "4". Once
     * the host resumes, the refused licence rejects with "1". The cancelled camera result for
     * request code 102 then rejects the same promise again, with "3".
     */
    @Test
    public void ocrRejectsWithoutActivityLicenceRefusedAndCameraCancelled() {
        OCRModule module = (OCRModule) new ShanksPackage().createNativeModules(context).get(1);
        Settled noActivity = new Settled();
        module.startOcrForResult(noActivity);
        assertEquals("4", noActivity.code);
        context.onHostResume(activity);
        Settled refused = new Settled();
        module.startOcrForResult(refused);
        assertEquals("1", refused.code);
        context.onActivityResult(activity, 102, Activity.RESULT_CANCELED, null);
        assertEquals("3", refused.code);
    }

    /** Behind the refused licence, as the camera would: its picture holds the card's lines. */
    private Settled scan(String card) throws Exception {
        // This helper is separate from the module's, so it is registered by hand to receive the
        // activity results the context hands out.
        OCRHelper helper = OCRHelper.of(activity);
        context.addActivityEventListener(helper);
        Settled promise = new Settled();
        helper.startOcrForResult(promise);
        // The licence is refused, yet the test starts the model init and the front-side capture
        // directly anyway.
        assertEquals("1", promise.code);
        helper.initOCRModel();
        helper.startIDCardFrontOCR();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // Recognition reads this file as UTF-8 key=value lines, so the text written here becomes
        // the card's name and idNumber.
        Files.write(new File(camera.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH)).toPath(),
                card.getBytes(StandardCharsets.UTF_8));
        Intent data = new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE,
                camera.intent.getStringExtra(CameraActivity.KEY_CONTENT_TYPE));
        // The request code is taken from the started intent, so it matches whatever the helper
        // asked for.
        context.onActivityResult(activity, camera.requestCode, Activity.RESULT_OK, data);
        return promise;
    }

    @Test
    public void scanResolvesIdNoAndName() throws Exception {
        Settled promise = scan("name=张三\nidNumber=110101199003077777\n");
        shadowOf(Looper.getMainLooper()).idle();
        ReadableMap result = (ReadableMap) promise.value;
        assertEquals("张三", result.getString("name"));
        assertEquals("110101199003077777", result.getString("idNo"));
    }

    @Test
    public void parsingDialogShowsWhileRecognizingAndIsDismissed() throws Exception {
        Settled promise = scan("name=张三\nidNumber=110101199003077777\n");
        // After one main-looper task, the test expects the parsing dialog on screen with its text
        // and no result yet. Idling the rest must settle the promise and dismiss the dialog.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在解析...", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        assertNull(promise.value);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotNull(promise.value);
    }

    @Test
    public void scanRejectsCardWithoutName() throws Exception {
        // Without a name line the result's name is null, and the scan must be rejected with "2".
        Settled noName = scan("idNumber=110101199003077777\n");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", noName.code);
        assertNull(noName.value);
    }

    /**
     * Each settle overwrites the fields, so after two rejections code and message hold the later
     * one.
     */
    private static class Settled implements Promise {
        Object value;
        String code;
        String message;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
