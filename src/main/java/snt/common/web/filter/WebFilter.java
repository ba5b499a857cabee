/*
 * Prepares each request once before the rest of the filter chain. It sets UTF-8 decoding, chooses
 * a locale, wraps and registers the request with WebUtils, logs it through an optional Logger
 * bean, and may decorate the response. The request registration is always removed in the finally
 * block.
 */
package snt.common.web.filter;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeansException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.filter.OncePerRequestFilter;

import snt.common.web.util.Constants;
import snt.common.web.util.WebUtils;

/**
 * Web请求、应答Filter.
 * <p/>
 * 请求逻辑：<br/>
 * <li>设置编码为UTF-8
 * <li>记录request到ThreadLocal
 * <li>记录日志
 * <li>decorate response(如果需要)
 * <p/>
 * 应答逻辑：<br/>
 * <li>从ThreadLocal释放request
 * <p/>
 * log日志,Logger的bean名可通过loggerName设置
 */
public class WebFilter extends OncePerRequestFilter {
    protected void doFilterInternal(HttpServletRequest request,
                                    HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        HttpServletResponse currentResponse = response;
        try {
            request.setCharacterEncoding("UTF-8");
            // getSession(false) never creates a session; a locale stored in the session under
            // Constants.LOCALE wins over the request's Accept-Language locale.
            if (request.getSession(false) != null&&request.getSession(false).getAttribute(Constants.LOCALE)!=null){
                WebUtils.registerLocale2CurThread((Locale)request.getSession(false).getAttribute(Constants.LOCALE));

            }else {
                WebUtils.registerLocale2CurThread(request.getLocale());
            }
            // Wrapping before registerRequest makes the registered request the same decorated
            // object passed down the chain.
            request = wrapRequest(request);
            WebUtils.registerRequest(request);
            log(request);
            if (WebUtils.isNeedConvertChinese()) {
                currentResponse = new HttpServletResponseDecorator(response);
            }
            filterChain.doFilter(request, currentResponse);
        } finally {
            WebUtils.unregisterRequest();
        }
    }

    public String getLoggerName() {
        return loggerName;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }


    private void log(HttpServletRequest request) {
        if (getLogger() != null) {
            getLogger().logRequest(request);
        }
    }

    private String loggerName;

    private Logger logger;

    /**
     * Returns null when loggerName is null or empty, which turns logging off.
     */
    private Logger getLogger() {
        if (getLoggerName() == null || getLoggerName().length() == 0) {
            return null;
        }
        // Looks the bean up on first use and keeps it; if the lookup fails, logger stays null and
        // the lookup is tried again on the next request.
        if (logger == null) {
            try {
                WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
                logger = (Logger) wac.getBean(getLoggerName());
            } catch (BeansException e) {
                // logger bean unavailable: requests are not logged
            } catch (IllegalStateException ise) {
                // no web application context: requests are not logged
            }
        }
        return logger;
    }

    /**
     * Skips wrapping when an earlier filter has already decorated the request, so it is never
     * wrapped twice.
     */
    private HttpServletRequest wrapRequest(HttpServletRequest request) {
        if (!(request instanceof HttpServletRequestDecorator)) {
            return new HttpServletRequestDecorator(request);
        }
        return request;
    }

}
