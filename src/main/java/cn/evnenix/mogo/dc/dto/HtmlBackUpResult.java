/*
 * Holds a single String, backmodule, with a plain getter and setter, and it is null until set.
 */
package cn.evnenix.mogo.dc.dto;

public class HtmlBackUpResult {
	private String backmodule;

	public String getBackmodule() {
		return backmodule;
	}

	public void setBackmodule(String backmodule) {
		this.backmodule = backmodule;
	}
}
