/*
 * Carries a notification-bar click as a serializable pair: an arbitrary data payload and a
 * NotificationBarEventObject telling which action raised it.
 */
package cn.evnenix.mogo.dc.version;

import java.io.Serializable;

/**
 * 通知状态栏点击事件传递的参数
 */
public class NotificationBarEvent implements Serializable {
    /**
     * Serializing the event only succeeds if the object stored here is itself serializable.
     */
    private Object data;

    private NotificationBarEventObject eventObject;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData(){
        return this.data;
    }

    public void setEventObject(NotificationBarEventObject eventObject) {
        this.eventObject = eventObject;
    }

    public NotificationBarEventObject getEventObject() {
        return eventObject;
    }
}
