package com.kovacnicaCmsLibrary.models.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * STAND-IN for the ad service's native ad (see CMSMain): the texts and image links it is given.
 */
public class CMSAd {

    private String adID;
    private String name;
    private String callToAction;
    private String iconLink;
    private String splashHorizontalLink;
    private int clicks;

    public CMSAd(String adID, String name, String callToAction, String iconLink, String splashHorizontalLink) {
        this.adID = adID;
        this.name = name;
        this.callToAction = callToAction;
        this.iconLink = iconLink;
        this.splashHorizontalLink = splashHorizontalLink;
    }

    public String getAdID() {
        return adID;
    }

    public String getName() {
        return name;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String iconLink() {
        return iconLink;
    }

    public String splashHorizontalLink() {
        return splashHorizontalLink;
    }

    /**
     * A click on any of the views counts as a click on the ad.
     */
    public void registerViewForInteraction(Activity activity, View root, List<View> views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicks++;
                }
            });
        }
    }

    public int getClicks() {
        return clicks;
    }

    /**
     * The label that must be shown with the ad.
     */
    public View mustIncludeView(Context context) {
        TextView label = new TextView(context);
        label.setText("Ad");
        return label;
    }
}
