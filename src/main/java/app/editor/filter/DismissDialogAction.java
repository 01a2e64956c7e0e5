package app.editor.filter;

import d.g.a.e_2;
import d.g.a.f_2;

/**
 * Stateless action that only dismisses the dialog; one shared instance serves every caller.
 */
public final class DismissDialogAction implements f_2 {
    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    @Override
    public final void a(e_2 dialog) {
        dialog.a.dismiss();
    }

    private DismissDialogAction() {
    }
}
