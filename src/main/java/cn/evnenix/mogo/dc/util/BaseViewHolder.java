/*
 * Caches each row's child views in a SparseArray keyed by view id and kept in the row view's tag.
 */
package cn.evnenix.mogo.dc.util;

import android.util.SparseArray;
import android.view.View;

/**
 * View lookup cache for adapter rows. The found child views are kept in the row's tag, so a
 * recycled row skips findViewById.
 */
public class BaseViewHolder {

    /**
     * Returns the child of view with the given id, or null when there is none. The row's tag is
     * taken over by the cache.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // If the row's tag was already set to something other than a SparseArray, this cast throws
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // An id that is not found caches null, so every later call for that id searches again.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
