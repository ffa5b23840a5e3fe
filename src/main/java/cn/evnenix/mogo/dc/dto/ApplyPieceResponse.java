/*
 * Extends Response with a list of ApplyPiece rows, which stays null until setRows is called.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

/**
 * 进件列表Response
 */
public class ApplyPieceResponse extends Response {
    private List<ApplyPiece> rows;

    public List<ApplyPiece> getRows() {
        return rows;
    }

    public void setRows(List<ApplyPiece> rows) {
        this.rows = rows;
    }
}
