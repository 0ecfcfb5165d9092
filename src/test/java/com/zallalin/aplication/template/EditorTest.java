/*
 * Robolectric tests of the editor's background options. Each test reaches the editor the way a
 * user does, from a home preview. It opens the background sub-footer and one of its submenus, taps
 * an item in that submenu's strip, and then checks the collage areas or the pixels of the collage
 * bitmap. Other tests check the back buttons and that option taps are ignored while a sub-footer
 * is open. Native graphics mode is used so that getPixel reads real rendered colours.
 * NativeAdsTest reuses openEditor, openSubmenu and idle.
 */
package com.zallalin.aplication.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalin.aplication.template.customComponents.CollageArea;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @After
    public void stopImageLoader() {
        // MainActivity initialises the ImageLoader singleton, so it is destroyed after each test
        // to let the next test's activity initialise it again.
        ImageLoader.getInstance().destroy();
    }

    static void idle() {
        // Runs the main-thread work that is posted within the next 100 ms, such as layout and
        // binding, before the test inspects any views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Opens the editor from the home screen on collage 0, whose frame has one window from 8 to 56
     * of its 64 pixels.
     */
    static EditorActivity openEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 0 of the first page is template_pattern0, so the editor opens on collage 0.
        HomeTest.firstPage(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return editor;
    }

    static RecyclerView openSubmenu(EditorActivity editor, int option) {
        editor.findViewById(R.id.backgroundOption).performClick();
        idle();
        // The option views are inside the sub-footer that the first click added to the footer, so
        // they are only found after that click.
        editor.footer.findViewById(option).performClick();
        idle();
        return editor.footer.findViewById(R.id.list);
    }

    static void choose(RecyclerView strip, int position) {
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static Bitmap collageBitmap(EditorActivity editor) {
        return ((BitmapDrawable) editor.collage.getDrawable()).getBitmap();
    }

    @Test
    public void noneColourFillsEveryCollageArea() {
        EditorActivity editor = openEditor();
        // the strip holds color0, the ad slot, color1, color2, ...
        choose(openSubmenu(editor, R.id.noneImageView), 3);

        for (CollageArea area : editor.mCollageAreas) {
            assertEquals(editor.getColor(R.color.color2), ((ColorDrawable) area.getBackground()).getColor());
        }
    }

    @Test
    public void paletteColourFillsTheFrameAndLeavesItsWindowClear() {
        EditorActivity editor = openEditor();
        choose(openSubmenu(editor, R.id.paletteImageView), 3);

        Bitmap collage = collageBitmap(editor);
        int side = editor.collageContainer.getWidth();
        assertEquals(side, collage.getWidth());
        // With the 64-pixel frame scaled to side, side / 32 maps to pixel 2 of 64, which lies in
        // the border before the window starts at 8, so it has the chosen colour. side / 2 maps to
        // pixel 32, which is inside the window, and >>> 24 takes its alpha, which must be 0.
        assertEquals(editor.getColor(R.color.color2), collage.getPixel(side / 32, side / 32));
        assertEquals(0, collage.getPixel(side / 2, side / 2) >>> 24);
    }

    @Test
    public void patternIsTiledInsideTheFrame() {
        EditorActivity editor = openEditor();
        choose(openSubmenu(editor, R.id.patternImageView), 0);

        // pattern0 is 16 pixels square, its top-left quarter 0xCC3311 on 0xFFEE88
        Bitmap collage = collageBitmap(editor);
        int side = editor.collageContainer.getWidth();
        // The test expects side / 16 + 1 whole tiles across, each tile side / count wide: for side
        // 480 that is 31 tiles of 15 pixels.
        int tile = side / (side / 16 + 1);
        for (int k = 0; k < 2; k++) {
            // Offset 2 falls in the top-left quarter of tile k, and tile - 2 falls in its
            // bottom-right corner, which shows the pattern's background colour.
            assertEquals(0xFFCC3311, collage.getPixel(k * tile + 2, 2));
            assertEquals(0xFFFFEE88, collage.getPixel(k * tile + tile - 2, tile - 2));
        }
        assertEquals(0, collage.getPixel(side / 2, side / 2) >>> 24);
    }

    @Test
    public void backButtonsReturnToTheOptionsThenToTheFooter() {
        EditorActivity editor = openEditor();
        View optionContainer = editor.findViewById(R.id.optionContainer);
        openSubmenu(editor, R.id.noneImageView);
        // After openSubmenu the footer holds its original child, then the sub-footer at index 1
        // and the submenu at index 2.
        View subFooter = editor.footer.getChildAt(1);
        View submenu = editor.footer.getChildAt(2);

        submenu.findViewById(R.id.back).performClick();
        assertEquals(2, editor.footer.getChildCount());
        assertEquals(View.VISIBLE, subFooter.getVisibility());
        assertEquals(View.INVISIBLE, optionContainer.getVisibility());

        // Closing the sub-footer detaches it and shows the options again, which leaves only the
        // footer's own child.
        subFooter.findViewById(R.id.back).performClick();
        assertEquals(1, editor.footer.getChildCount());
        assertNull(subFooter.getParent());
        assertEquals(View.VISIBLE, optionContainer.getVisibility());
    }

    @Test
    public void secondOptionTapWhileASubmenuIsOpenAddsNothing() {
        EditorActivity editor = openEditor();
        openSubmenu(editor, R.id.noneImageView);

        // No idle runs before the assertion, so it checks that neither tap added a view
        // synchronously while enableTap was false.
        editor.footer.findViewById(R.id.paletteImageView).performClick();
        editor.findViewById(R.id.backgroundOption).performClick();
        assertEquals(3, editor.footer.getChildCount());
    }
}
