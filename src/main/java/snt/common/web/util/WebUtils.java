/*
 * Holds a locale and a request per thread, so code without the request can reach both. A request
 * set here stays on the thread until unregisterRequest removes it.
 */
package snt.common.web.util;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class WebUtils {
    private static final ThreadLocal<Locale> locales = new ThreadLocal<>();
    private static final ThreadLocal<HttpServletRequest> requests = new ThreadLocal<>();

    public static void registerLocale2CurThread(Locale locale) {
        locales.set(locale);
    }

    public static void registerRequest(HttpServletRequest request) {
        requests.set(request);
    }

    public static void unregisterRequest() {
        requests.remove();
    }

    public static HttpServletRequest getRequest() {
        return requests.get();
    }

    public static boolean isNeedConvertChinese() {
        // True only for zh_TW or zh_HK; a null or any other locale gives false.
        return Locale.TAIWAN.equals(locales.get()) || new Locale("zh", "HK").equals(locales.get());
    }
}
