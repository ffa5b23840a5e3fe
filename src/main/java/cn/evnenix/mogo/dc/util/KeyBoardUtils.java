/*
 * Closes the soft keyboard for one field through the system input method service.
 */
package cn.evnenix.mogo.dc.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class KeyBoardUtils {

    /**
     * Hides the soft keyboard that is open for editText.
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 sets no hide condition; the token comes from the field's window, so a field that
        // is not attached gives no window whose keyboard could be closed.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
