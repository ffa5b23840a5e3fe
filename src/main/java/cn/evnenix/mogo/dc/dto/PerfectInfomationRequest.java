/*
 * Carries twelve String fields for a request, each read and written through a plain getter and
 * setter with no validation or defaults, so unset fields are null. Unlike ProductRequest, it does
 * not extend Request.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 完善信息Request
 */
public class PerfectInfomationRequest {
	/**
	 * op is a free String, and this class defines no set of allowed values for it.
	 */
	private String op;
	private String acph;
	private String asqbh;
	private String acpsssf;
	private String acpsscs;
	/**
	 * Fields with underscores keep them in their accessor names, as in getAszsf_name and
	 * getReq_code, so the property names match the field names exactly.
	 */
	private String aszsf_name;
	private String aszcs_name;
	private String dsprq;
	private String asfybyys;
	private String dydw;
	private String req_code;
	private String ddyrq;

	public String getAsfybyys() {
		return asfybyys;
	}

	public void setAsfybyys(String asfybyys) {
		this.asfybyys = asfybyys;
	}

	public String getDdyrq() {
		return ddyrq;
	}

	public void setDdyrq(String ddyrq) {
		this.ddyrq = ddyrq;
	}

	public String getReq_code() {
		return req_code;
	}

	public void setReq_code(String req_code) {
		this.req_code = req_code;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getAsqbh() {
		return asqbh;
	}

	public void setAsqbh(String asqbh) {
		this.asqbh = asqbh;
	}

	public String getAcph() {
		return acph;
	}

	public void setAcph(String acph) {
		this.acph = acph;
	}

	public String getAcpsssf() {
		return acpsssf;
	}

	public void setAcpsssf(String acpsssf) {
		this.acpsssf = acpsssf;
	}

	public String getAcpsscs() {
		return acpsscs;
	}

	public void setAcpsscs(String acpsscs) {
		this.acpsscs = acpsscs;
	}

	public String getAszsf_name() {
		return aszsf_name;
	}

	public void setAszsf_name(String aszsf_name) {
		this.aszsf_name = aszsf_name;
	}

	public String getAszcs_name() {
		return aszcs_name;
	}

	public void setAszcs_name(String aszcs_name) {
		this.aszcs_name = aszcs_name;
	}

	public String getDsprq() {
		return dsprq;
	}

	public void setDsprq(String dsprq) {
		this.dsprq = dsprq;
	}

	public String getDydw() {
		return dydw;
	}

	public void setDydw(String dydw) {
		this.dydw = dydw;
	}

}
