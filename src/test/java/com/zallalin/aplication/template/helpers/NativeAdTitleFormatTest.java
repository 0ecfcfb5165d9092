/*
 * Checks that a title of exactly 20 characters comes back unchanged and that null comes back as
 * null.
 */
package com.zallalin.aplication.template.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NativeAdTitleFormatTest {

    @Test
    public void titlesOfUpTo20CharactersAreKept() {
        assertEquals("Best Collage Maker E", NativeAdTitleFormat.formatTitleText("Best Collage Maker E"));
        assertNull(NativeAdTitleFormat.formatTitleText(null));
    }
}
