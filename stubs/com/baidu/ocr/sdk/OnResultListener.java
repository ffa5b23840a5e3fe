// Stand-in for the Baidu OCR SDK's OnResultListener: receives one recognition's outcome.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Called on the SDK's worker thread, not the main thread.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
