/*
 * Checks humanReadableByteCount at the byte-to-unit boundary and at both ends of the long range,
 * in binary and SI steps.
 */
package com.elsalix.xxvideoplayer_1.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TheUtilityTest {

    @Test
    public void byteCountTakesTheLargestFittingUnitWithOneDecimal() {
        assertEquals("0 B", TheUtility.humanReadableByteCount(0, false));
        assertEquals("1023 B", TheUtility.humanReadableByteCount(1023, false));
        // 1024 is exactly one unit, so it leaves the plain-bytes branch.
        assertEquals("1.0 KiB", TheUtility.humanReadableByteCount(1024, false));
        assertEquals("1.5 KiB", TheUtility.humanReadableByteCount(1536, false));
        assertEquals("5.0 GiB", TheUtility.humanReadableByteCount(5L << 30, false));
        // Long.MAX_VALUE is 2^63−1; six divisions by 1024 give 7.99…, which %.1f rounds to 8.0.
        assertEquals("8.0 EiB", TheUtility.humanReadableByteCount(Long.MAX_VALUE, false));
        assertEquals("999 B", TheUtility.humanReadableByteCount(999, true));
        assertEquals("1.5 kB", TheUtility.humanReadableByteCount(1536, true));
        assertEquals("2.5 MB", TheUtility.humanReadableByteCount(2500000, true));
    }
}
