/*
 * Node row from the waiting-task reply: the node and template ids that a NodeTaskRequest needs,
 * and the task count.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * One workflow node with waiting tasks.
 */
public class WaitTaskNode {
    private String nodeId;
    /**
     * Number of waiting tasks, sent as a numeric String.
     */
    private String irwsl;
    private String templateId;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Integer.parseInt is needed before any arithmetic; a null or non-numeric value throws
     * NumberFormatException.
     */
    public String getIrwsl() {
        return irwsl;
    }

    public void setIrwsl(String irwsl) {
        this.irwsl = irwsl;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
