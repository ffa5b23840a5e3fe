/*
 * Holds one application entry in plain mutable fields. The customer details are nested as a
 * CustInfo reference and every other value is a String. Getters and setters read and write the
 * fields directly with no checks, so any field not set stays null.
 */
package cn.evnenix.mogo.dc.dto;

public class ApplyPiece {
    private String applyNo;
    private String applyStatus;
    /**
     * Kept as a String, so no date format is parsed or enforced here.
     */
    private String applydate;
    /**
     * Stored as a String rather than a number, so any arithmetic on it has to parse it first.
     */
    private String dkje;
    /**
     * The setter stores the given reference, so later changes to that CustInfo object show through
     * getCust.
     */
    private CustInfo cust;

    private String prdcode;
    private String prdname;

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

    public String getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public String getDkje() {
        return dkje;
    }

    public void setDkje(String dkje) {
        this.dkje = dkje;
    }

    public CustInfo getCust() {
        return cust;
    }

    public void setCust(CustInfo cust) {
        this.cust = cust;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getApplydate() {
        return applydate;
    }

    public void setApplydate(String applydate) {
        this.applydate = applydate;
    }
}
