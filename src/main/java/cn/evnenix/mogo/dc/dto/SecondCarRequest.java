/*
 * Filters for the used-car list, sent as one JSON object that holds these fields together with
 * Request's rowSize and startRow.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 二手车列表查询条件. status and evaluateTime are filter codes, "" for all; paging comes from
 * Request.
 */
public class SecondCarRequest extends Request {
    /**
     * Left null, the field is dropped from Gson's JSON, which is not the same as sending "".
     */
    private String status;
    private String evaluateTime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }
}
