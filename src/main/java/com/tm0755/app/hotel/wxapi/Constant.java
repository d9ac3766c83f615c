package com.tm0755.app.hotel.wxapi;

/**
 * The selected hotel's id and service, set when the hotel is chosen or confirmed by the server.
 */
public class Constant {
    /**
     * Static and shared by the whole process. Both stay null until something sets them.
     */
    public static String HOTEL_APP_ID;
    public static String HOTEL_APP_SERVICE;
}
