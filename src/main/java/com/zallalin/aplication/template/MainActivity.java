/*
 * Builds the home screen: the collage frames are grouped into pages of up to six previews, each
 * page followed by one ad item, and the pages are shown in a horizontal RecyclerView that snaps to
 * one page at a time. The image loader is started before any page is bound. A tap on a preview
 * comes back through clickedOnItemInGrid, which stores that collage's number in
 * Constants.currentCollage and then starts EditorActivity, whose onCreate reads it.
 */
package com.zallalin.aplication.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallalin.aplication.template.adapters.CollageGridAdapter;
import com.zallalin.aplication.template.adapters.CollagePagerAdapter;
import com.zallalin.aplication.template.helpers.Constants;

import java.util.ArrayList;

/**
 * Home screen: a horizontal pager of collage pages. Collage N is previewed by its frame,
 * template_patternN.
 */
public class MainActivity extends Activity {

    private static final int COLLAGES = 8;
    private static final int COLLAGES_PER_PAGE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad rows load their images through the image loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        ArrayList<ArrayList<Object>> pages = new ArrayList<>();
        // With 8 collages and 6 per page, the first pass (first = 0) adds template_pattern0 to
        // template_pattern5 and the second pass (first = 6) adds template_pattern6 and
        // template_pattern7, so there are two pages and each ends with an ad item.
        for (int first = 0; first < COLLAGES; first += COLLAGES_PER_PAGE) {
            ArrayList<Object> page = new ArrayList<>();
            for (int i = first; i < Math.min(first + COLLAGES_PER_PAGE, COLLAGES); i++) {
                page.add(getResources().getIdentifier("template_pattern" + i, "drawable", getPackageName()));
            }
            page.add(new CollageGridAdapter.NativeAdItem());
            pages.add(page);
        }

        RecyclerView pager = findViewById(R.id.collagePager);
        pager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new CollagePagerAdapter(this, pages));
    }

    public void clickedOnItemInGrid(int resId) {
        // The number is the suffix of the resource entry name: "template_pattern4" becomes "4" and
        // then 4. Any resource whose name does not have this prefix and a numeric suffix makes
        // parseInt throw.
        Constants.currentCollage = Integer.parseInt(getResources().getResourceEntryName(resId).substring("template_pattern".length()));
        startActivity(new Intent(this, EditorActivity.class));
    }
}
