/*
 * Plain holder for a customer name, null until set.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * The customer of an apply row. Only the name is shown.
 */
public class CustInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
