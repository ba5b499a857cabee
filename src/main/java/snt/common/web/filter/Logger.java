/*
 * Writes one info line per request: the method, the URI, then " name=[v1, v2]" for each parameter,
 * e.g. "GET / q=[1]".
 */
package snt.common.web.filter;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Logger {
    private static final Log log = LogFactory.getLog(Logger.class);

    public void logRequest(HttpServletRequest request) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
            params.append(' ').append(entry.getKey()).append('=').append(Arrays.toString(entry.getValue()));
        }
        log.info(request.getMethod() + " " + request.getRequestURI() + params);
    }
}
