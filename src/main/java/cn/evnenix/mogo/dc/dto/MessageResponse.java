/*
 * Adds the message rows to Response. A reply without rows leaves rows null, and iterating it then
 * throws NullPointerException.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

/**
 * 消息列表Response
 */
public class MessageResponse extends Response {
    /**
     * Null until set; the list is kept by reference.
     */
    private List<Message> rows;

    public List<Message> getRows() {
        return rows;
    }

    public void setRows(List<Message> rows) {
        this.rows = rows;
    }
}
