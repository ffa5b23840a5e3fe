/*
 * Holds a certificate number and name plus three score values, all as Strings with plain accessors
 * and nothing that checks them.
 */
package cn.evnenix.mogo.dc.dto;

public class OCRResult {
	private String certNo;
	private String certName;
	/**
	 * Scores are kept as text, so callers must parse them before comparing them with any
	 * threshold.
	 */
	private String scoreIdCard;
	private String score;
	private String scoreNC;

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScoreIdCard() {
		return scoreIdCard;
	}

	public void setScoreIdCard(String scoreIdCard) {
		this.scoreIdCard = scoreIdCard;
	}

	public String getScoreNC() {
		return scoreNC;
	}

	public void setScoreNC(String scoreNC) {
		this.scoreNC = scoreNC;
	}
}
