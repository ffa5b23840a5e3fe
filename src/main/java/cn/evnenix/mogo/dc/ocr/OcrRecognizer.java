/*
 * Wraps two OCR SDK recognisers behind one String callback. Each method puts the image file into
 * its params and starts the SDK's asynchronous call. Success and error both go through answer,
 * which posts the text to the main looper. Callers get exactly one String either way and can tell
 * the outcome only by its content.
 */
package cn.evnenix.mogo.dc.ocr;

import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

/**
 * Recognises card photos through the OCR SDK and hands the text to the caller on the main thread.
 * On an OCR error the caller gets the error's message, which is neither a card line nor JSON, so
 * the callers' parsing leaves everything as it was.
 */
public class OcrRecognizer {

    public interface OcrCallback {
        void onResult(String result);
    }

    /** Answers "卡号：<number>". */
    public static void scanBankCard(String path, final OcrCallback callback) {
        BankCardParams params = new BankCardParams();
        params.setImageFile(new File(path));
        OCR.getInstance().recognizeBankCard(params, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                // String concatenation prints a null number as "null", so a missing number gives
                // that text after the prefix.
                answer(callback, "卡号：" + result.getBankCardNumber());
            }

            @Override
            public void onError(OCRError error) {
                // Throwable.getMessage can be null, and the callback then receives null.
                answer(callback, error.getMessage());
            }
        });
    }

    /** Answers the raw JSON {"words_result":{"车辆识别代号":{"words":…},…}}. */
    public static void scanVehicleLicense(String path, final OcrCallback callback) {
        OcrRequestParams params = new OcrRequestParams();
        params.setImageFile(new File(path));
        OCR.getInstance().recognizeVehicleLicense(params, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                // The JSON goes to the caller exactly as the SDK returned it; pulling out the
                // fields is left to the caller.
                answer(callback, result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                answer(callback, error.getMessage());
            }
        });
    }

    /**
     * Posting through a Handler on the main looper moves the callback to the main thread,
     * whichever thread the SDK answers on, so callers can update views directly.
     */
    private static void answer(final OcrCallback callback, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // callback is not null-checked, so a null one throws here on the main thread.
                callback.onResult(text);
            }
        });
    }
}
