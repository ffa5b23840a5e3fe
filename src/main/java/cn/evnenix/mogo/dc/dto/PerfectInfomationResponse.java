/*
 * Extends Response with one PerfectInfomationBean in data, which is null until setData is called
 * and is returned as stored.
 */
package cn.evnenix.mogo.dc.dto;

import cn.evnenix.mogo.dc.bean.PerfectInfomationBean;

/**
 * 完善信息Response
 */
public class PerfectInfomationResponse extends Response {
	private PerfectInfomationBean data;

	public PerfectInfomationBean getData() {
		return data;
	}

	public void setData(PerfectInfomationBean data) {
		this.data = data;
	}

}
