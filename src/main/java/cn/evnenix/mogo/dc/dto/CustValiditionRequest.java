/*
 * Carries five String values for a customer check, each with a plain getter and setter that do no
 * validation, so unset values are null.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 核实申请条件
 *
 */
public class CustValiditionRequest {

	//申请编号：String
	private String aSqbh;
	//客户姓名：String
	private String aName;
	//客户证件号：String
	private String aCertNo;
	//客户手机号：String
	private String aMobilePhone;
	//验证记录：String
	private String aValidationRecord;

	/**
	 * Accessor names keep the field name exactly after get and set, lowercase first letter
	 * included, as in getaSqbh.
	 */
	public String getaSqbh() {
		return aSqbh;
	}

	public void setaSqbh(String aSqbh) {
		this.aSqbh = aSqbh;
	}

	public String getaName() {
		return aName;
	}

	public void setaName(String aName) {
		this.aName = aName;
	}

	public String getaCertNo() {
		return aCertNo;
	}

	public void setaCertNo(String aCertNo) {
		this.aCertNo = aCertNo;
	}

	public String getaMobilePhone() {
		return aMobilePhone;
	}

	public void setaMobilePhone(String aMobilePhone) {
		this.aMobilePhone = aMobilePhone;
	}

	/**
	 * The record is held as a single String, and no structure for it is defined or checked here.
	 */
	public String getaValidationRecord() {
		return aValidationRecord;
	}

	public void setaValidationRecord(String aValidationRecord) {
		this.aValidationRecord = aValidationRecord;
	}
}
