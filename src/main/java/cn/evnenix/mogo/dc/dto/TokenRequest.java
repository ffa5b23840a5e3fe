/*
 * Request body for an attachment token. Both fields go out as JSON keys named struct and view, and
 * Gson leaves out a null one.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 附件Token请求: struct is the business number, view the attachment template name.
 */
public class TokenRequest {
    private String struct;
    private String view;

    public String getStruct() {
        return struct;
    }

    public void setStruct(String struct) {
        this.struct = struct;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}
