/*
 * Holds one waiting task as Gson parses it: the ids that name the task, its node and template, the
 * customer, and the codes that describe the car and lease. Every value is a String, codes
 * included, so callers compare them with equals, never with ==.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 节点任务: one waiting task of a workflow node. carType "1" is a new car; leaseType "1" and
 * "2" are the two lease kinds; rejectFlag tells how the task came back.
 */
public class NodeTask {
    /**
     * 申请编号
     */
    private String asqbh;
    private String custName;
    /**
     * nodeId and templateId together name the node; NodeTaskRequest and WaitTaskNode carry the
     * same pair.
     */
    private String nodeId;
    private String templateId;
    private String taskId;
    /**
     * Codes such as "1" arrive as text, so a test reads "1".equals(carType). This form also stays
     * false without throwing when the field is missing and null.
     */
    private String carType;
    private String leaseType;
    /**
     * Passed through as received; nothing here limits its values or reads it.
     */
    private String rejectFlag;
    private String nodeName;

    public String getAsqbh() {
        return asqbh;
    }

    public void setAsqbh(String asqbh) {
        this.asqbh = asqbh;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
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

    public String getLeaseType() {
        return leaseType;
    }

    public void setLeaseType(String leaseType) {
        this.leaseType = leaseType;
    }

    public String getRejectFlag() {
        return rejectFlag;
    }

    public void setRejectFlag(String rejectFlag) {
        this.rejectFlag = rejectFlag;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
}
