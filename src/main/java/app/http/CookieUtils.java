/*
 * Converts an HttpClient cookie into a Set-Cookie style string and installs it in the Android
 * WebView cookie store. In syncWebViewCookies, findCookieForHost picks the cookie whose domain
 * equals the URL host and cookieToHeader formats it. setWebViewCookie then wipes the WebView
 * store, sets that one string and syncs. The WebView step reads its Context from the global
 * AppStore attribute "app", so that store must be installed and populated first.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.storage3.AppStore;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public class CookieUtils {
	public static String cookieToHeader(org.apache.http.cookie.Cookie cookie, boolean setDefaultExpire) {
		if (cookie == null)
			return null;
		StringBuilder headerBuf = new StringBuilder(512);
		// The output looks like "sid=abc; domain=example.com; path=/", with expires added only
		// when the cookie has a date or a default is requested.
		headerBuf.append(cookie.getName()).append('=').append(cookie.getValue())
				.append("; domain=").append(cookie.getDomain()).append("; path=")
				.append(cookie.getPath());
		Date exp = cookie.getExpiryDate();
		if (exp == null && setDefaultExpire) {
			// set default expiration date to one day later
			exp = new Date(System.currentTimeMillis() + 1000l * 60 * 60 * 24);
		}
		if (exp != null) {
			// A new formatter is built on each call, giving English day and month names with a GMT
			// zone, as the expires attribute expects.
			final SimpleDateFormat EXPIRE_FORMAT = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
			EXPIRE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
			headerBuf.append("; expires=").append(EXPIRE_FORMAT.format(exp));
		}
		return headerBuf.toString();
	}

	public static org.apache.http.cookie.Cookie findCookieForHost(String urlString,
			ArrayList<org.apache.http.cookie.Cookie> cookies) {
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String host = url.getHost();
		Iterator<org.apache.http.cookie.Cookie> it = cookies.iterator();
		org.apache.http.cookie.Cookie cookie = null;
		while (it.hasNext()) {
			cookie = it.next();
			if (cookie == null) {
				continue;
			}
			if (host.equals(cookie.getDomain())) {
				return cookie;
			}
		}
		return null;
	}

	public static boolean setWebViewCookie(String urlString, String cookieString) {
		// Any exception is printed and reported as false.
		try {
			CookieSyncManager cm = CookieSyncManager.createInstance(AppStore
					.<Context> getGlobalAttribute("app"));
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Every existing WebView cookie is removed before the new one is set, so afterwards
			// the store holds at most this single cookie; an empty URL or cookie string only
			// clears it.
			cookieManager.removeAllCookie();
			if (!TextUtils.isEmpty(urlString) && !TextUtils.isEmpty(cookieString))
				cookieManager.setCookie(urlString, cookieString);
			cm.sync();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean syncWebViewCookies(String urlString,
			ArrayList<org.apache.http.cookie.Cookie> cookies) {
		org.apache.http.cookie.Cookie cookie = CookieUtils.findCookieForHost(urlString, cookies);
		String val = cookieToHeader(cookie, true);
		if (val == null) {
			return false;
		}
		return setWebViewCookie(urlString, val);
	}
}
