/*
 * Extends Response with one OCRResult, which stays null until setOcrResult stores it.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * OCR核查Response
 */
public class OCRCheckResponse extends Response {
	private OCRResult ocrResult;

	public OCRResult getOcrResult() {
		return ocrResult;
	}

	public void setOcrResult(OCRResult ocrResult) {
		this.ocrResult = ocrResult;
	}
}
