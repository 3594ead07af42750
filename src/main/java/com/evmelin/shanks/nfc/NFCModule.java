/*
 * Bridges NFC to React Native JavaScript. The constructor registers the module for activity events
 * and looks up the device adapter. startNFC runs the SDK login, then its NFC activity, and settles
 * the caller's promise with the result. isNfcEnable reports the adapter state. Each new intent
 * that reaches the host activity is forwarded to JavaScript as an NFCEvent carrying the intent's
 * action.
 */
package com.evmelin.shanks.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.cloud.huiyansdknfc.WbCloudNfcSDK;
import com.tencent.cloud.huiyansdknfc.net.WBNfcResult;

public class NFCModule extends ReactContextBaseJavaModule implements ActivityEventListener{

    /**
     * Kept so the SDK calls can get the current activity and so events can be emitted to
     * JavaScript.
     */
    ReactApplicationContext reactContext;
    private NfcAdapter mNfcAdapter;

    public NFCModule(ReactApplicationContext reactContext) {
      super(reactContext);
      this.reactContext = reactContext;

      // A null context skips listener registration and adapter lookup, leaving mNfcAdapter null
      // until isNfcEnable looks it up again.
      if (reactContext != null) {
        reactContext.addActivityEventListener(this);
        mNfcAdapter = NfcAdapter.getDefaultAdapter(reactContext);
      }
    }

    @ReactMethod
    public void startNFC(ReadableMap inputData, final Promise promise) {

      // Builds the SDK's start bundle: the converted JavaScript map under inputData and the long
      // 40000 under nfc_time.
      Bundle bundle = new Bundle();
      WbCloudNfcSDK.InputData data =  NFCInputData.createInputData(inputData);
      bundle.putSerializable("inputData", data);
      bundle.putLong("nfc_time", 40000);
      // The NFC activity is launched only from onLoginSuccess; a failed login rejects with the
      // SDK's code and message instead.
      WbCloudNfcSDK.getInstance().init(reactContext.getCurrentActivity(), bundle, new WbCloudNfcSDK.NfcLoginListener() {
        @Override
        public void onLoginSuccess() {
            WbCloudNfcSDK.getInstance().startActivityForNfc(reactContext.getCurrentActivity(), new WbCloudNfcSDK.NfcResultListener() {
                @Override
                public void onFinish(WBNfcResult wbNfcResult) {
                  // Code "0" counts as success and resolves with a map holding orderNo and reqId;
                  // any other code, null included, rejects with the result's code and message.
                  if ("0".equals(wbNfcResult.code)) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("orderNo", wbNfcResult.orderNo);
                    writableMap.putString("reqId", wbNfcResult.reqId);
                    promise.resolve(writableMap);
                  } else {
                    promise.reject(wbNfcResult.code, wbNfcResult.message);
                  }
                }
            });
        }

        @Override
        public void onLoginFailed(String code, String msg) {
          promise.reject(code, msg);
        }
      });

    }

    @ReactMethod
    public void isNfcEnable(Promise promise) {
        // 检测是否开启 NFC
        if (null != reactContext) {
            // Looked up again on every call rather than relying on the constructor's lookup.
            mNfcAdapter = NfcAdapter.getDefaultAdapter(reactContext);
        }

        // A null adapter means the device has no NFC and rejects as unSupport; an adapter that is
        // switched off rejects as closed; otherwise it resolves with a message string.
        if (null != mNfcAdapter) {
          if (!mNfcAdapter.isEnabled()) {
            promise.reject("closed", "NFC功能未开启");
          } else {
            promise.resolve("NFC功能正常");
          }
        } else {
          promise.reject("unSupport", "当前设备不支持NFC功能");
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
      // Reached because the constructor registered this module as an activity event listener.
      Log.d("NFC", "onNewIntent: 收到nfc事件");
      handleIntent(intent);
    }

    /**
     * 处理 intent
     * @param intent
     */
    private void handleIntent(Intent intent) {

      // Intents without an action are dropped, so no event is emitted for them.
      if (null == intent || null == intent.getAction()) return;

      // No case changes the outcome: after the switch, every intent that has an action is emitted,
      // whether or not it is listed here.
      switch (intent.getAction()) {
        case NfcAdapter.ACTION_TAG_DISCOVERED: //标签分发 识别
          // 一次读取一个标签（跳转App后，再次启动App的时候，可直接触发唤起App读取）
          // 局限性：不同的TAG（NFC 中射频标签的顶层协议规范），都会以action的形式向系统发出广播。
          // 所以它们具有最低的优先级。但只要有合法的TAG到来，系统就会立刻弹出选择对话框。
          break;
        case NfcAdapter.ACTION_TECH_DISCOVERED: // 标签技术分发 识别
          // 一次读取一个标签（跳转App后，再次启动App的时候，可直接触发唤起App读取）
          // 是一种与具体技术采用什么 TAG 相关的 NFC 广播。
          // 即可精确到该具体技术的 TAG 到来时发出广播，而不会像 TAG 发现那样泛泛地只要是 TAG 就发出广播。
          // 局限性为不同的TAG 需要建立不同的 filter，而且不同的技术框架处理方式也各不相同。
          //使用场景：限于允许用户写 TAG （如对 ISO-DEP 标签修改密码）
          //             或者不用从 TAG 中读取数据。
          break;
        case NfcAdapter.ACTION_NDEF_DISCOVERED: // NDEF 标签typ适用  识别
          // 一次读取一个标签（跳转App后，再次启动App的时候，可直接触发唤起App读取）
          // 是一种与具体技术采用什么 TAG 相关的 NFC 广播。
          //局限性：标准的 NDEF message ，而且 tech list 中应该至少含有 NfcF，
          //            因为 NfcF 像 rom 区的 tag 就不算是标准的 NDEF。
          break;
      }

        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("action", intent.getAction());
        // JavaScript subscribers to NFCEvent receive a map whose only key is action.
        sendEvent(reactContext, "NFCEvent", writableMap);
    }

    private void sendEvent(ReactContext reactContext,
                           String eventName, WritableMap params) {
      reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
    }

    /**
     * React Native's NativeEventEmitter calls addListener and removeListeners on the module; both
     * are empty because events are emitted whether or not anything has subscribed.
     */
    @ReactMethod
    public void addListener(String eventName) {

    }

    @ReactMethod
    public void removeListeners(Integer count) {

    }

    @Override
    public String getName() {
      return "NFCModule";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }
}
