/*
 * Checks the app's layout resources under Robolectric against the LAYOUTS table and the numeric
 * drawable ids. The first test inflates each layout named in LAYOUTS under a themed context, finds
 * each listed id (or the root, for "."), and checks its class through type(), which resolves the
 * table's short names with the PACKAGES prefixes. It then requires the number of layouts it
 * checked to equal the number of files in src/main/res/layout. The second test reads PINNED as
 * number–name pairs and compares the public fields of app.res.Dimens and app.res.Drawables with
 * the ids the resources give for their names.
 */
package com.minetec.statusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Every layout inflates under a screen theme and holds each id the code looks up in it, as the
 * class the code takes it for ("." is the layout's root); the drawable ids written as numbers in
 * the code and the app.res id tables resolve to their named resources.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Each row reads "layouts: group, group". Every layout before the colon must hold every group
     * after it, and in a group the last word is the class while the other words are ids. For
     * "fragment_chisel_drawing fragment_glowing_brush: undo options ImageView, clear TextView",
     * both layouts need undo and options as ImageViews and clear as a TextView. A layout may
     * appear in several rows, as activity_edit_video does, and then it must hold the groups of
     * each of those rows.
     */
    static final String LAYOUTS = """
        activity_about: go_back TextView
        activity_color_picker_home: color_strip SdVerticalColorPicker, color_preview View, swatch_container FrameLayout, shades go_back TextView
        activity_day_night: modes RadioGroup, go_back TextView
        activity_edit_video: video_view PlayerView
        activity_full_screen_gallery_view: gallery_video PlayerView, gallery_image PhotoView, close_gallery TextView
        activity_full_screen_video_view: full_video PlayerView, close_video TextView
        activity_main: adContainerHome FrameLayout, home_viewpager_color home_viewpager_gradient ViewPager, importBtn TextView, dots1 dots2 DotsIndicator, home_colorPicker videoSpliter TextView, settings ws s1 s2 s3 ImageView, s1Parent s2Parent s3Parent FrameLayout, countNumber TextView, statusCount FrameLayout, statusParent LinearLayout, nestedScroll NestedScrollView
        activity_on_boarding: slider_pager ViewPager, next back Button, dots DotsIndicator
        activity_settings: dayNightMode mail rate_us clear_cache about_app text_size TextView, go_back ImageView
        activity_splitting_process: loading_animation LottieAnimationView, message_info cancel_button TextView, whatsapp_button apps_button View
        activity_text_size: preview_title preview_subtitle preview_footer TextView, text_size_bar SeekBar, go_back TextView
        activity_trim_and_choose_bg_video: video_view PlayerView, timeLine TimeLineView, range_slider RangeSlider, seconds progress_info TextView, seek_bar SeekBar
        activity_trim_and_choose_bg_video choose_background: bg_viewpager ViewPager, close_bg next_bg TextView, bg_top LinearLayout, lottieParent FrameLayout, lottie LottieAnimationView, bg_tab TabLayout
        activity_video_splitter: adContainer FrameLayout, video_split PlayerView, number_picker com.shawnlin.numberpicker.NumberPicker, start_process Button, back_button ImageView
        activity_ws: ws_viewpager ViewPager, ws_tabs TabLayout, go_back TextView
        choose_background: dummy_image ImageView
        choose_background_item: cb_item ImageView
        color_background1: black ash mildTeal darkblue lav exodus purple1 matte ImageView
        color_background2: voilet flamingo deep_rose bluei just_blue light_blue orange1 fb_blue ImageView
        color_fragment1: white black red blue green yellow orange peach ImageView
        color_fragment2: pink purple skin_tone sandel sandel1 brown matte dark_green ImageView
        doodle_view: . doodle_bitmap ImageView
        edit_status: time img_holder ImageView, screenshotView View
        edit_status activity_edit_video: EditingRootLayout lottieParent FrameLayout, parentView gifRoot RelativeLayout, textIt glow_brush normal_brush save addImage editorUndo gif chisel_brush blur_bg bokeh deleteView ImageView, choices LinearLayout, lottie LottieAnimationView, view_center View, progress_info TextView
        filter_item: filterItemParent CardView, filterImage1 ImageView, filterName TextView
        fragment_auto_text: done_tick done_close text_bg ImageView, text_parent FrameLayout, font TextView, testedittext SdCustomEditText, top_tools LinearLayout, color_image ImageColorPickerView
        fragment_chisel_drawing: chisel_view SdChiselTipView, chisel_seek_bar VerticalSeekBar2, done_chisel TextView, chisel_top LinearLayout
        fragment_chisel_drawing fragment_glowing_brush: undo options ImageView, clear TextView
        fragment_chisel_drawing fragment_glowing_brush fragment_signature: penSize ImageView, textContainer FrameLayout
        fragment_chisel_drawing fragment_glowing_brush fragment_signature fragment_auto_text: viewpager_color ViewPager, dots1 DotsIndicator, view_pager_color FrameLayout, colorPicker drop_color ImageView
        fragment_color_swatch: v1 TextView, v2 v3 v4 v5 v6 v7 v8 View
        fragment_colorpicker_image: colorPickerParent FrameLayout, color_image ImageColorPickerView
        fragment_fx: seek_bar SeekBar, sourceImage filterImage ImageView, progress_filter TextView, filter_parent FrameLayout, back_drop View
        fragment_fx fragment_video_fx: bottom_filter LinearLayout, done_filter TextView, filterRecyclerView RecyclerView, lottieParent FrameLayout, lottie LottieAnimationView
        fragment_gallery: recycler_view_gal RecyclerView
        fragment_glowing_brush: glowing_brush GlowDrawingView, seek_bar VerticalSeekBar2, done_glow TextView, top LinearLayout
        fragment_photo: recycler_view RecyclerView, shimmer ShimmerFrameLayout
        fragment_share: swipeback_layout SwipeBackLayout, whatsapp share delete TextView, share_parent FrameLayout
        fragment_signature: FragmentSignature DrawingView, signature_seek_bar VerticalSeekBar2, signature_done signature_clear TextView, options_doodle ImageView, signature_top LinearLayout
        fragment_text_color1: white black red blue green yellow orange bg_auto ImageView
        fragment_text_color2: peach pink purple skin_tone sandel sandel1 brown matte ImageView
        fragment_video: recycler_view_video RecyclerView, shimmer ShimmerFrameLayout
        fragment_video_fx: ePlayer EPlayerView, progress_info TextView
        full_screen_image_view activity_full_screen_status_view: photo_delete photo_download ImageView, viewPager ViewpagerFix, count TextView, closeActivity repost_btn share_btn ImageView, doodle TextView, props FrameLayout, tools LinearLayout
        gallery_item: main_gallery play_btn_saved ImageView
        gif_view: . gif_view ImageView
        gif_view2: . gif_view2 ImageView
        gif_view3: . gif_view3 ImageView
        gif_view4: . gif_view4 ImageView
        gif_view5: . gif_view5 ImageView
        gif_view6: . gif_view6 ImageView
        gradient_background1: spidy shifu rainbow maui stellar blush timber pinky uVoilet ImageView
        gradient_background2: hq lauv cherry extra1 extra2 extra3 extra4 extra5 extra7 ImageView
        photo_item: main_image heart ImageView
        photo_slider_item: . photoview PhotoView
        slider_item: . FrameLayout, slider_image ImageView, slider_heading slider_desc TextView
        video_item: main_video video_heart ImageView
        """;

    /** Where the short class names of the table live. */
    static final String[] PACKAGES = {"android.widget.", "android.view.", "androidx.viewpager.widget.",
            "androidx.recyclerview.widget.", "androidx.core.widget.", "androidx.cardview.widget.",
            "com.google.android.material.tabs.", "com.tbuonomo.viewpagerdotsindicator.", "com.facebook.shimmer.",
            "com.airbnb.lottie.", "com.google.android.exoplayer2.ui.", "",
            "com.github.chrisbanes.photoview.", "com.daasuu.epf.", "app.image.loader.",
            "com.minetec.statusmaker.StatusEditingTools.", "com.minetec.statusmaker.Utils.",
            "com.minetec.statusmaker.Trimmer.", "com.minetec.statusmaker.ChiselTipBrush.",
            "com.minetec.statusmaker.DrawingView.", "com.minetec.statusmaker.SwipeBackLayout."};

    /** The drawable ids written as numbers in the code, with the resource each stands for. */
    static final String PINNED = "2131165367 placeholder_fullscreen 2131165407 ic_time_10s 2131165408 ic_time_5s "
            + "2131165409 ic_time_8s 2131165413 intro_1 2131165417 intro_5 2131165426 ic_baseline_gesture_24 "
            + "2131165429 ic_baseline_touch_app_24 2131165432 ic_heart 2131165450 ic_play 2131165459 ic_text_bg_solid "
            + "2131165460 ic_text_bg_gradient 2131165463 ic_text_bg_none 2131165490 placeholder_thumb";

    /**
     * A failed inflation, a missing id or a wrong class each fails here, and the messages name the
     * layout and the id; for a wrong class, the message also names the class actually found.
     */
    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() throws Exception {
        // Inflating through a ContextThemeWrapper gives the layouts LightMyTheme rather than the
        // application's default theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LightMyTheme);
        // Adds txtSizeLevel1 on top of that theme; force=true lets its values replace any the
        // theme already sets.
        context.getTheme().applyStyle(R.style.txtSizeLevel1, true);
        Resources res = context.getResources();
        // This is a Set, so a layout listed in several rows counts only once in the final size
        // check.
        Set<String> inflated = new HashSet<>();
        for (String row : LAYOUTS.strip().split("\n")) {
            // parts[0] holds the layout names and parts[1] holds the groups; a row without ": "
            // has no parts[1] and throws.
            String[] parts = row.strip().split(": ");
            for (String layout : parts[0].split(" ")) {
                // The throwaway FrameLayout parent supplies layout params for the root's layout
                // attributes. Because attachToRoot is false, the call returns the layout's own
                // root rather than that parent.
                View root = LayoutInflater.from(context).inflate(
                        res.getIdentifier(layout, "layout", context.getPackageName()), new FrameLayout(context), false);
                inflated.add(layout);
                for (String group : parts[1].split(", ")) {
                    String[] words = group.split(" ");
                    Class<?> type = type(words[words.length - 1]);
                    for (int i = 0; i < words.length - 1; i++) {
                        View view = words[i].equals(".") ? root
                                : root.findViewById(res.getIdentifier(words[i], "id", context.getPackageName()));
                        assertNotNull(layout + " has no " + words[i], view);
                        // isInstance accepts subclasses, so a Button passes where the table says
                        // TextView, and a custom widget passes only if it is the named class or
                        // extends it.
                        assertTrue(layout + ": " + words[i] + " is a " + view.getClass().getName(), type.isInstance(view));
                    }
                }
            }
        }
        // Every name in the table has been inflated, so this equality means no file in the layout
        // folder is left out of the table. The path is relative, so it resolves against the
        // working directory, and list() returns null there if no such folder exists.
        assertEquals(inflated.size(), new File("src/main/res/layout").list().length);
    }

    @Test
    public void numberedIdsResolveToTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The words alternate between a number and a name, so the loop steps by two, and PINNED
        // must hold an even number of words.
        String[] pins = PINNED.split(" ");
        for (int i = 0; i < pins.length; i += 2) {
            int id = Integer.parseInt(pins[i]);
            // getResourceEntryName gives the bare name without package or type, so it compares
            // directly with a word such as ic_play.
            assertEquals(pins[i + 1], res.getResourceEntryName(id));
            // Loading with a null theme shows that the number leads to a usable drawable, not just
            // a name.
            assertNotNull(res.getDrawable(id, null));
        }
        int found = 0;
        for (Class<?> table : new Class<?>[]{app.res.Dimens.class, app.res.Drawables.class}) {
            String type = table == app.res.Dimens.class ? "dimen" : "drawable";
            // getInt(null) runs only for fields whose name matches a resource; such a field must
            // be static and readable as an int, or the call throws.
            for (Field field : table.getFields()) {
                // Any name with no resource of that type in this package gives 0, and that field
                // is skipped.
                int id = res.getIdentifier(field.getName(), type, "com.minetec.statusmaker");
                // A matching field must hold exactly the id the resources assign, and the field's
                // name serves as the failure message.
                if (id != 0) assertEquals(field.getName(), field.getInt(null), id);
                if (id != 0) found++;
            }
        }
        // At least one field has to match, so the check cannot pass with every lookup skipped.
        assertTrue(found > 0);
    }

    /**
     * Calls Class.forName with each PACKAGES prefix in turn and returns the first class found.
     * "View" therefore loads android.view.View, and com.shawnlin.numberpicker.NumberPicker loads
     * through the empty prefix. When a short name exists in two packages, the earlier prefix wins,
     * and a name that matches no prefix ends the test with an AssertionError.
     */
    static Class<?> type(String name) {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new AssertionError("no class " + name);
    }
}
