/*
 * Builds a dialog with no title bar from a layout holding a title, a message, a content area and
 * two text buttons. The Builder collects the pieces. create() inflates the layout, hides every
 * piece that was not given, and wires each button to call its listener with the new dialog. Each
 * create() makes a fresh dialog, so one Builder can build several. A listener closes its own
 * dialog by calling dismiss() on the dialog it receives.
 */
package cn.evnenix.mogo.dc.customer;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;

/**
 * A message dialog with an optional title, message, content view and up to two buttons. Only
 * the parts given to the Builder are shown. The buttons do not close the dialog themselves:
 * their listeners get the dialog and dismiss it.
 */
public class SherlockDialog extends Dialog {

    public interface OnPositiveListener {
        void onPositive(Dialog dialog);
    }

    public interface OnNegativeListener {
        void onNegative(Dialog dialog);
    }

    private SherlockDialog(Context context) {
        super(context);
        // Requested in the constructor, before create() sets the content view, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private OnPositiveListener positiveListener;
        private String negativeText;
        private OnNegativeListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A view shown below the message, e.g. an image.
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setPositiveButton(String text, OnPositiveListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnNegativeListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public SherlockDialog create() {
            // Final so that the click handlers below can capture it and pass it to the listeners.
            final SherlockDialog dialog = new SherlockDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_sherlock, null);
            showText((TextView) view.findViewById(R.id.sherlock_title), title);
            showText((TextView) view.findViewById(R.id.sherlock_message), message);
            // The given view goes into this container inside the layout, and the container is
            // hidden when there is none.
            ViewGroup content = (ViewGroup) view.findViewById(R.id.sherlock_content);
            if (contentView != null) {
                content.addView(contentView);
            } else {
                content.setVisibility(View.GONE);
            }
            TextView positive = (TextView) view.findViewById(R.id.sherlock_positive);
            showText(positive, positiveText);
            // The listener is read from the Builder when the button is tapped, so a later
            // setPositiveButton call changes what this dialog's button does.
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onPositive(dialog);
                }
            });
            TextView negative = (TextView) view.findViewById(R.id.sherlock_negative);
            showText(negative, negativeText);
            // Likewise, the negative listener is looked up when the button is tapped.
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onNegative(dialog);
                }
            });
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Shows the text, or hides the view when there is none.
         */
        private static void showText(TextView textView, String text) {
            // Only null hides the view; an empty string keeps it shown with no text.
            if (text != null) {
                textView.setText(text);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
