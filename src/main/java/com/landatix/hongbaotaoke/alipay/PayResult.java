/*
 * Splits an Alipay result string into three fields once, in the constructor. A null input gives
 * null for all three.
 */
package com.landatix.hongbaotaoke.alipay;

/** Reads the Alipay result string "resultStatus={..};result={..};memo={..}". */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(String rawResult) {
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
        memo = value(rawResult, "memo");
    }

    private static String value(String raw, String key) {
        // Searches for "key={". Searching "result={" does not match inside "resultStatus={",
        // because there a capital S follows "result".
        int start = raw == null ? -1 : raw.indexOf(key + "={");
        if (start < 0) return null;
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        // With no "};" after the value, the last '}' ends it. If that '}' lies before start or is
        // absent, the rest of the string is returned. Example: in "resultStatus={9000};memo={}",
        // memo starts just past "memo={" and ends at the final '}', giving "".
        if (end < 0) end = raw.lastIndexOf('}');
        return end < start ? raw.substring(start) : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
