/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.zalneTia.ZalneTia;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zalneTia.ZalneTia.permission.JPUSH_MESSAGE";
    }
}
