/*
 * Pulls resultStatus and result out of a payment result string of the form
 * key={value};key={value}. The constructor calls getValue once per key, and a null raw string
 * leaves both fields null. getValue accepts a key only at the start of the string or right after a
 * semicolon. It ends the value at the earliest "};" that introduces a known key, or otherwise at
 * the last closing brace.
 */
package com.zalneTia.ZalneTia.pay.alipay.domain;

/**
 * 支付宝支付结果，解析格式：resultStatus={..};result={..};memo={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    //取出 key={...} 中大括号里的内容
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = -1;
        int from = 0;
        while (from <= content.length()) {
            int index = content.indexOf(prefix, from);
            if (index < 0) {
                break;
            }
            // This keeps the key from matching inside another key's name or value: "xresult={" is
            // skipped, and the search resumes one character later.
            if (index == 0 || content.charAt(index - 1) == ';') {
                start = index + prefix.length();
                break;
            }
            from = index + 1;
        }
        if (start < 0) {
            return null;
        }
        //值以 "};" 加下一个键结束，或以最后一个 "}" 结束
        int end = -1;
        String[] keys = {"resultStatus", "result", "memo"};
        for (String k : keys) {
            // A value may itself contain braces; cutting at the next "};key={" instead of the
            // first "}" keeps them. For "resultStatus={9000};result={a}", resultStatus ends before
            // "};result={" and yields 9000.
            int next = content.indexOf("};" + k + "={", start);
            if (next >= 0 && (end < 0 || next < end)) {
                end = next;
            }
        }
        if (end < 0) {
            // The last value in the string, such as memo, runs to the final '}'.
            end = content.lastIndexOf('}');
        }
        // Catches malformed input such as "result={" with no closing brace, where lastIndexOf
        // gives -1.
        if (end < start) {
            return null;
        }
        return content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
