package d.g.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the popup dialog library (not served here): a small dialog {@link #a} with a title (none when
 * null), a message and two text buttons laid out in code. The positive button {@link #b} calls {@link #g},
 * the negative one {@link #c} calls {@link #h} and shows only when {@link #i} is set; the listeners dismiss
 * the dialog themselves.
 */
public class e_2 {
    public final Dialog a;
    public final TextView b;
    public final TextView c;
    public f_2 g;
    public f_2 h;
    public boolean i;

    /** The fifth and sixth arguments (always null and false at the callers) are not used. */
    public e_2(Context context, String title, String message, boolean cancelable, Object icon, boolean flag) {
        a = new Dialog(context);
        a.requestWindowFeature(Window.FEATURE_NO_TITLE);
        a.setCancelable(cancelable);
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
        c = new TextView(context);
        b = new TextView(context);
        for (TextView button : new TextView[]{c, b}) {
            button.setPadding(pad, pad / 2, pad / 2, pad / 2);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            buttons.addView(button);
        }
        b.setOnClickListener(v -> {
            if (g != null) {
                g.a(this);
            }
        });
        c.setOnClickListener(v -> {
            if (h != null) {
                h.a(this);
            }
        });
        root.addView(buttons);
        a.setContentView(root);
    }

    /** show */
    public void a() {
        c.setVisibility(i ? View.VISIBLE : View.GONE);
        a.show();
    }
}
