/*
 * Callback a RecyclerView adapter invokes with the tapped view and its position.
 */
package cn.evnenix.mogo.dc.common;

import android.view.View;

/**
 * Click on a RecyclerView row, with the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
