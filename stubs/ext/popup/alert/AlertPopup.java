package ext.popup.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the popup dialog library (not served here): a small {@link #dialog} with a title (none when
 * null), a message and two text buttons laid out in code. The {@link #positiveButton} calls the
 * {@link #positiveListener}, the {@link #negativeButton} calls the {@link #negativeListener} and shows only when
 * {@link #hasNegative} is set; the listeners dismiss the dialog themselves.
 */
public class AlertPopup {
    public final Dialog dialog;
    public final TextView positiveButton;
    public final TextView negativeButton;
    public AlertPopupClickListener positiveListener;
    public AlertPopupClickListener negativeListener;
    public boolean hasNegative;

    /** The fifth and sixth arguments (always null and false at the callers) are not used. */
    public AlertPopup(Context context, String title, String message, boolean cancelable, Object icon, boolean flag) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        int pad = Math.round(20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negativeButton = new TextView(context);
        positiveButton = new TextView(context);
        for (TextView button : new TextView[]{negativeButton, positiveButton}) {
            button.setPadding(pad, pad / 2, pad / 2, pad / 2);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            buttons.addView(button);
        }
        positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(this);
            }
        });
        negativeButton.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(this);
            }
        });
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public void show() {
        negativeButton.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
