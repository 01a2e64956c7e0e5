package app.callback;

import d.g.a.e_2;
import d.g.a.f_2;

public final class DialogDismisser implements f_2 {
    public static final DialogDismisser INSTANCE = new DialogDismisser();

    private DialogDismisser(){}

    @Override
    public final void a(e_2 builder) {
        // Shared stateless instance that dismisses the dialog held by the builder.
        builder.a.dismiss();
    }
}
