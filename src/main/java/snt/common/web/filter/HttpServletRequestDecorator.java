/*
 * Exposes the parameters packed into one URL-safe Base64 query string as if they were ordinary
 * request parameters, alongside the real ones. The constructor decodes that string once and builds
 * a merged, read-only map. The four parameter getters read only from that map, or fall back to the
 * wrapped request when the encoded parameter is absent.
 */
package snt.common.web.filter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.util.StringUtils;

import snt.common.web.util.Constants;

/**
 * 并入sntep(URL安全Base64的查询串)中的参数.
 */
public class HttpServletRequestDecorator extends HttpServletRequestWrapper {
    /**
     * Null when the request had no encoded parameter; otherwise the merged map that every getter
     * below reads from.
     */
    private Map<String, String[]> parameters;

    public HttpServletRequestDecorator(HttpServletRequest request) {
        super(request);
        String encoded = request.getParameter(Constants.ENCODEDPARAMNAME);
        if (encoded == null) {
            return;
        }
        // Starts from a copy of the real parameters, so encoded values are appended after them;
        // for example, real q=1 and encoded q=2 give q=["1","2"].
        Map<String, String[]> merged = new LinkedHashMap<>(request.getParameterMap());
        String query = new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
        for (String pair : query.split("&")) {
            // Skips the empty pieces left by "&&" or by a leading or trailing '&'.
            if (pair.length() == 0) {
                continue;
            }
            // The limit of 2 keeps any further '=' inside the value; a pair with no '=' gets the
            // empty string below.
            String[] nameValue = pair.split("=", 2);
            String name = decode(nameValue[0]);
            String[] values = merged.get(name);
            values = values == null ? new String[1] : Arrays.copyOf(values, values.length + 1);
            values[values.length - 1] = nameValue.length < 2 ? "" : decode(nameValue[1]);
            merged.put(name, values);
        }
        parameters = Collections.unmodifiableMap(merged);
    }

    private static String decode(String text) {
        // Turns '+' into a space before percent-decoding, so an encoded "%2B" still ends up as a
        // literal '+'.
        return StringUtils.uriDecode(text.replace('+', ' '), StandardCharsets.UTF_8);
    }

    public String getParameter(String name) {
        String[] values = getParameterValues(name);
        return values == null ? null : values[0];
    }

    public String[] getParameterValues(String name) {
        return parameters == null ? super.getParameterValues(name) : parameters.get(name);
    }

    public Enumeration<String> getParameterNames() {
        return parameters == null ? super.getParameterNames() : Collections.enumeration(parameters.keySet());
    }

    public Map<String, String[]> getParameterMap() {
        return parameters == null ? super.getParameterMap() : parameters;
    }
}
