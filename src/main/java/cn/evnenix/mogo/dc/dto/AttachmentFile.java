/*
 * Holds the name, hash, size, extra data map and audit status of one attachment file. Because it
 * is Serializable, every value in data must be serializable too, or serializing the object fails.
 */
package cn.evnenix.mogo.dc.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * One attachment file. hash is the server's id for it; auditStatus "accept" locks it.
 */
public class AttachmentFile implements Serializable {
    private String name;
    private String hash;
    /**
     * 0 until set, since it is a primitive long.
     */
    private long size;
    /**
     * Free-form values keyed by name; null until set.
     */
    private Map<String, Object> data;
    private String auditStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
