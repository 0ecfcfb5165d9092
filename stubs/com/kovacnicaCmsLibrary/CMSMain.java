package com.kovacnicaCmsLibrary;

import android.content.Context;

import com.kovacnicaCmsLibrary.models.ads.CMSAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the ad service library, which is the maker's own and can't be had here. It holds
 * no ads until a caller gives it some with addNativeAd, so the app runs with none.
 */
public class CMSMain {

    private static Map<String, List<CMSAd>> nativeAds = new HashMap<>();
    private static Set<String> usedAdIDs = new HashSet<>();

    public static void addNativeAd(String actionID, CMSAd ad) {
        if (!nativeAds.containsKey(actionID)) {
            nativeAds.put(actionID, new ArrayList<CMSAd>());
        }
        nativeAds.get(actionID).add(ad);
    }

    /**
     * The first ad held for the action id that has not been reported used, or null.
     */
    public static CMSAd getNativeAdForActionID(Context context, String actionID) {
        if (nativeAds.containsKey(actionID)) {
            for (CMSAd ad : nativeAds.get(actionID)) {
                if (!usedAdIDs.contains(ad.getAdID())) {
                    return ad;
                }
            }
        }
        return null;
    }

    public static void nativeAdUsed(Context context, String adID) {
        usedAdIDs.add(adID);
    }
}
