/*
 * Bean for one updateStruct item, with its lists and maps stored by reference.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;
import java.util.Map;

/**
 * One item of an updateStruct request: the item id with its files.
 */
public class StructItem {
    private String id;
    /**
     * Values are Object, so Gson writes each by its runtime type, and on parsing numbers come back
     * as Double.
     */
    private Map<String, Object> data;
    /**
     * Stored as given; nothing here copies or checks the list.
     */
    private List<AttachmentFile> files;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public List<AttachmentFile> getFiles() {
        return files;
    }

    public void setFiles(List<AttachmentFile> files) {
        this.files = files;
    }
}
