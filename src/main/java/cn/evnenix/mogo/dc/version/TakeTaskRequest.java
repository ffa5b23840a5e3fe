/*
 * Mutable bean with one taskId, which stays null until setTaskId runs.
 */
package cn.evnenix.mogo.dc.version;

/**
 * 办理任务请求: claims the workflow task taskId for the signed-in user.
 */
public class TakeTaskRequest {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
