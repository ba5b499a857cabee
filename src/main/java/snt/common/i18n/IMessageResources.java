/*
 * Looks up localized message text by key and fills in arguments, with variants for a default
 * message, explicit locale or site id.
 */
package snt.common.i18n;

import java.util.Locale;

public interface IMessageResources {
    public String getMessage(String key,Object ... arguments);
    public String getMessage(String key,String defaultMessage,Object ... arguments);
    public String getMessage(Locale locale,String key,Object ... arguments);
    public String getMessage(String siteid,Locale locale,String key,Object ... arguments);
}
