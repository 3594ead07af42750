/*
 * Runs an ID-card OCR flow and settles one JavaScript Promise with the recognized ID number and
 * name. startOcrForResult stores the promise and requests an access token; on success the local
 * quality-control model is initialized and the camera activity opens for the card front. Once the
 * helper is registered as an activity listener, onActivityResult picks the card side from the
 * returned content type and sends the saved image for recognition behind a progress dialog. The
 * activity, promise and dialog handler are shared fields, and onDestroy releases the native model.
 */
package com.evmelin.shanks.ocr;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.evmelin.shanks.utils.FileUtil;

import java.io.File;

public class OCRHelper implements ActivityEventListener,Ocr{
    /**
     * Lets onActivityResult ignore the results of any request other than the camera launch below.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    /**
     * Rejection codes: "1" token failure, "2" empty or failed recognition, "3" camera result not
     * OK, "4" no activity.
     */
    private final String CODE_ERROR_AUTH = "1";
    private final String CODE_ERROR_PARSE = "2";
    private final String CODE_ERROR_CANCELED = "3";
    private final String CODE_ERROR_UNKNOWN = "4";

    private Activity activity;
    /**
     * Every later callback settles this field, so a second startOcrForResult call replaces the
     * earlier promise.
     */
    private Promise ocrPromise;

    //解析中dialog
    private ParseImgDialogHandler handler;

    public OCRHelper(Activity activity) {
        this.activity = activity;
    }

    public static OCRHelper of(Activity activity) {
        return new OCRHelper(activity);
    }

    public void startOcrForResult(Promise ocrPromise) {
        this.ocrPromise = ocrPromise;
        initBaiduOCRToken();
    }

    public void updateActivity(Activity activity) {
        this.activity = activity;
    }

    private void showDialog() {
        if (handler != null) {
            handler.sendEmptyMessage(ParseImgDialogHandler.SHOW);
        }
    }

    private void dismissDialog() {
        if (handler != null) {
            handler.sendEmptyMessage(ParseImgDialogHandler.DISMISS);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data proceeds; the image is read from the same save-file path given
        // to the camera, and a content type other than the two card sides does nothing.
        if (requestCode == REQUEST_CODE_CAMERA) {
          if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
              return;
            }
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            String filePath = FileUtil.getSaveFile(activity).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
              if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
              } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
              }
            }
          } else {
            // Any other result code, such as leaving the camera without a photo, rejects with "3".
            ocrPromise.reject(CODE_ERROR_CANCELED, "用户取消操作");
          }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void initBaiduOCRToken() {
      // Checked first because the dialog handler, the token request and the camera launch all need
      // an activity.
      if (activity == null) {
        ocrPromise.reject(CODE_ERROR_UNKNOWN, "寄生页面丢失，activity为null");
        return;
      }

      // Built non-cancelable, so its empty cancel listener is never attached.
      handler = new ParseImgDialogHandler(activity, new ParseImgDialogHandler.OnProgressDialogCancelListener() {
        @Override
        public void onCancel() {
        }
      }, false);

      OCR.getInstance(activity).initAccessToken(new OnResultListener<AccessToken>() {
        @Override
        public void onResult(AccessToken accessToken) {
          // The token string is unused; success just runs model init and then the camera launch.
          accessToken.getAccessToken();
          initOCRModel();
          startIDCardFrontOCR();
        }

        @Override
        public void onError(OCRError ocrError) {
          ocrPromise.reject(CODE_ERROR_AUTH, "licence方式获取token失败" + ocrError.getMessage());
        }
      }, this.activity);
    }

    @Override
    public void initOCRModel() {
      // 初始化本地质量控制模型,释放代码在onDestory中
      // 调用身份证扫描必须加上 intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, true); 关闭自动初始化和释放本地模型
      CameraNativeHelper.init(this.activity, OCR.getInstance(activity).getLicense(), new CameraNativeHelper.CameraNativeInitCallback() {
        @Override
        public void onError(int errorCode, Throwable e) {
          String msg;
          switch (errorCode) {
            case 10:
              msg = "加载so失败，请确保apk中存在ui部分的so";
              break;
            case 11:
              msg = "授权本地质量控制token获取失败";
              break;
            case 12:
              msg = "本地质量控制";
              break;
            default:
              msg = String.valueOf(errorCode);
          }
          Log.e("initBaiduOCR", "本地质量控制初始化错误，错误原因： " + msg);
        }
      });
    }

    @Override
    public void startIDCardFrontOCR() {
      Intent intent = new Intent(activity, CameraActivity.class);
      intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
              FileUtil.getSaveFile(activity).getAbsolutePath());
      intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
              true);
      // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
      // 请手动使用CameraNativeHelper初始化和释放模型
      intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
              true);
      // onActivityResult reads this key back from the result data to choose which side to
      // recognize.
      intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
              CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);

      activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void recIDCard(final String side, String filePath) {
        // Both callbacks dismiss first, so the dialog closes whether recognition succeeds or
        // fails.
        showDialog();
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(side);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(100);

        OCR.getInstance(this.activity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
          @Override
          public void onResult(IDCardResult result) {
            dismissDialog();
            // A result lacking the ID number or the name rejects with "2" instead of resolving
            // with partial data.
            if (result != null
                    && result.getIdNumber() != null
                    && result.getName() != null) {
              WritableMap writableMap = Arguments.createMap();
              writableMap.putString("idNo", result.getIdNumber().getWords());
              writableMap.putString("name", result.getName().getWords());
              ocrPromise.resolve(writableMap);
            } else {
              ocrPromise.reject(CODE_ERROR_PARSE, "解析结果为空");
              Log.e("recIDCard", "解析结果为空");
            }
          }

          @Override
          public void onError(OCRError error) {
            dismissDialog();
            Log.e("recIDCard", error.getMessage());
            ocrPromise.reject(CODE_ERROR_PARSE, error.getMessage());
          }
        });
    }

    /**
     * Releases the model loaded by initOCRModel, which manual mode leaves to this code, and drops
     * the dialog handler.
     */
    public void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        if (handler != null) {
            handler = null ;
        }
    }
}
