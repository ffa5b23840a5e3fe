// Stand-in for the Baidu OCR SDK's OCR client. The real SDK sends the photo to Baidu's recognition
// service under a licence; neither ships here, so the card's words are read from a text file.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The "photo" is a UTF-8 text file with one {@code label:value} a line (':' or '：'), the label as
 * printed on the card:
 * <ul>
 * <li>ID card front: 姓名, 性别, 民族, 住址, 公民身份号码; back: 签发机关, 有效期限;</li>
 * <li>bank card: 卡号;</li>
 * <li>vehicle licence: 车辆识别代号, 所有人, 号牌号码, 注册日期, 发动机号码, 品牌型号.</li>
 * </ul>
 * Other lines are skipped. Each call works on its own thread and reports there: onResult, or
 * onError with an OCRError when the file can't be read as UTF-8 text or has none of the card's
 * lines.
 */
public class OCR {
    private static final List<String> ID_CARD_FRONT = Arrays.asList("姓名", "性别", "民族", "住址", "公民身份号码");
    private static final List<String> ID_CARD_BACK = Arrays.asList("签发机关", "有效期限");
    private static final List<String> BANK_CARD = Arrays.asList("卡号");
    private static final List<String> VEHICLE_LICENSE = Arrays.asList("车辆识别代号", "所有人", "号牌号码", "注册日期", "发动机号码", "品牌型号");

    private static final OCR INSTANCE = new OCR();

    private interface Recognition<T> {
        T recognize() throws OCRError;
    }

    public static OCR getInstance() {
        return INSTANCE;
    }

    /**
     * The licence comes from initialising the SDK with Baidu's key, which does not ship and which
     * nothing does: there is none.
     */
    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(final IDCardParams params, OnResultListener<IDCardResult> listener) {
        run(new Recognition<IDCardResult>() {
            @Override
            public IDCardResult recognize() throws OCRError {
                boolean back = "back".equals(params.getIdCardSide());
                return new IDCardResult(readFields(params.getImageFile(), back ? ID_CARD_BACK : ID_CARD_FRONT));
            }
        }, listener);
    }

    public void recognizeBankCard(final BankCardParams params, OnResultListener<BankCardResult> listener) {
        run(new Recognition<BankCardResult>() {
            @Override
            public BankCardResult recognize() throws OCRError {
                return new BankCardResult(readFields(params.getImageFile(), BANK_CARD).get("卡号"));
            }
        }, listener);
    }

    /** Answers {"words_result":{label:{"words":value},…},"words_result_num":n}. */
    public void recognizeVehicleLicense(final OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        run(new Recognition<OcrResponseResult>() {
            @Override
            public OcrResponseResult recognize() throws OCRError {
                Map<String, String> fields = readFields(params.getImageFile(), VEHICLE_LICENSE);
                try {
                    JSONObject words = new JSONObject();
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        words.put(field.getKey(), new JSONObject().put("words", field.getValue()));
                    }
                    return new OcrResponseResult(new JSONObject().put("words_result", words)
                            .put("words_result_num", words.length()).toString());
                } catch (JSONException e) {
                    throw new OCRError("Cannot write the result", e);
                }
            }
        }, listener);
    }

    private static <T> void run(final Recognition<T> recognition, final OnResultListener<T> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = recognition.recognize();
                } catch (OCRError e) {
                    listener.onError(e);
                    return;
                }
                listener.onResult(result);
            }
        }, "OCR").start();
    }

    /** The file's values of the given labels, in file order; OCRError when it has none. */
    private static Map<String, String> readFields(File file, List<String> labels) throws OCRError {
        Map<String, String> fields = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8.newDecoder()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("[:：]", 2);
                if (parts.length == 2 && labels.contains(parts[0].trim())) {
                    fields.put(parts[0].trim(), parts[1].trim());
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new OCRError("Cannot read " + file + " as UTF-8 text", e);
        }
        if (fields.isEmpty()) {
            throw new OCRError("None of " + labels + " in " + file, null);
        }
        return fields;
    }
}
