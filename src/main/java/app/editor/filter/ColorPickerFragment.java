/*
 * Shows sourceBitmap in an ImageColorPickerView inside a ChiselFragment's textContainer and relays
 * to that parent fragment: each colour the view reports goes to the parent's onColorChanged, and
 * the view's touch callback makes this fragment hide the parent's container and remove itself from
 * the parent's child fragment manager.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.StatusEditingTools.ImageColorPickerView;

import image.callbacks.ColorChangeListener;
import image.callbacks.EditorCallback;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;

import java.util.Objects;

public class ColorPickerFragment extends Fragment implements ColorChangeListener, EditorCallback {

    public Bitmap sourceBitmap;

    public EditorCallback editorCallback;
    public ColorChangeListener colorListener;
    public FrameLayout pickerContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_colorpicker_image, container, false);

        if (getArguments() != null) {
            sourceBitmap = getArguments().getParcelable(getString(R.string.sourceBitmap));
        }

        pickerContainer = view.findViewById(R.id.colorPickerParent);

        ImageColorPickerView imageView = view.findViewById(R.id.color_image);
        imageView.bitmap = sourceBitmap;
        // Before its first layout the view's width is 0, so fitBitmap runs here only if the view
        // is already measured; requestLayout asks for a layout pass either way.
        if (imageView.getWidth() > 0) {
            imageView.fitBitmap();
        }
        imageView.requestLayout();
        imageView.colorListener = this;
        imageView.touchListener = this;
        new ViewAnimator(AnimationType.ALPHA, 200.0, 20.0, 0.0F, 1.0F).start(pickerContainer);
        // The parent fragment must implement both EditorCallback and ColorChangeListener, or these
        // casts throw ClassCastException.
        editorCallback = (EditorCallback) getParentFragment();
        colorListener = (ColorChangeListener) getParentFragment();

        return view;
    }

    @Override
    public void hideTextContainer() {
        editorCallback.hideTextContainer();
        // The removal goes through the parent's child manager, the same one ChiselFragment used to
        // add this fragment.
        FragmentManager childFragmentManager = Objects.requireNonNull(getParentFragment()).getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void onColorChanged(int color) {
        colorListener.onColorChanged(color);
    }
}
