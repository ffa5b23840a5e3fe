/*
 * Extends Response with a list of DYDWBean entries, which stays null until setData is called.
 */
package cn.evnenix.mogo.dc.dto;

import cn.evnenix.mogo.dc.bean.DYDWBean;

import java.util.List;

public class DYDWResponse extends Response {
	private List<DYDWBean> data;

	public List<DYDWBean> getData() {
		return data;
	}

	public void setData(List<DYDWBean> data) {
		this.data = data;
	}
}
