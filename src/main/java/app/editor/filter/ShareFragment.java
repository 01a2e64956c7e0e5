/*
 * Bottom share sheet for one saved file whose path arrives in the arguments. onCreateView resolves
 * a Uri for the file and slides the sheet up from the bottom of the screen. The buttons send the
 * file straight to one messaging app, open the system share chooser as an image or video, or ask
 * before deleting the file. After a delete the media scanner is told, and the sheet slides down
 * with ShareExitListener removing the fragment at the end; a finished swipe removes it too.
 */
package app.editor.filter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.SwipeBackLayout.SwipeBackLayout;

import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;

import ext.popup.alert.AlertPopup;

import java.io.File;
import java.util.Objects;

public class ShareFragment extends Fragment implements SwipeBackLayout.SwipeBackListener, View.OnClickListener {

    public FrameLayout shareContainer;
    public Uri fileUri;
    public String filePath;
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View shareView = inflater.inflate(R.layout.fragment_share, container, false);

        if (getArguments() != null) {
            // filePath is required: without it, requireNonNull below throws.
            filePath = getArguments().getString(getString(R.string.path));
        }

        SwipeBackLayout layout = shareView.findViewById(R.id.swipeback_layout);

        layout.setSwipeBackListener(this);
        TextView whatsApp = shareView.findViewById(R.id.whatsapp);

        whatsApp.setOnClickListener(this);
        TextView share = shareView.findViewById(R.id.share);

        share.setOnClickListener(this);
        TextView delete = shareView.findViewById(R.id.delete);

        delete.setOnClickListener(this);
        shareContainer = shareView.findViewById(R.id.share_parent);

        File file = new File(Objects.requireNonNull(filePath));

        fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(shareView.getContext(), "com.minetec.statusmaker.provider", file) : Uri.fromFile(file);

        // The sheet starts a full screen height below its place and animates to 0.
        new ViewAnimator(AnimationType.TRANSLATEY, 75,13, getResources().getDisplayMetrics().heightPixels, 0).start(shareContainer);

        return shareView;
    }


    @Override
    public void onSwipeScroll(View view, float xScrollPercent, float yScrollPercent) {

    }

    @Override
    public void onSwipeFinish(View view, boolean isEnd) {
        // Only a finished swipe closes the screen; an abandoned swipe does nothing.
        if (isEnd) {
            leaveScreen();
        }
    }

    public final void leaveScreen() {
        FragmentManager manager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.remove(this);
        // Allowing state loss lets the removal go through even after the activity has saved its
        // state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void exitScreen(ShareFragment f) {
        f.leaveScreen();
    }

    @Override
    public void onClick(final View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.whatsapp:
                intent = new Intent(Intent.ACTION_SEND);
                // The explicit package sends the file without a chooser, and the read flag lets
                // that app open the content Uri; if that app isn't installed, a toast explains.
                intent.setType("*/*");
                intent.setPackage("com.whatsapp");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(v.getContext(), getString(R.string.ws_error), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.share:

                ShareCompat.IntentBuilder shareCompat;
                // The type is chosen by extension: names ending in the PNG string are shared as
                // images, all others as video.
                if (filePath.endsWith(getString(R.string.PNG))) {
                    shareCompat = ShareCompat.IntentBuilder.from(Objects.requireNonNull(getActivity()));
                    shareCompat.setStream(fileUri);
                    shareCompat.setType(getString(R.string.img_ext));
                    shareCompat.setChooserTitle(getString(R.string.si));
                } else {
                    shareCompat = ShareCompat.IntentBuilder.from(Objects.requireNonNull(getActivity()));
                    shareCompat.setStream(fileUri);
                    shareCompat.setType(getString(R.string.video_ext));
                    shareCompat.setChooserTitle(getString(R.string.sv));
                }
                shareCompat.startChooser();
                break;
            case R.id.delete:
                File file = new File(filePath);
                // The popup is configured before show(): the shared dismiss action handles the
                // negative button and the positive listener does the delete.
                AlertPopup deleteDialog = new AlertPopup(getContext(), getString(R.string.delete), getString(R.string.delete_subtitle), true, null, false);
                DismissDialogAction dismissAction = DismissDialogAction.INSTANCE;
                if (dismissAction != null) {
                    deleteDialog.negativeListener = dismissAction;
                    deleteDialog.dialog.dismiss();
                    deleteDialog.hasNegative = true;
                    deleteDialog.negativeButton.setText(getString(R.string.no));
                }
                deleteDialog.positiveListener = dialog -> {
                    dialog.dialog.dismiss();
                    try {
                        // Nothing more happens if the file is already gone or the delete fails;
                        // the dialog has been dismissed first either way.
                        if (file.exists()) {
                            if (file.delete()) {
                                // Scanning the deleted path lets the media store drop its entry,
                                // so galleries stop listing the file.
                                MediaScannerConnection.scanFile(v.getContext().getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"*/*"}, null);
                                Toast.makeText(getContext(), getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                // Slides the sheet down by the screen height; the listener set
                                // below removes the fragment when the animation ends.
                                ViewAnimator animator = new ViewAnimator(AnimationType.TRANSLATEY, 20,8, 0, getResources().getDisplayMetrics().heightPixels);
                                animator.start(shareContainer);
                                animator.listener = new ShareExitListener(this);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
                deleteDialog.dialog.dismiss();
                deleteDialog.positiveButton.setText(getString(R.string.yes));
                deleteDialog.show();
        }
    }

}
