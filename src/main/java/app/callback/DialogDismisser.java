/*
 * A stateless AlertPopup click listener shared through one INSTANCE; the private constructor
 * blocks other instances, and each click dismisses the dialog of the popup it receives.
 */
package app.callback;

import ext.popup.alert.AlertPopup;
import ext.popup.alert.AlertPopupClickListener;

public final class DialogDismisser implements AlertPopupClickListener {
    public static final DialogDismisser INSTANCE = new DialogDismisser();

    private DialogDismisser(){}

    @Override
    public final void onClick(AlertPopup builder) {
        builder.dialog.dismiss();
    }
}
