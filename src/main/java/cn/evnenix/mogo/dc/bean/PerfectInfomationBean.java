/*
 * Carries one request's data as plain string fields with a getter and setter for each; nothing is
 * validated or derived, and unset fields stay null.
 */
package cn.evnenix.mogo.dc.bean;

public class PerfectInfomationBean {
    private String op;//操作类别
    /**
     * The serial number and the codes below are held as strings, so any leading zeros survive
     * unchanged.
     */
    private String req_code;   //请求流水号
    private String asqbh;
    private String acllx;
    private String acph;   //车辆牌号
    /**
     * Each code field here has its name in a separate field, and each setter updates only one of
     * the pair, so callers must set both to keep them matching.
     */
    private String acpsssf;   //省份编码
    private String aszsf_name;   //省份名称
    private String acpsscs;   //城市编号
    private String aszcs_name;   //城市名称
    /**
     * The unit code and name follow the same rule: setDydw leaves dydw_name unchanged.
     */
    private String dydw;   //单位编码
    private String dydw_name;   //单位名称
    private String dsprq;
    private String ddyrq;
    private String asfybyys;

    /**
     * Accessors are not in field order, but each field still has exactly one getter and one
     * setter.
     */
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

    public String getAcllx() {
        return acllx;
    }

    public void setAcllx(String acllx) {
        this.acllx = acllx;
    }

    public String getDydw() {
        return dydw;
    }

    public void setDydw(String dydw) {
        this.dydw = dydw;
    }

    public String getDydw_name() {
        return dydw_name;
    }

    public void setDydw_name(String dydw_name) {
        this.dydw_name = dydw_name;
    }
}
