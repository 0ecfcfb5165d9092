/*
 * Checks the first page of the home pager. The page must be a three-column grid of six collage
 * previews followed by an ad row that spans the full width. Tapping a preview must record its
 * collage number and start the editor. firstPage is shared with EditorTest and NativeAdsTest, so
 * they reach the grid the same way.
 */
package com.zallalin.aplication.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalin.aplication.template.helpers.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void stopImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    static RecyclerView firstPage(MainActivity activity) {
        // Idling first lets the pager lay out and bind position 0, otherwise
        // findViewHolderForAdapterPosition could return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView pager = activity.findViewById(R.id.collagePager);
        // Each pager item is a whole page, and its grid is the collageGrid view inside that page.
        return (RecyclerView) pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.collageGrid);
    }

    @Test
    public void firstPageIsAThreeColumnGridWithAFullWidthAdRow() {
        RecyclerView grid = firstPage(Robolectric.buildActivity(MainActivity.class).setup().get());

        GridLayoutManager layoutManager = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(3, layoutManager.getSpanCount());
        // The count is 7: the previews of collages 0 to 5 plus the page's ad item.
        assertEquals(7, grid.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(1, layoutManager.getSpanSizeLookup().getSpanSize(i));
            ImageView preview = (ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imagePreview);
            assertNotNull(preview.getDrawable());
        }
        // A span size of 3 in a 3-column grid makes the ad row as wide as the page.
        assertEquals(3, layoutManager.getSpanSizeLookup().getSpanSize(6));
    }

    @Test
    public void tappingAPreviewOpensTheEditorOnThatCollage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = firstPage(activity);

        // Position 4 holds template_pattern4, so parsing its entry name sets the current collage
        // to 4.
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.imagePreview).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, Constants.currentCollage);
    }
}
