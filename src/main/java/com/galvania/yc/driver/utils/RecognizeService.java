/*
 * Sends a photo of a driving licence or a vehicle licence to the OCR SDK and passes the result
 * back as one string through a single callback. Both success and failure arrive through
 * ServiceListener.onResult, and failures are first turned into a small JSON object. The words
 * helper then reads single fields from the parsed words_result of a successful answer.
 */
package com.galvania.yc.driver.utils;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 证件识别（百度 OCR）：驾驶证、行驶证。The listener gets the service's JSON answer, or on failure a
 * JSON object {"error_code", "error_msg"}; callers tell the two apart by the word "error".
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * 驾驶证识别。
     */
    public static void recDrivingLicense(Context ctx, String filePath, final ServiceListener listener) {
        // The call returns at once; the listener is called later, when the SDK reports a result or
        // an error.
        OCR.getInstance(ctx).recognizeDrivingLicense(params(filePath), resultListener(listener));
    }

    /**
     * 行驶证识别。
     */
    public static void recVehicleLicense(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeVehicleLicense(params(filePath), resultListener(listener));
    }

    /**
     * The "words" text of one field of a recognised words_result object, or "" when the field or
     * its text is missing.
     */
    public static String words(JsonObject result, String key) {
        // Returns null when the key is absent, which the next check turns into "".
        JsonObject field = result.getAsJsonObject(key);
        if (field == null || field.get("words") == null || field.get("words").isJsonNull()) {
            return "";
        }
        return field.get("words").getAsString();
    }

    private static OcrRequestParams params(String filePath) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        // Asks the service to detect the image's orientation, so photos taken sideways can still
        // be read.
        param.putParam("detect_direction", true);
        return param;
    }

    private static OnResultListener<OcrResponseResult> resultListener(final ServiceListener listener) {
        return new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                // Passes on the raw JSON text from the SDK without parsing it.
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                LogUtils.e("证件识别失败: " + error.getMessage());
                // Errors are sent through the same callback as results, so callers have one path
                // to handle and tell failures apart by the error fields.
                listener.onResult(errorJson(error));
            }
        };
    }

    private static String errorJson(OCRError error) {
        try {
            JSONObject json = new JSONObject();
            json.put("error_code", error.getErrorCode());
            json.put("error_msg", String.valueOf(error.getMessage()));
            return json.toString();
        } catch (JSONException e) {
            // If building the JSON fails, a minimal object with only the error code is returned,
            // so the listener still receives JSON.
            return "{\"error_code\":" + error.getErrorCode() + "}";
        }
    }
}
