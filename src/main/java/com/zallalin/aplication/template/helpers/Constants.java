package com.zallalin.aplication.template.helpers;

import com.zallalin.aplication.template.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * The chosen collage, the background colours and patterns, and the settings that ship in
 * settings.properties beside this class.
 */
public class Constants {

    /**
     * The number N of the collage being edited, whose frame is template_patternN.
     */
    public static int currentCollage;

    private static Constants instance;

    /**
     * Colours and patterns in resource order: the item at index i is colori or patterni.
     */
    public ArrayList<Integer> colors = new ArrayList<>(Arrays.asList(R.color.color0, R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5));
    public ArrayList<Integer> patterns = new ArrayList<>(Arrays.asList(R.drawable.pattern0, R.drawable.pattern1, R.drawable.pattern2, R.drawable.pattern3));

    private Properties settings = new Properties();

    private Constants() {
        // Looked up beside this class, in its package. A missing file gives a null stream, and
        // load then throws NullPointerException.
        try (InputStream in = Constants.class.getResourceAsStream("settings.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized, so concurrent first calls load the file once.
     */
    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public String getValue(String key) {
        // Null for a key the file does not hold.
        return settings.getProperty(key);
    }
}
