package com.giphy.sdk.ui.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHSettings;

/**
 * Stand-in for the GIF picker SDK's dialog (not served here): no search, a plain list of the GIF ids that the
 * GIF host's replacement serves (stubs/media1.giphy.com/media/<id>/200.gif). A choice is handed to the
 * listener as a Media with that id; the listener hears onDismissed() whenever the dialog goes away.
 */
public class GiphyDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    static final String[] IDS = {"blink", "pulse", "slide"};

    public GPHSettings settings;
    public GifSelectionListener listener;

    public interface GifSelectionListener {
        void onGifSelected(Media media);

        void onDismissed();
    }

    public static final class Companion {
        public GiphyDialogFragment newInstance(GPHSettings settings) {
            GiphyDialogFragment fragment = new GiphyDialogFragment();
            fragment.settings = settings;
            return fragment;
        }
    }

    public void setGifSelectionListener(GifSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setItems(IDS, (dialog, which) -> {
            if (listener != null) {
                listener.onGifSelected(new Media(IDS[which]));
            }
        }).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
