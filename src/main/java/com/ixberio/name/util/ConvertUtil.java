package com.ixberio.name.util;

/**
 * Parses numbers that the backend sends as text.
 */
public class ConvertUtil {

    /** The text as a double, or defaultValue when it is empty or not a number. */
    public static double convertToDouble(String s, double defaultValue) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }
}
