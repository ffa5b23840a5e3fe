package cn.evnenix.mogo.dc.version;

/**
 * 通知栏事件的来源
 */
public enum NotificationBarEventObject {
    /**
     * 是通知栏上的取消按钮
     */
    DOWNLOAD_CANCEL,
    /**
     * 是通知再次被激活
     */
    MAIN_CLICK
}
