/*
 * Tests the ad rows in the home grid and in the editor strip. After an ad is given to CMSMain, a
 * row must show that ad's shortened title, its call to action, its image, the required "Ad" label
 * and a hidden loading spinner, and the ad must then count as used. When there is no ad, or the ad
 * was already used by the time the row is bound again, the row collapses to zero size and the
 * items next to it still show their images.
 */
package com.zallalin.aplication.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdsTest {

    /**
     * The title is 25 characters long, so it is cut to its first 20 characters, "Best Collage
     * Maker E", followed by an ellipsis.
     */
    static final String TITLE = "Best Collage Maker Ever!!";

    @After
    public void stopImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    static CMSAd giveAd(String adID, String iconLink, String splashHorizontalLink) {
        // CMSMain returns the first ad under an action id whose ad id has not been reported used,
        // so each test gives its ad a distinct id.
        CMSAd ad = new CMSAd(adID, TITLE, "Install", iconLink, splashHorizontalLink);
        CMSMain.addNativeAd("native", ad);
        return ad;
    }

    /**
     * Idles the main looper until the image loader has shown the ad's content, for 5 s at most.
     */
    static void waitForContent(View adRow) throws InterruptedException {
        View content = adRow.findViewById(R.id.llNativeItemRoot);
        // The loop waits at most 250 rounds of 20 ms, which is 5 s. It stops early once the
        // content is visible and does not fail by itself: the assertions that follow report a
        // timeout.
        for (int i = 0; i < 250 && content.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            EditorTest.idle();
        }
    }

    static void assertShowsAd(View adRow) {
        TextView title = adRow.findViewById(R.id.txtNativeAdTitle);
        assertEquals("Best Collage Maker E\u2026", title.getText().toString());
        assertEquals("Install", ((TextView) adRow.findViewById(R.id.txtNativeAdButtonTitle)).getText().toString());
        assertNotNull(((ImageView) adRow.findViewById(R.id.imgNativeAd)).getDrawable());
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.llNativeItemRoot).getVisibility());
        assertEquals(View.INVISIBLE, adRow.findViewById(R.id.pgLoading).getVisibility());
        ViewGroup mustView = adRow.findViewById(R.id.rlMustViewHolder);
        // The view returned by mustIncludeView must be the first child of the holder.
        assertEquals("Ad", ((TextView) mustView.getChildAt(0)).getText().toString());
        // the title's text size was shrunk until it fits
        assertTrue(title.getPaint().measureText(title.getText().toString()) <= title.getWidth() - title.getPaddingLeft() - title.getPaddingRight());
        // Showing an ad reports it as used, so no unused ad is left under "native".
        assertNull(CMSMain.getNativeAdForActionID(adRow.getContext(), "native"));
    }

    @Test
    public void homeAdRowShowsTheAd() throws InterruptedException {
        giveAd("home", "drawable://" + R.drawable.ic_palette, null);

        RecyclerView grid = HomeTest.firstPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        View adRow = grid.findViewHolderForAdapterPosition(6).itemView;
        waitForContent(adRow);

        assertShowsAd(adRow);
    }

    @Test
    public void homeAdRowCollapsesWithNoAd() {
        RecyclerView grid = HomeTest.firstPage(Robolectric.buildActivity(MainActivity.class).setup().get());

        View adRow = grid.findViewHolderForAdapterPosition(6).itemView;
        // A row without an ad has no child views and zero height, while the preview before it
        // still has its image.
        assertEquals(0, ((ViewGroup) adRow).getChildCount());
        assertEquals(0, adRow.getHeight());
        assertNotNull(((ImageView) grid.findViewHolderForAdapterPosition(5).itemView).getDrawable());
    }

    @Test
    public void editorStripAdSlotShowsTheAd() throws InterruptedException {
        EditorActivity editor = EditorTest.openEditor();
        // The ad is given after the editor opens but before the submenu, so addEmptyOrNativeItem
        // finds it when the strip is filled and puts the ad slot at index 1, right after color0.
        giveAd("editor", null, "drawable://" + R.drawable.pattern1);

        RecyclerView strip = EditorTest.openSubmenu(editor, R.id.noneImageView);
        View adSlot = strip.findViewHolderForAdapterPosition(1).itemView;
        waitForContent(adSlot);

        assertShowsAd(adSlot);
    }

    /**
     * The 200dp-wide screen makes the strip narrow enough that scrolling 1000 pixels moves the ad
     * slot out of view, so scrolling back binds it again.
     */
    @Test
    @Config(qualifiers = "w200dp")
    public void editorStripAdSlotCollapsesWhenItsAdIsGoneAtRebind() throws InterruptedException {
        EditorActivity editor = EditorTest.openEditor();
        giveAd("editor-used", null, "drawable://" + R.drawable.pattern1);
        RecyclerView strip = EditorTest.openSubmenu(editor, R.id.noneImageView);
        waitForContent(strip.findViewHolderForAdapterPosition(1).itemView);

        // scrolled out of the strip and back, the slot is bound again, and its ad is used
        strip.scrollBy(1000, 0);
        EditorTest.idle();
        strip.scrollBy(-1000, 0);
        EditorTest.idle();

        View adSlot = strip.findViewHolderForAdapterPosition(1).itemView;
        // By the time of the rebind the ad has been marked used, so the slot finds no ad and
        // collapses to zero width, while the colour item after it still shows.
        assertEquals(0, ((ViewGroup) adSlot).getChildCount());
        assertEquals(0, adSlot.getWidth());
        assertNotNull(((ImageView) strip.findViewHolderForAdapterPosition(2).itemView).getDrawable());
    }
}
