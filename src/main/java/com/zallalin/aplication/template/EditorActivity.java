package com.zallalin.aplication.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSMain;
import com.zallalin.aplication.template.adapters.UniversalAdapter;
import com.zallalin.aplication.template.customComponents.CollageArea;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.SubFooterController;

import java.util.ArrayList;

/**
 * Edits the collage Constants.currentCollage: its frame over its collage areas, and a footer of
 * options.
 */
public class EditorActivity extends Activity {

    public RelativeLayout collageContainer;
    public ImageView collage;
    public ArrayList<CollageArea> mCollageAreas = new ArrayList<>();
    public RelativeLayout footer;

    /**
     * The items of the footer's strip, shared with its UniversalAdapter.
     */
    public ArrayList<Object> mData = new ArrayList<>();

    /**
     * False while a sub-footer is open; its back buttons set it again.
     */
    public boolean enableTap = true;
    public boolean cms_back_fromFilterBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        collageContainer = findViewById(R.id.collageContainer);
        collage = findViewById(R.id.collage);
        // The layout gives one collage area, the only one put in the list here.
        mCollageAreas.add(findViewById(R.id.collageArea));
        footer = findViewById(R.id.footer);

        // The collage is square and as wide as the screen.
        collageContainer.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        // Frame N is looked up by its name, template_patternN; a name with no drawable gives id 0.
        collage.setImageResource(getResources().getIdentifier("template_pattern" + Constants.currentCollage, "drawable", getPackageName()));

        findViewById(R.id.backgroundOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while a sub-footer is open is ignored, so only one sub-footer is
                // ever added.
                if (!enableTap) {
                    return;
                }
                enableTap = false;
                // INVISIBLE, not GONE, so the options keep their space under the sub-footer.
                findViewById(R.id.optionContainer).setVisibility(View.INVISIBLE);
                // Inflated with the footer as parent for its layout params, but not attached, so
                // the addView below attaches it exactly once.
                RelativeLayout subFooter = (RelativeLayout) getLayoutInflater().inflate(R.layout.sub_footer_background, footer, false);
                footer.addView(subFooter);
                new SubFooterController(subFooter, EditorActivity.this);
            }
        });
    }

    /**
     * Puts one ad slot after the strip's first item: an ad when the ad service has one, else an
     * empty slot.
     */
    public void addEmptyOrNativeItem() {
        // Index 1 needs at least one item in mData, or add throws IndexOutOfBoundsException. Each
        // call inserts one more slot.
        mData.add(1, CMSMain.getNativeAdForActionID(this, getString(R.string.cms_native)) != null ? new UniversalAdapter.NativeAdItem() : new UniversalAdapter.EmptyItem());
    }
}
