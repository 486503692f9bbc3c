/*
 * Parses a raw authorisation result map into three strings. resultStatus is copied straight from
 * the map. result_code and auth_code are picked out of the "&"-separated result text, optionally
 * with surrounding quotes or braces peeled off. Each field stays null when the map, the result
 * text or its key is absent.
 */
package daldavia.com.funsesame.controller.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay authorisation: resultStatus and result, where result is a
 * "&"-separated list of key=value pairs holding result_code and auth_code.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // A pair with no '=' is ignored. indexOf finds the first '=', so a value may itself
            // contain further '=' signs.
            if (index < 0) {
                continue;
            }
            String name = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(name)) {
                resultCode = value;
            } else if ("auth_code".equals(name)) {
                authCode = value;
            }
        }
    }

    private String removeBrackets(String value) {
        // Stripping repeats while a matching outer pair remains, so "{\"abc\"}" becomes abc. The
        // length check stops a lone quote, which both starts and ends with '"', from reaching
        // substring(1, 0).
        while (value.length() >= 2 && (value.startsWith("\"") && value.endsWith("\"")
                || value.startsWith("{") && value.endsWith("}"))) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
