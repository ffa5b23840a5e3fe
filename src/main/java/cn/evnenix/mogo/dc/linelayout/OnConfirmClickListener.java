package cn.evnenix.mogo.dc.linelayout;

/**
 * 商品筛选 确认click 事件监听
 */

public interface OnConfirmClickListener {

    /**
     * Called after selectedTypes is rebuilt, so getProductTypeLimits already returns the confirmed
     * choice.
     */
    void onConfirm();
}
