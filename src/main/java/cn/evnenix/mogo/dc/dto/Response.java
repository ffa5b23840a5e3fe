/*
 * Every reply class here extends it, so success is tested the same way on each.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * Base of every server reply: respCode "0000" means success, and respMsg explains the outcome.
 */
public class Response {
    private String respCode;
    private String respMsg;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    /**
     * True only for respCode "0000"; a null code counts as failure.
     */
    public boolean isSuccess() {
        // Calling equals on the literal keeps a missing respCode from throwing; any other code,
        // "600" included, gives false.
        return "0000".equals(respCode);
    }
}
