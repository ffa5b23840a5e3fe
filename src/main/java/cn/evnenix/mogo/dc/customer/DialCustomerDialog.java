/*
 * Builds a confirm dialog with no title bar from a layout holding a message and two text buttons.
 * Callers set the message and the button texts and listeners on the Builder, then call create().
 * create() inflates the layout, binds each button and keeps the dialog, so that dismiss() and the
 * click handlers can reach it. create() must run before dismiss() or any button tap, since both
 * use the kept dialog. A button whose text was never set stays hidden.
 */
package cn.evnenix.mogo.dc.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;

/**
 * Asks before dialling: shows the number with a dial and a cancel button. A button with a
 * listener leaves closing to it (through the Builder's dismiss()); a button without one just
 * closes the dialog.
 */
public class DialCustomerDialog extends Dialog {

    private DialCustomerDialog(Context context) {
        super(context);
        // This must run before create() sets the content view, because window features can only be
        // requested before content is added; it removes the platform title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Set by create() and read by dismiss() and the button handlers; each create() replaces
         * it, so dismiss() then closes only the newest dialog.
         */
        private Dialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Dialog create() {
            dialog = new DialCustomerDialog(context);
            // Inflated with no parent, so the root's layout params are not applied here; the
            // dialog window hosts the view instead.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_customer, null);
            ((TextView) view.findViewById(R.id.dial_message)).setText(message);
            // The which code passed here reaches the listener, so one listener can tell the two
            // buttons apart.
            bindButton((TextView) view.findViewById(R.id.dial_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton((TextView) view.findViewById(R.id.dial_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Closes the dialog made by create().
         */
        public void dismiss() {
            dialog.dismiss();
        }

        /**
         * Shows the button only if it has text; a tap goes to the listener with which, or closes
         * the dialog when there is no listener.
         */
        private void bindButton(TextView button, String text, final DialogInterface.OnClickListener listener,
                                final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
