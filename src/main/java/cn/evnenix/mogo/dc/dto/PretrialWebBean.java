/*
 * Holds twenty-nine String fields as a Serializable bean. They cover the commented customer,
 * residence, marital, work and spouse values, the product code and name, and the same car code and
 * name pairs that PretrailRequest carries. Every field has a plain getter and setter with no
 * validation, so any field not set is null. Compared with PretrailRequest, it adds Id fields
 * beside the residence values, a type field and prdname, and names the marital, spouse and company
 * values differently.
 */
package cn.evnenix.mogo.dc.dto;

import java.io.Serializable;

/**
 * dto bean
 */
public class PretrialWebBean implements Serializable{
    /**
     * The fixed serialVersionUID keeps the stream identity stable when fields are added or
     * removed, and fields missing from an older stream are left null on reading. Changing this
     * value makes previously written streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2324139672886300718L;
    private String asqbh;
     private String akhxm;			//客户姓名
     private String asfzh;            //证件号码
     private String asjhm;		    //手机号码
     private String axjzdsf;         //现居住地省份
     /**
      * Each residence level stores a display value and an Id in separate fields, and nothing here
      * keeps the two in step, so a caller that changes one must also set its partner.
      */
     private String axjzdsfId;       //现居住地省份ID
     private String axjzdcs;         //现居住地城市
     private String axjzdcsId;       //现居住地城市ID
     private String axjzdqx;         //现居住地区县
     private String axjzdqxId;       //现居住地区县ID
     private String axjzddz;         //现居住地地址
     /**
      * type is a free String, and no set of allowed values is defined or checked here.
      */
     private String type;			//用户类型
     /**
      * These marital and spouse values are independent Strings, and nothing here requires the
      * spouse fields to be empty or filled according to ahyzk.
      */
     private String ahyzk;			//婚姻状况
     private String adwmc;           //工作单位名称
     private String apoxm; //配偶姓名
     private String apozjhm; //配偶证件号码
     private String aposjhm; //配偶手机号
     private String fpi_code;
     /**
      * As in PretrailRequest, each car code is stored apart from its name, so setting a code does
      * not update the matching name field.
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
      * shnx is a String, so no range or number format is checked.
      */
     private String shnx;
     /**
      * Unlike PretrailRequest, the product name is kept here alongside the code.
      */
     private String prdcode;//产品code
     private String prdname;//产品名称
     
    /**
     * Setters store the given String and getters return it, and since Strings are immutable a
     * stored value changes only through its setter.
     */
    public String getAsfzh() {
        return asfzh;
    }
    public void setAsfzh(String asfzh) {
        this.asfzh = asfzh;
    }
    public String getAkhxm() {
        return akhxm;
    }
    public void setAkhxm(String akhxm) {
        this.akhxm = akhxm;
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
    public String getAxjzdsfId() {
        return axjzdsfId;
    }
    public void setAxjzdsfId(String axjzdsfId) {
        this.axjzdsfId = axjzdsfId;
    }
    public String getAxjzdcs() {
        return axjzdcs;
    }
    public void setAxjzdcs(String axjzdcs) {
        this.axjzdcs = axjzdcs;
    }
    public String getAxjzdcsId() {
        return axjzdcsId;
    }
    public void setAxjzdcsId(String axjzdcsId) {
        this.axjzdcsId = axjzdcsId;
    }
    public String getAxjzdqx() {
        return axjzdqx;
    }
    public void setAxjzdqx(String axjzdqx) {
        this.axjzdqx = axjzdqx;
    }
    public String getAxjzdqxId() {
        return axjzdqxId;
    }
    public void setAxjzdqxId(String axjzdqxId) {
        this.axjzdqxId = axjzdqxId;
    }
    public String getAxjzddz() {
        return axjzddz;
    }
    public void setAxjzddz(String axjzddz) {
        this.axjzddz = axjzddz;
    }
    public String getAsqbh() {
        return asqbh;
    }
    public void setAsqbh(String asqbh) {
        this.asqbh = asqbh;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getAhyzk() {
        return ahyzk;
    }
    public void setAhyzk(String ahyzk) {
        this.ahyzk = ahyzk;
    }
    public String getAdwmc() {
        return adwmc;
    }
    public void setAdwmc(String adwmc) {
        this.adwmc = adwmc;
    }
    public String getApoxm() {
        return apoxm;
    }
    public void setApoxm(String apoxm) {
        this.apoxm = apoxm;
    }
    public String getApozjhm() {
        return apozjhm;
    }
    public void setApozjhm(String apozjhm) {
        this.apozjhm = apozjhm;
    }
    public String getAposjhm() {
        return aposjhm;
    }
    public void setAposjhm(String aposjhm) {
        this.aposjhm = aposjhm;
    }
    public String getPrdcode() {
        return prdcode;
    }
    public void setPrdcode(String prdcode) {
        this.prdcode = prdcode;
    }
    public String getPrdname() {
        return prdname;
    }
    public void setPrdname(String prdname) {
        this.prdname = prdname;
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
