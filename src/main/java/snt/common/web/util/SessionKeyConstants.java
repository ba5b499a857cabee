/*
 * Session attribute names for the logged-in account, a popup-window flag, and the URL and
 * parameters a user requested before logging in.
 */
package snt.common.web.util;

public interface SessionKeyConstants {
    public static final String LOGINACCOUNT="LOGINACCOUNT";
    public static final String LOGIN_ACCOUNTPK="LOGIN_ACCOUNTPK";
    public static final String FROMURL_BEFORELOGIN="FROMURL_BEFORELOGIN";
    /**
     * 如果当前窗口是弹出窗口,则为true
     */
    public static final String IF_CURWIN_POPUP="IF_CURWIN_POPUP";
    public static final String REQUESTURL_BEFORELOGIN="REQUESTURI_BEFORELOGIN";
    public static final String REQUESTPARAMS_BEFORELOGIN="REQUESTPARAMS_BEFORELOGIN";
}
