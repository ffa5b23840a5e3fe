/*
 * Carries twenty-four String fields for a request. They cover values also found in
 * PretrialWebBean, English-named spouse and company fields, product codes and code and name pairs
 * for the car. Each field has a plain getter and setter with no validation, defaults or
 * cross-field checks, so any field not set stays null. Unlike ProductRequest it does not extend
 * Request, and unlike PretrialWebBean it is not Serializable.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 预批核查Request
 */
public class PretrailRequest {
    private String asqbh;
    private String axjzddz;
    private String akhxm;
    private String asfzh;
    private String asjhm;
    /**
     * Unlike PretrialWebBean, the residence fields here carry only the values, with no separate Id
     * fields beside them.
     */
    private String axjzdsf;
    private String axjzdcs;
    private String axjzdqx;
    /**
     * The marital status, spouse and company values use English names here, while PretrialWebBean
     * keeps comparable values under ahyzk, apoxm, apozjhm, aposjhm and adwmc, so these values do
     * not share property names across the two classes.
     */
    private String maritalStatus;
    private String applySpouseName;
    private String applySpouseCellphone;
    private String shareLesseeIdNo;
    private String applyCompanyName;
    /**
     * Only the product code is held here, and unlike PretrialWebBean there is no prdname field.
     */
    private String prdcode;
    private String fpi_code;
    /**
     * Each car code is stored apart from its name (app and appmc, azcs and azcsmc, acxi and
     * acximc, acx and acxmc), so nothing here keeps a code and its name consistent, and a caller
     * that changes one must set the other.
     */
    private String app;//车辆品牌code
    private String appmc;//车辆品牌名称
    private String azcs;
    private String azcsmc;
    private String acxi;//车系code
    private String acximc;//车系名称
    private String acx;//车型code
    private String acxmc;//车型名称
    /**
     * shnx is a String like the rest, so no range or numeric form is checked.
     */
    private String shnx;
    /**
     * Getters return the stored reference and setters replace it, and since Strings are immutable
     * a value held here changes only through its setter.
     */
    public String getAsqbh() {
        return asqbh;
    }
    public void setAsqbh(String asqbh) {
        this.asqbh = asqbh;
    }
    public String getAkhxm() {
        return akhxm;
    }
    public void setAkhxm(String akhxm) {
        this.akhxm = akhxm;
    }
    public String getAsfzh() {
        return asfzh;
    }
    public void setAsfzh(String asfzh) {
        this.asfzh = asfzh;
    }
    public String getAsjhm() {
        return asjhm;
    }
    public void setAsjhm(String asjhm) {
        this.asjhm = asjhm;
    }
    public String getAxjzdsf() {
        return axjzdsf;
    }
    public void setAxjzdsf(String axjzdsf) {
        this.axjzdsf = axjzdsf;
    }
    public String getAxjzdcs() {
        return axjzdcs;
    }
    public void setAxjzdcs(String axjzdcs) {
        this.axjzdcs = axjzdcs;
    }
    public String getAxjzdqx() {
        return axjzdqx;
    }
    public void setAxjzdqx(String axjzdqx) {
        this.axjzdqx = axjzdqx;
    }
    public String getAxjzddz() {
        return axjzddz;
    }
    public void setAxjzddz(String axjzddz) {
        this.axjzddz = axjzddz;
    }
    public String getMaritalStatus() {
        return maritalStatus;
    }
    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }
    public String getApplySpouseName() {
        return applySpouseName;
    }
    public void setApplySpouseName(String applySpouseName) {
        this.applySpouseName = applySpouseName;
    }
    public String getApplySpouseCellphone() {
        return applySpouseCellphone;
    }
    public void setApplySpouseCellphone(String applySpouseCellphone) {
        this.applySpouseCellphone = applySpouseCellphone;
    }
    public String getShareLesseeIdNo() {
        return shareLesseeIdNo;
    }
    public void setShareLesseeIdNo(String shareLesseeIdNo) {
        this.shareLesseeIdNo = shareLesseeIdNo;
    }
    public String getApplyCompanyName() {
        return applyCompanyName;
    }
    public void setApplyCompanyName(String applyCompanyName) {
        this.applyCompanyName = applyCompanyName;
    }
    
    public void setPrdcode(String prdcode) {
        this.prdcode = prdcode;
    }
    public String getPrdcode() {
        return prdcode;
    }
    public String getFpi_code() {
        return fpi_code;
    }
    public void setFpi_code(String fpi_code) {
        this.fpi_code = fpi_code;
    }
    public String getApp() {
        return app;
    }
    public void setApp(String app) {
        this.app = app;
    }
    public String getAppmc() {
        return appmc;
    }
    public void setAppmc(String appmc) {
        this.appmc = appmc;
    }
    public String getAzcs() {
        return azcs;
    }
    public void setAzcs(String azcs) {
        this.azcs = azcs;
    }
    public String getAzcsmc() {
        return azcsmc;
    }
    public void setAzcsmc(String azcsmc) {
        this.azcsmc = azcsmc;
    }
    public String getAcxi() {
        return acxi;
    }
    public void setAcxi(String acxi) {
        this.acxi = acxi;
    }
    public String getAcximc() {
        return acximc;
    }
    public void setAcximc(String acximc) {
        this.acximc = acximc;
    }
    public String getAcx() {
        return acx;
    }
    public void setAcx(String acx) {
        this.acx = acx;
    }
    public String getAcxmc() {
        return acxmc;
    }
    public void setAcxmc(String acxmc) {
        this.acxmc = acxmc;
    }
    public String getShnx() {
        return shnx;
    }
    public void setShnx(String shnx) {
        this.shnx = shnx;
    }
}
