/* Stand-in for androidx.core's ConfigurationCompat (called members only). */
package androidx.core.os;

import android.content.res.Configuration;
import android.os.LocaleList;

public class ConfigurationCompat {

    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }
}
