/*
 * Extends Request with nine filter arrays and a rate String used as query conditions. Five array
 * getters return a new empty array when their field is null, while the other four return the field
 * as is, null included.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 查询产品的条件
 */
public class ProductRequest extends Request {
	/**
	 * 产品类型
	 */
	private String[] acplb;
	/**
	 * 业务类型
	 */
	private String[] busiType;
	/**
	 * 申请类型
	 */
	private String[] applyType;
	/**
	 * 租赁类型
	 */
	private String[] acllx;
	/**
	 * 期限
	 */
	private String[] dkqx;
	
	/**
	 * 还款方式
	 */
	private String[] hkfs;
	/**
	 * 融资期限
	 */
	private String[] rzqx;
	private String[] agpssfaz;
	
	/**
	 * 租赁类型
	 */
	private String[] zllx;
	
	private String rate;
	
	public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * A null field yields a new zero-length array on each call and the field itself stays null. A
     * non-null field is returned as the same array, so writing into it changes this request.
     */
    public String[] getAcllx() {
        if(null==acllx){
            return new String[0];
        }
		return acllx;
	}

	public void setAcllx(String[] acllx) {
		this.acllx = acllx;
	}

	public String[] getApplyType() {
	    if(null==applyType){
            return new String[0];
        }
		return applyType;
	}

	public void setApplyType(String[] applyType) {
		this.applyType = applyType;
	}

	public String[] getDkqx() {
	    if(null==dkqx){
            return new String[0];
        }
		return dkqx;
	}

	public void setDkqx(String[] dkqx) {
		this.dkqx = dkqx;
	}

	public String[] getBusiType() {
		if(null==busiType){
            return new String[0];
        }
		return busiType;
	}

	public void setBusiType(String[] busiType) {
		this.busiType = busiType;
	}

	public String[] getAcplb() {
	    if(null==acplb){
            return new String[0];
        }
		return acplb;
	}

	public void setAcplb(String[] acplb) {
		this.acplb = acplb;
	}

	/**
	 * There is no null guard here, so this getter returns null when hkfs was never set and callers
	 * must check before iterating. The same holds for rzqx, zllx and agpssfaz.
	 */
	public String[] getHkfs() {
		return hkfs;
	}

	public void setHkfs(String[] hkfs) {
		this.hkfs = hkfs;
	}

	public String[] getRzqx() {
		return rzqx;
	}

	public void setRzqx(String[] rzqx) {
		this.rzqx = rzqx;
	}

	public String[] getZllx() {
		return zllx;
	}

	public void setZllx(String[] zllx) {
		this.zllx = zllx;
	}

    public String[] getAgpssfaz() {
        return agpssfaz;
    }

    public void setAgpssfaz(String[] agpssfaz) {
        this.agpssfaz = agpssfaz;
    }
}
