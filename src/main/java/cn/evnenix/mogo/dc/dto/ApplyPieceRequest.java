/*
 * Plain holder for a single search keyword, null until set.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 进件查询条件: q is the keyword typed into the search box.
 */
public class ApplyPieceRequest {
    private String q;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }
}
