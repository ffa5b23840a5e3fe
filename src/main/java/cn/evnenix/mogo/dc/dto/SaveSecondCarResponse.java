/*
 * Extends Response with one String evalID, which stays null until setEvalID is called.
 */
package cn.evnenix.mogo.dc.dto;

public class SaveSecondCarResponse extends Response {
	private String evalID;

	public String getEvalID() {
		return evalID;
	}

	public void setEvalID(String evalID) {
		this.evalID = evalID;
	}
}
