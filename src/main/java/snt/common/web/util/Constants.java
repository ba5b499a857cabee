/*
 * Shared keys and a page size for the web layer; LOCALE names the session attribute that WebFilter
 * reads to choose a locale.
 */
package snt.common.web.util;

public interface Constants{
    public static final String ENCODEDPARAMNAME="sntep";
    public static final String ENCRYPTIMGCODE = "ENIMGCODE";//图片验证码生成器
    public static final String ENCRYPTIMGGENTIME = "ENIMGGENTIME";//验证码生产的时间
    public static final String ERRORKEY="SNTERROR";//错误Map的Key值
    public final static String WEAKREFDATA="WEAKREFDATA";
    public static final int PERPAGESIZE=20;
    public static final String LOCALE="LOCALE";
}
