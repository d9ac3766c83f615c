/*
 * Holds the app's custom push-message permission name as a compile-time constant.
 */
package com.tm0755.app.hotel;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.tm0755.app.hotel.permission.JPUSH_MESSAGE";
    }
}
