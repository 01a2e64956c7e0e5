package app.editor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import java.time.Duration;

/**
 * The editor's own views as EditStatus hosts them. The three brush tools, opened from its tool
 * bar: a stroke drawn with touch events shows in the colour picked on the tool's colour page, undo
 * takes it away, clear empties the canvas. The share panel: dragged down past half its height it
 * closes, a shorter drag leaves it open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorViewsTest {

    static final int RED = 0xFFED0014;

    @Test
    public void signatureDrawsAndClears() {
        View canvas = draw(R.id.normal_brush, SignatureFragment.class, R.id.FragmentSignature, DrawingView.class);
        click(canvas, R.id.signature_clear);
        assertTrue(blank(canvas));
    }

    @Test
    public void glowDrawsUndoesAndClears() {
        View canvas = draw(R.id.glow_brush, GlowBrushFragment.class, R.id.glowing_brush, GlowDrawingView.class);
        click(canvas, R.id.undo);
        assertTrue(blank(canvas));
        stroke(canvas);
        click(canvas, R.id.clear);
        assertTrue(blank(canvas));
    }

    @Test
    public void chiselDrawsUndoesAndClears() {
        View canvas = draw(R.id.chisel_brush, ChiselFragment.class, R.id.chisel_view, SdChiselTipView.class);
        click(canvas, R.id.undo);
        assertTrue(blank(canvas));
        stroke(canvas);
        click(canvas, R.id.clear);
        assertTrue(blank(canvas));
    }

    @Test
    public void sharePanelClosesWhenSwipedPastHalfway() {
        EditStatus editor = open();
        editor.showPathFragment(new File(editor.getCacheDir(), "status.png").getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FragmentManager fragments = editor.getSupportFragmentManager();
        Fragment share = fragments.findFragmentById(R.id.EditingRootLayout);
        assertEquals(ShareFragment.class, share.getClass());
        View panel = share.requireView();
        int height = panel.getHeight();
        drag(panel, height / 3f);
        assertSame(share, fragments.findFragmentById(R.id.EditingRootLayout));
        drag(panel, height * 2 / 3f);
        assertNull(fragments.findFragmentById(R.id.EditingRootLayout));
    }

    static EditStatus open() {
        Intent intent = new Intent().putExtra("tag", "color").putExtra("solidColor", 0xFF0000FF);
        return Robolectric.buildActivity(EditStatus.class, intent).setup().get();
    }

    /** Opens the tool on a colour status, picks red and draws one stroke; returns the canvas. */
    static View draw(int button, Class<?> tool, int canvasId, Class<?> canvasClass) {
        EditStatus editor = open();
        editor.findViewById(button).performClick();
        idle();
        Fragment fragment = editor.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout);
        assertEquals(tool, fragment.getClass());
        View canvas = fragment.requireView().findViewById(canvasId);
        assertEquals(canvasClass, canvas.getClass());
        assertTrue(blank(canvas));
        fragment.requireView().findViewById(R.id.red).performClick();
        stroke(canvas);
        assertEquals(RED, render(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
        return canvas;
    }

    static void stroke(View canvas) {
        long t = SystemClock.uptimeMillis();
        float y = canvas.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float x = canvas.getWidth() * (i + 1) / 5f;
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], x, y, 0);
            canvas.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    static void drag(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], x, 10 + (i == 0 ? 0 : distance), 0);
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
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static boolean blank(View view) {
        Bitmap bitmap = render(view);
        return bitmap.sameAs(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
