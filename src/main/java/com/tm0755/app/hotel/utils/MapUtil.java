/*
 * Checks which map apps are installed, reads the device's last known position, and converts
 * coordinates between the WGS-84, GCJ-02 and BD-09 systems. getLngAndLat picks the newest fix and
 * converts it to GCJ-02 through wgs84_To_Gcj02, which uses the two transform helpers.
 * gcj02_To_Bd09 is a separate, public second step. Every converted pair is ordered latitude first.
 */
package com.tm0755.app.hotel.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * 地图导航工具.
 */
public class MapUtil {

    /**
     * Package names whose installation the have…Map checks look up.
     */
    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String PN_GAODE_MAP = "com.autonavi.minimap";

    private static final double PI = 3.1415926535897932384626;
    /**
     * Angle scale used only by gcj02_To_Bd09.
     */
    private static final double X_PI = PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * 是否安装了百度地图
     */
    public static boolean haveBaiduMap(Context context) {
        return isInstalled(context, PN_BAIDU_MAP);
    }

    /**
     * 是否安装了高德地图
     */
    public static boolean haveGaodeMap(Context context) {
        return isInstalled(context, PN_GAODE_MAP);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is read as
     * not installed.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 当前位置, 火星坐标(GCJ-02), 格式为 "纬度,经度"; 没有定位权限或没有位置时为 "0.0,0.0"
     */
    public static String getLngAndLat(Context context) {
        // These stay 0.0 when neither location permission is held or no provider has a fix.
        double latitude = 0.0;
        double longitude = 0.0;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // Only enabled providers are asked, and the fix with the latest getTime wins among
            // them.
            for (String provider : locationManager.getProviders(true)) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (location == null || l.getTime() > location.getTime())) {
                    location = l;
                }
            }
            if (location != null) {
                double[] gcj = wgs84_To_Gcj02(location.getLatitude(), location.getLongitude());
                latitude = gcj[0];
                longitude = gcj[1];
            }
        }
        // Latitude comes first, as the javadoc says; with no fix the result is "0.0,0.0".
        return latitude + "," + longitude;
    }

    /**
     * 火星坐标(GCJ-02)转百度坐标(BD-09), 返回 {纬度, 经度}
     */
    public static double[] gcj02_To_Bd09(double lat, double lng) {
        // Perturbs the radius and angle of the point, then shifts it by the fixed offsets below.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLng};
    }

    /**
     * GPS 坐标(WGS-84)转火星坐标(GCJ-02), 返回 {纬度, 经度}
     */
    private static double[] wgs84_To_Gcj02(double lat, double lng) {
        // The offsets are computed from the point relative to (105, 35).
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // A and EE scale the two offsets into degrees at this latitude before they are added to
        // the input.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /**
     * Offset for latitude: a polynomial in x and y plus sine terms.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Offset for longitude, built the same way from a different polynomial and x-based sines.
     */
    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
