// Stand-in for opoc's net.gsantner.opoc.util.ContextUtils (gsantner/opoc, a copy-in library with no Maven artifact).
// Only setAppLanguage is used: it sets the locale of the Context's resources.
package net.gsantner.opoc.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class ContextUtils {
    private final Context _context;

    public ContextUtils(Context context) {
        _context = context;
    }

    /**
     * Sets the app's resources to an Android language code such as "en", "de" or "de-rAT";
     * "" (or null) keeps the system language.
     */
    public void setAppLanguage(String androidLC) {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        if (androidLC != null && !androidLC.isEmpty()) {
            String[] parts = androidLC.split("-r");
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        Configuration config = _context.getResources().getConfiguration();
        config.setLocale(locale);
        _context.getResources().updateConfiguration(config, _context.getResources().getDisplayMetrics());
    }
}
