package cn.evnenix.mogo.dc.ocr;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

    /** Answers "卡号：<number>", then "发卡行：<bank>" on a second line when the card shows one. */
    public static void scanBankCard(String path, final OcrCallback callback) {
        BankCardParams params = new BankCardParams();
        params.setImageFile(new File(path));
        OCR.getInstance().recognizeBankCard(params, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                String text = "卡号：" + result.getBankCardNumber();
                if (!TextUtils.isEmpty(result.getBankName())) {
                    text += "\n发卡行：" + result.getBankName();
                }
                answer(callback, text);
            }

            @Override
            public void onError(OCRError error) {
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
                answer(callback, result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                answer(callback, error.getMessage());
            }
        });
    }

    private static void answer(final OcrCallback callback, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(text);
            }
        });
    }
}
