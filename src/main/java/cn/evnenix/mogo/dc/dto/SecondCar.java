/*
 * Holds one second-hand car record as a plain serializable bean with twenty-three String fields.
 * Each field is read and written through a getter and setter pair that stores or returns the value
 * unchanged, with no check, trimming or conversion. Every field starts null, and only the default
 * constructor exists, so callers fill the object field by field. SecondCarResponse carries a list
 * of these as its rows.
 */
package cn.evnenix.mogo.dc.dto;

import java.io.Serializable;

/**
 * Serializable lets the whole record be written as one object; every field is a String, so each
 * one serializes without extra handling.
 */
public class SecondCar implements Serializable {

    private String imgPic;

    private String status;

    /**
     * The value is kept under this spelling in both the field and its accessors, getIdentifer and
     * setIdentifer.
     */
    private String identifer;

    private String sign;

    private String evalID;

    /**
     * Mileage is kept as text, so no unit or number format is enforced here; a caller that needs
     * arithmetic must parse it and handle a null or non-numeric value.
     */
    private String mileage;

    /**
     * Stored as a raw string, like createOrderDate below; nothing here fixes a date format or
     * checks that the text is a date.
     */
    private String carFactoryDate;

    private String ppxh;

    private String carNumber;

    private String cllx;

    private String name;

    private String address;

    private String clsbdh;

    private String fdjh;

    private String zcrq;

    private String fzrq;

    private String syxz;

    private String ssmd;


    private String clys;

    private String mark;

    private String templateID;

    private String createOrderDate;

    /**
     * Its accessors are named getaIsvalueOfGold and setaIsvalueOfGold, keeping the lower-case a
     * right after get and set; code that finds bean properties by name must use that spelling.
     */
    private String aIsvalueOfGold;

    public String getImgPic() {
        return imgPic;
    }

    public void setImgPic(String imgPic) {
        this.imgPic = imgPic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIdentifer() {
        return identifer;
    }

    public void setIdentifer(String identifer) {
        this.identifer = identifer;
    }


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getEvalID() {
        return evalID;
    }

    public void setEvalID(String evalID) {
        this.evalID = evalID;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCarFactoryDate() {
        return carFactoryDate;
    }

    public void setCarFactoryDate(String carFactoryDate) {
        this.carFactoryDate = carFactoryDate;
    }

    public String getPpxh() {
        return ppxh;
    }

    public void setPpxh(String ppxh) {
        this.ppxh = ppxh;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCllx() {
        return cllx;
    }

    public void setCllx(String cllx) {
        this.cllx = cllx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClsbdh() {
        return clsbdh;
    }

    public void setClsbdh(String clsbdh) {
        this.clsbdh = clsbdh;
    }

    public String getFdjh() {
        return fdjh;
    }

    public void setFdjh(String fdjh) {
        this.fdjh = fdjh;
    }

    public String getZcrq() {
        return zcrq;
    }

    public void setZcrq(String zcrq) {
        this.zcrq = zcrq;
    }

    public String getFzrq() {
        return fzrq;
    }

    public void setFzrq(String fzrq) {
        this.fzrq = fzrq;
    }

    public String getSyxz() {
        return syxz;
    }

    public void setSyxz(String syxz) {
        this.syxz = syxz;
    }

    public String getSsmd() {
        return ssmd;
    }

    public void setSsmd(String ssmd) {
        this.ssmd = ssmd;
    }

    public String getClys() {
        return clys;
    }

    public void setClys(String clys) {
        this.clys = clys;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public String getCreateOrderDate() {
        return createOrderDate;
    }

    public void setCreateOrderDate(String createOrderDate) {
        this.createOrderDate = createOrderDate;
    }

    public String getaIsvalueOfGold() {
        return aIsvalueOfGold;
    }

    public void setaIsvalueOfGold(String aIsvalueOfGold) {
        this.aIsvalueOfGold = aIsvalueOfGold;
    }
}
