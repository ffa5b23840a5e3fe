/*
 * Asks for one page of the tasks of the node named by templateId and nodeId.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 节点任务请求. The page values are Strings, pageIndex counting from "1".
 */
public class NodeTaskRequest {
    private String templateId;
    private String nodeId;
    /**
     * pageSize and pageIndex are Strings, so Gson sends them quoted. pageIndex "1" is the first
     * page, unlike Request's int startRow, which counts from 0.
     */
    private String pageSize;
    private String pageIndex;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }
}
