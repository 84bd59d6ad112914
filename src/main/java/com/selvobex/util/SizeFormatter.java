/*
 * Turns byte counts into short readable strings with B, KB, MB or GB units in steps of 1024.
 */
package com.selvobex.util;

public final class SizeFormatter {

    /**
     * Each step scales once the value passes 900, so 1000 bytes becomes 1000/1024 ≈ 0.977 and,
     * being below 1, prints as "0.98KB". 5000 bytes gives ≈ 4.88, which prints as "4.9KB". The
     * default locale sets the decimal separator.
     */
    public static String formatSize(long size) {
        String suffix = "B";
        float fsize = size;
        if (fsize > 900.0f) {
            suffix = "KB";
            fsize /= 1024.0f;
        }
        if (fsize > 900.0f) {
            suffix = "MB";
            fsize /= 1024.0f;
        }
        if (fsize > 900.0f) {
            suffix = "GB";
            fsize /= 1024.0f;
        }
        String resultBuffer;
        if (fsize < 1.0f) {
			resultBuffer = String.format("%.2f", fsize);
		} else if (fsize < 10.0f) {
			resultBuffer = String.format("%.1f", fsize);
		} else {
            resultBuffer = String.format("%.0f", fsize);
        }
        resultBuffer += suffix;
        return resultBuffer;
    }

    /**
     * Uses exact 1024 thresholds and truncates kilobytes to whole numbers. 1536 bytes gives "1KB",
     * 1048576 gives "1.00MB", and 1023 gives "1023B".
     */
    public static String formatSizeCompact(long bytes) {
        if (bytes >= 1048576L) {
            return String.format("%.2fMB", (float) (bytes / 1024.0 / 1024.0));
        }
        if (bytes >= 1024L) {
            return String.format("%dKB", (int) (bytes / 1024.0));
        }
        return String.format("%dB", bytes);
    }

}
