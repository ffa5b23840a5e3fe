/*
 * Paging base that SecondCarRequest extends.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 分页请求: rows are asked for from startRow on, rowSize at a time. Both start at 0.
 */
public class Request {
    /**
     * Both ints default to 0. With rowSize 10, successive pages start at 0, 10 and 20, each
     * startRow being the last plus rowSize.
     */
    private int rowSize;
    private int startRow;

    public int getRowSize() {
        return rowSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
