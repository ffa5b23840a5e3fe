/*
 * Plain holder of nine strings for one approve-list row, filled through setters. It does no
 * conversion itself, so each field holds whatever text was put into it, and each is null until
 * set.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * One row of the approve list, built on the device from a NodeTask with its codes turned into
 * text.
 */
public class FinancingOrderApprove {
    /**
     * 申请单编号
     */
    private String foalNo;
    private String customerName;
    /**
     * nodeId, templateId and taskId are kept as strings, so they must be compared with equals, not
     * ==.
     */
    private String nodeId;
    private String templateId;
    private String taskId;
    private String carType;
    private String leaseAttr;
    /**
     * Stored as a string rather than a boolean, so it holds whatever value its source gives.
     */
    private String taskBackIdentify;
    private String taskName;

    /**
     * Returns null until setFoalNo has run.
     */
    public String getFoalNo() {
        return foalNo;
    }

    public void setFoalNo(String foalNo) {
        this.foalNo = foalNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getLeaseAttr() {
        return leaseAttr;
    }

    public void setLeaseAttr(String leaseAttr) {
        this.leaseAttr = leaseAttr;
    }

    public String getTaskBackIdentify() {
        return taskBackIdentify;
    }

    public void setTaskBackIdentify(String taskBackIdentify) {
        this.taskBackIdentify = taskBackIdentify;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
