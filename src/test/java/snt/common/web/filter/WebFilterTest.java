/*
 * Drives WebFilter with Spring mock objects and checks that it publishes and releases the request,
 * converts Chinese by locale, merges the encoded parameters and logs through a named bean.
 */
package snt.common.web.filter;

import static org.junit.Assert.*;

import java.util.*;

import javax.servlet.*;

import org.junit.Test;
import org.springframework.mock.web.*;
import org.springframework.web.context.support.StaticWebApplicationContext;

import snt.common.web.util.*;

public class WebFilterTest {
    private final WebFilter filter = new WebFilter();
    private final MockHttpServletRequest request = new MockHttpServletRequest("GET", "/");
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private final MockFilterChain chain = new MockFilterChain();
    private final MockFilterConfig config = new MockFilterConfig();

    public WebFilterTest() throws ServletException {
        // Names the bean that the filter later looks up for logging.
        config.addInitParameter("loggerName", "logger");
        filter.init(config);
    }

    @Test
    public void registersRequestForChainAndReleasesIt() throws Exception {
        // The chain sees the request through WebUtils and then throws; the filter must pass the
        // exception on, yet still set UTF-8 and clear the thread's request.
        assertThrows(ServletException.class, () -> filter.doFilter(request, response, (req, res) -> {
            assertSame(req, WebUtils.getRequest());
            throw new ServletException();
        }));
        assertEquals("UTF-8", request.getCharacterEncoding());
        assertNull(WebUtils.getRequest());
    }

    @Test
    public void convertsForTraditionalLocaleSessionFirst() throws Exception {
        FilterChain print = (req, res) -> res.getWriter().print("简体中文");
        response.setCharacterEncoding("UTF-8");
        request.addPreferredLocale(Locale.TAIWAN);
        filter.doFilter(request, response, print);
        // The mock puts the new locale first, so English is now preferred and the second output
        // stays unconverted.
        request.addPreferredLocale(Locale.ENGLISH);
        filter.doFilter(request, response, print);
        // The session locale outranks the English request locale, so the third output is converted
        // again.
        request.getSession().setAttribute(Constants.LOCALE, Locale.TAIWAN);
        filter.doFilter(request, response, print);
        assertEquals("簡體中文简体中文簡體中文", response.getContentAsString());
    }

    @Test
    public void mergesEncodedParameters() throws Exception {
        request.addParameter("q", "1");
        request.addParameter(Constants.ENCODEDPARAMNAME,
                Base64.getUrlEncoder().encodeToString("a=%E4%B8%AD%E6%96%87&q=2".getBytes()));
        filter.doFilter(request, response, chain);
        ServletRequest seen = chain.getRequest();
        assertEquals("中文", seen.getParameter("a"));
        // The real "1" comes before the encoded "2".
        assertArrayEquals(new String[] {"1", "2"}, seen.getParameterValues("q"));
        chain.reset();
        // A request that already went through the filter is passed on as the same object, not
        // wrapped again.
        filter.doFilter(seen, response, chain);
        assertSame(seen, chain.getRequest());
    }

    @Test
    public void logsThroughNamedBeanOnceItExists() throws Exception {
        List<String> lines = new ArrayList<>();
        // Records the messages that reach the java.util.logging logger named after Logger; the
        // filter returns true, so records are still published.
        java.util.logging.Logger.getLogger(Logger.class.getName()).setFilter(record -> lines.add(record.getMessage()));
        StaticWebApplicationContext wac = new StaticWebApplicationContext();
        wac.refresh();
        config.getServletContext().setAttribute(StaticWebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
        request.addParameter("q", "1");
        // No "logger" bean exists yet, so this pass must log nothing; only the pass after
        // registration adds the single line.
        filter.doFilter(request, response, chain);
        wac.getBeanFactory().registerSingleton("logger", new Logger());
        chain.reset();
        filter.doFilter(request, response, chain);
        assertEquals(Arrays.asList("GET / q=[1]"), lines);
    }
}
