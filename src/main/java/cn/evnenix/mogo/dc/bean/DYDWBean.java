/*
 * Holds one code and one name as plain strings with getters and setters; nothing is checked, so
 * unset fields read as null.
 */
package cn.evnenix.mogo.dc.bean;

public class DYDWBean {
    private String FPI_CODE;
    private String FPI_NAME;

    public String getFPI_CODE() {
        return FPI_CODE;
    }

    public void setFPI_CODE(String FPI_CODE) {
        this.FPI_CODE = FPI_CODE;
    }

    public String getFPI_NAME() {
        return FPI_NAME;
    }

    public void setFPI_NAME(String FPI_NAME) {
        this.FPI_NAME = FPI_NAME;
    }
}
