/*
 * Click handler shared through one instance that closes the popup's underlying dialog; the share
 * screen uses it for the delete prompt's negative button.
 */
package app.editor.filter;

import ext.popup.alert.AlertPopup;
import ext.popup.alert.AlertPopupClickListener;

public final class DismissDialogAction implements AlertPopupClickListener {
    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    @Override
    public final void onClick(AlertPopup dialog) {
        dialog.dialog.dismiss();
    }

    private DismissDialogAction() {
    }
}
