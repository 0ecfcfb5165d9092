package com.zallalin.aplication.template.helpers;

public class NativeAdTitleFormat {

    /**
     * The home grid's rule: null, "" and titles of up to 20 characters stay as they are, longer
     * ones are cut to 20 characters plus an ellipsis.
     */
    public static String formatTitleText(String titleText) {

        if (titleText == null || titleText.equalsIgnoreCase("") || titleText.length() <= 20)
            return titleText;

        // A 25-character title keeps its first 20 characters, then one ellipsis character.
        return titleText.subSequence(0, 20) + "\u2026";
    }
}
