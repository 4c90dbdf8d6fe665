/* Stand-in for OPPO's tracking SDK helper: the region is the device's OPPO region mark, empty on other devices. */
package com.oplus.nearx.track;

import android.os.SystemProperties;

public class TrackApiHelper {
    public static final TrackApiHelper INSTANCE = new TrackApiHelper();

    public String getRegion() {
        return SystemProperties.get("ro.oppo.regionmark", "");
    }
}
