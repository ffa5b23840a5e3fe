/*
 * Adds the product rows and a flag String to Response.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

/**
 * 产品列表Response. flag "pretrial_true" turns the home pretrial entry on.
 */
public class ProductResponse extends Response {
    /**
     * Null until set; the list is kept by reference.
     */
    private List<Product> rows;
    /**
     * Null when the reply omits it, so "pretrial_true".equals(flag) is the form that cannot throw.
     */
    private String flag;

    public List<Product> getRows() {
        return rows;
    }

    public void setRows(List<Product> rows) {
        this.rows = rows;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
