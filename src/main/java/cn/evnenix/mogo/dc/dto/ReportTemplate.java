/*
 * Holds three String values, applyNo, certNo and templateID, through plain getters and setters,
 * each null until set and none checked.
 */
package cn.evnenix.mogo.dc.dto;

public class ReportTemplate {
	private String applyNo;
	private String certNo;
	private String templateID;

	public String getApplyNo() {
		return applyNo;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public String getTemplateID() {
		return templateID;
	}

	public void setTemplateID(String templateID) {
		this.templateID = templateID;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}
}
