/*
 * Exposes one permission name as a string constant for other code.
 */
package com.zallalin.aplication.template;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.BilboardPicPhotoEditor.permission.C2D_MESSAGE";
    }
}
