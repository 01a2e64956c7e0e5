package app.editor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.minetec.statusmaker.ChiselTipBrush.SdChiselTipView;
import com.minetec.statusmaker.DrawingView.DrawingView;
import com.minetec.statusmaker.DrawingView.GlowDrawingView;
import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.EditStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The editor's own views as EditStatus hosts them. The three brush tools, opened from its tool
 * bar: a stroke drawn with touch events shows in the colour picked on the tool's colour page and
 * widens with the size bar, undo takes the last stroke away, clear empties the canvas, and each
 * tool's mode button switches its pen off. The share panel dragged down less than half its
 * height slides back and stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorViewsTest {

    static final int RED = 0xFFED0014;

    @Test
    public void signatureDrawsClearsAndFillsWithThePenOff() {
        // Draw already leaves a thin and a wide red stroke on the canvas.
        View canvas = draw(R.id.normal_brush, SignatureFragment.class, R.id.FragmentSignature, DrawingView.class, R.id.signature_seek_bar);
        click(canvas, R.id.signature_clear);
        assertTrue(blank(canvas));
        // With the pen off a touch fills the canvas with the picked colour.
        click(canvas, R.id.options_doodle);
        stroke(canvas);
        // The corner is painted only by a fill, never by the mid-height stroke.
        assertEquals(RED, render(canvas).getPixel(0, 0));
    }

    @Test
    public void glowDrawsUndoesErasesAndClears() {
        View canvas = draw(R.id.glow_brush, GlowBrushFragment.class, R.id.glowing_brush, GlowDrawingView.class, R.id.seek_bar);
        // Both strokes are undone first, so the eraser below works on one fresh stroke.
        undoBoth(canvas);
        stroke(canvas);
        // The eraser takes the line away where it passes.
        click(canvas, R.id.options);
        // The eraser follows the same path as the line, so the centre ends transparent.
        stroke(canvas);
        assertEquals(0, centre(canvas));
        click(canvas, R.id.clear);
        assertTrue(blank(canvas));
    }

    @Test
    public void chiselDrawsUndoesStopsInTouchModeAndClears() {
        View canvas = draw(R.id.chisel_brush, ChiselFragment.class, R.id.chisel_view, SdChiselTipView.class, R.id.chisel_seek_bar);
        // Both strokes are undone before touch mode is tried.
        undoBoth(canvas);
        // In touch mode the pen leaves nothing.
        click(canvas, R.id.options);
        stroke(canvas);
        assertTrue(blank(canvas));
        // A second click switches the pen back on.
        click(canvas, R.id.options);
        stroke(canvas);
        assertEquals(RED, centre(canvas));
        click(canvas, R.id.clear);
        assertTrue(blank(canvas));
    }

    @Test
    public void sharePanelStaysWhenSwipedLessThanHalfway() throws Exception {
        // Called before the editor opens, so FileProvider builds its roots for this test's
        // folders.
        forgetFileProviderRoots();
        EditStatus editor = open();
        editor.showPathFragment(new File(editor.getCacheDir(), "status.png").getAbsolutePath());
        // Lets main-thread work posted up to 3 s ahead run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Fragment share = editor.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout);
        View panel = share.requireView().findViewById(R.id.share_parent);
        // Dragged down by 45% of the panel height, under half. Example: a 400 px panel is dragged
        // 180 px.
        drag(share.requireView(), 10, 10 + panel.getHeight() * 0.45f);
        assertTrue(share.isAdded());
        // After another second the slide back has settled, so the translation is 0 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, panel.getTranslationY(), 0);
    }

    /** FileProvider keeps the folders of the first test that used it; each test has its own. */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field reached by reflection, so the name must match
        // FileProvider's own field.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static EditStatus open() {
        // These extras open a plain colour status, with no picture behind the canvas.
        Intent intent = new Intent().putExtra("tag", "color").putExtra("solidColor", 0xFF0000FF);
        // setup() creates, starts, resumes and shows the activity, so its views are laid out and
        // have sizes.
        return Robolectric.buildActivity(EditStatus.class, intent).setup().get();
    }

    /**
     * Opens the tool on a colour status, picks red, draws a stroke, drags the size bar to its end
     * and draws a wider stroke over it; returns the canvas.
     */
    static View draw(int button, Class<?> tool, int canvasId, Class<?> canvasClass, int sizeBarId) {
        EditStatus editor = open();
        editor.findViewById(button).performClick();
        idle();
        Fragment fragment = editor.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout);
        // Checks that the button opened the expected tool in the editing container.
        assertEquals(tool, fragment.getClass());
        View canvas = fragment.requireView().findViewById(canvasId);
        assertEquals(canvasClass, canvas.getClass());
        // The canvas must start empty, before any stroke.
        assertTrue(blank(canvas));
        fragment.requireView().findViewById(R.id.red).performClick();
        stroke(canvas);
        assertEquals(RED, centre(canvas));
        int thin = thickness(canvas);
        View sizeBar = fragment.requireView().findViewById(sizeBarId);
        // The finger moves along y, from half the bar's height to its full height.
        drag(sizeBar, sizeBar.getHeight() / 2f, sizeBar.getHeight());
        stroke(canvas);
        // The wide stroke must be strictly thicker in the middle column.
        assertTrue(thickness(canvas) > thin);
        return canvas;
    }

    /** The first undo takes only the wide stroke away, the second the first one. */
    static void undoBoth(View canvas) {
        int wide = thickness(canvas);
        click(canvas, R.id.undo);
        // The thin stroke is still there, so the centre stays red.
        assertEquals(RED, centre(canvas));
        assertTrue(thickness(canvas) < wide);
        click(canvas, R.id.undo);
        assertTrue(blank(canvas));
    }

    static void stroke(View canvas) {
        long t = SystemClock.uptimeMillis();
        float y = canvas.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // x runs at 1/5, 2/5, 3/5 and 4/5 of the width at mid height, so the stroke crosses
            // the centre. Example: width 500 gives 100, 200, 300, 400.
            float x = canvas.getWidth() * (i + 1) / 5f;
            // Events are 20 ms apart, with no modifier keys.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], x, y, 0);
            canvas.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // x stays at the middle; only y goes from `from` to `to`, in a single move.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], x, i == 0 ? from : to, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    static void click(View canvas, int id) {
        ((View) canvas.getParent()).findViewById(id).performClick();
        idle();
    }

    static Bitmap render(View view) {
        // A new ARGB_8888 bitmap starts with every pixel 0, so unpainted pixels read 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int centre(View view) {
        return render(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The painted pixels in the canvas's middle column. */
    static int thickness(View view) {
        Bitmap bitmap = render(view);
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Any pixel other than 0 counts as painted.
            if (bitmap.getPixel(bitmap.getWidth() / 2, y) != 0) count++;
        }
        return count;
    }

    static boolean blank(View view) {
        Bitmap bitmap = render(view);
        // A new bitmap of the same size and config has every pixel 0.
        return bitmap.sameAs(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()));
    }

    static void idle() {
        // Runs only what is already due on the main looper; posts timed for later need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
