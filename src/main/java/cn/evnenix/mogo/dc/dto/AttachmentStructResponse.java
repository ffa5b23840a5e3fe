/*
 * Extends Response with a title, several timing values, an audit flag, a view id and a list of
 * AttachmentCategory entries. Each is held in a plain field with direct accessors and no
 * validation.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

/**
 * 附件树形结构Response
 */
public class AttachmentStructResponse extends Response {
	private String title;
	/**
	 * The three long values and the two int timeouts are primitives, so they read 0 when never set
	 * rather than null, and this class fixes no unit for them.
	 */
	private long now;
	private long tokenCreate;
	private long tokenTouch;
	private int loginTimeOut;
	private int tokenTimeOut;
	/**
	 * Defaults to false when unset, and its getter uses the isAudit form for booleans.
	 */
	private boolean audit;
	private String viewID;
	/**
	 * Null until setCategories is called, and the setter keeps the caller's list itself rather
	 * than a copy.
	 */
	private List<AttachmentCategory> categories;
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getNow() {
		return now;
	}
	public void setNow(long now) {
		this.now = now;
	}
	public long getTokenCreate() {
		return tokenCreate;
	}
	public void setTokenCreate(long tokenCreate) {
		this.tokenCreate = tokenCreate;
	}
	public long getTokenTouch() {
		return tokenTouch;
	}
	public void setTokenTouch(long tokenTouch) {
		this.tokenTouch = tokenTouch;
	}
	public int getLoginTimeOut() {
		return loginTimeOut;
	}
	public void setLoginTimeOut(int loginTimeOut) {
		this.loginTimeOut = loginTimeOut;
	}
	public int getTokenTimeOut() {
		return tokenTimeOut;
	}
	public void setTokenTimeOut(int tokenTimeOut) {
		this.tokenTimeOut = tokenTimeOut;
	}
	public boolean isAudit() {
		return audit;
	}
	public void setAudit(boolean audit) {
		this.audit = audit;
	}
	public String getViewID() {
		return viewID;
	}
	public void setViewID(String viewID) {
		this.viewID = viewID;
	}
	public List<AttachmentCategory> getCategories() {
		return categories;
	}
	public void setCategories(List<AttachmentCategory> categories) {
		this.categories = categories;
	}
}
