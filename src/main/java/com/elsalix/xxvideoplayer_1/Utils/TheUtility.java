package com.elsalix.xxvideoplayer_1.Utils;

import java.util.Locale;

public class TheUtility {

    /**
     * Bytes in the largest unit that fits, with one decimal: 1536 gives "1.5 KiB", or "1.5 kB" in
     * SI units (steps of 1000); under one unit, "N B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Negative counts also land here, as "N B".
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = 0;
        double value = bytes;
        // exp stops at 6, the last prefix letter: Long.MAX_VALUE gives 8.0 EiB rather than
        // overrunning the prefixes.
        while (value >= unit && exp < 6) {
            value /= unit;
            exp++;
        }
        // exp 1 picks K, so 1536 with exp 1 and value 1.5 gives "KiB".
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", value, prefix);
    }
}
