/*
 * Holds one product's attributes as mutable fields with plain getters and setters and no
 * validation. Every field is a String except cartype, which is a List of Strings.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

/**
 * 产品对象
 */
public class Product {
	private String fpi_code;
	private String prdcode;
	private String prdname;
	private String acpxl;    //产品系列
	/**
	 * setCartype stores the caller's list itself, so later changes to that list show through
	 * getCartype, and the field is null until set.
	 */
	private List<String> cartype;        //车类型
	private String prdType;        //产品类型
	/**
	 * validfrom and validto are Strings, so nothing here parses them or checks that the start is
	 * not after the end.
	 */
	private String validfrom;    //生效日期
	private String validto;    //失效日期
	private String icon;   //小图标
	/**
	 * Kept as a String, so any yes or no reading of it is left to callers.
	 */
	private String sfgps;   //是否GPS
	/**
	 * rate is text here, so callers must parse it before computing with it, and ProductRequest
	 * also carries its rate as a String.
	 */
	private String rate; //费率
	
	public String getRate() {
        return rate;
    }
    public void setRate(String rate) {
        this.rate = rate;
    }
    public String getPrdname() {
		return prdname;
	}
	public void setPrdname(String prdname) {
		this.prdname = prdname;
	}
	public String getSfgps() {
		return sfgps;
	}
	public void setSfgps(String sfgps) {
		this.sfgps = sfgps;
	}
	public String getValidfrom() {
		return validfrom;
	}
	public void setValidfrom(String validfrom) {
		this.validfrom = validfrom;
	}
	public String getValidto() {
		return validto;
	}
	public void setValidto(String validto) {
		this.validto = validto;
	}
	public String getPrdcode() {
		return prdcode;
	}
	public void setPrdcode(String prdcode) {
		this.prdcode = prdcode;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getAcpxl() {
		return acpxl;
	}
	public void setAcpxl(String acpxl) {
		this.acpxl = acpxl;
	}
	public String getFpi_code() {
		return fpi_code;
	}

	public void setFpi_code(String fpi_code) {
		this.fpi_code = fpi_code;
	}
    public String getPrdType() {
        return prdType;
    }
    public void setPrdType(String prdType) {
        this.prdType = prdType;
    }
    public List<String> getCartype() {
        return cartype;
    }
    public void setCartype(List<String> cartype) {
        this.cartype = cartype;
    }
}
