/*
 * Drives a KeyboardView from the activity's layout as the only input for one EditText. The
 * constructor loads both key layouts and attaches the listener, onKey edits the field's Editable,
 * and after every edit selectKeyboard picks a layout by the field's length. showKeyboard,
 * hideKeyboard and isShow work only through the view's visibility, while hideSoftInputMethod keeps
 * the system keyboard from opening over it. The view is found by id, so the constructor must run
 * after the activity's content view is set.
 */
package cn.evnenix.mogo.dc.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.evnenix.mogo.dc.R;

/**
 * On-screen keyboard for a car plate number. While the field is empty it offers the province
 * abbreviations (xml/keyboard_province); after the first character it offers letters and digits
 * (xml/keyboard_letters). Keys are typed at the cursor; 删除 deletes before it and 完成 hides the
 * keyboard.
 */
public class KeyboardUtil {
    private final Activity activity;
    private final EditText editText;
    private final KeyboardView keyboardView;
    /**
     * Shown only while the field is empty; letterKeyboard covers every other length.
     */
    private final Keyboard provinceKeyboard;
    private final Keyboard letterKeyboard;

    public KeyboardUtil(Activity activity, EditText editText, int keyboardViewId) {
        this.activity = activity;
        this.editText = editText;
        keyboardView = (KeyboardView) activity.findViewById(keyboardViewId);
        provinceKeyboard = new Keyboard(activity, R.xml.keyboard_province);
        letterKeyboard = new Keyboard(activity, R.xml.keyboard_letters);
        keyboardView.setPreviewEnabled(false);
        // actionListener is a field initializer, and initializers run before the constructor body,
        // so it is already assigned here although it is declared further down.
        keyboardView.setOnKeyboardActionListener(actionListener);
    }

    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable text = editText.getText();
            // A negative selection start means the field has no cursor, and the key then goes to
            // the end of the text.
            int cursor = editText.getSelectionStart() < 0 ? text.length() : editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
                return;
            }
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (cursor > 0) {
                    // At the start of the text delete does nothing; with a selection, only the
                    // character before its start is removed and the selection stays.
                    text.delete(cursor - 1, cursor);
                }
            } else {
                // Each key's code in the keyboard XML is taken as the character it types.
                text.insert(cursor, String.valueOf((char) primaryCode));
            }
            // Chosen again after every edit: deleting the only character brings the provinces
            // back, and typing the first one switches to letters.
            selectKeyboard();
        }

        @Override
        public void onText(CharSequence text) {
            editText.getText().append(text);
            selectKeyboard();
        }

        // Key presses and swipes need no action of their own.
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    private void selectKeyboard() {
        keyboardView.setKeyboard(editText.length() == 0 ? provinceKeyboard : letterKeyboard);
    }

    /**
     * Keeps the system input method from opening for the field, and closes it if it is open.
     */
    public void hideSoftInputMethod() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 focus no longer opens the system keyboard, while the field stays
            // editable for this one.
            editText.setShowSoftInputOnFocus(false);
        } else {
            // Older releases get TYPE_NULL instead, which also keeps the system keyboard from
            // attaching to the field.
            editText.setInputType(InputType.TYPE_NULL);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showKeyboard() {
        // The layout is picked before showing, so the view opens on the one that fits the current
        // text.
        selectKeyboard();
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }
}
