/*
 * Adds a list of WaitTaskNode rows to what Response carries; the list stays null until setRows.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

public class WaitTaskNodeResponse extends Response {
    private List<WaitTaskNode> rows;

    public List<WaitTaskNode> getRows() {
        return rows;
    }

    public void setRows(List<WaitTaskNode> rows) {
        this.rows = rows;
    }
}
