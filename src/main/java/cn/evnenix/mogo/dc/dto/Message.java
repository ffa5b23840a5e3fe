/*
 * Plain bean for one message row. Every field is a String copied from the reply, so createTime
 * arrives already formatted and is never parsed here.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * One row of the message list. msgId identifies it; title, content and createTime are what
 * the list shows.
 */
public class Message {
    /**
     * Gson maps JSON keys to these field names, so renaming a field stops it from being filled.
     */
    private String msgId;
    private String title;
    private String content;
    private String createTime;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
