package com.zenletra.livetv;

/**
 * A compilation of all properties for the current application's manifest.
 */
@SuppressWarnings("unused")
public final class Manifest {
    /**
     * Permissions declared in the manifest.
     */
    public static final class permission {
        /**
         * Permission name string declared for this package; it must match the manifest entry
         * exactly.
         */
        public static final String C2D_MESSAGE = "com.zenletra.livetv.permission.C2D_MESSAGE";
    }
}
