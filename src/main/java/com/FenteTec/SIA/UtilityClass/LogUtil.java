package com.FenteTec.SIA.UtilityClass;

public class LogUtil {

    public LogUtil() {
    }

    /**
     * Does nothing; both arguments are ignored.
     */
    public static void log(String prefix, String msg) {
    }
}
