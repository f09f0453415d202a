/*
 * Picks the cookie whose domain equals a URL's host and pushes it into the WebView cookie store
 * through the inherited helpers; a malformed URL or no match ends in null or false.
 */
package app.http;

import org.apache.http.cookie.Cookie;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class CookieMatcher extends CookieUtils {
	public static Cookie findCookieForHost(String urlString,
			ArrayList<Cookie> cookies) {
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String host = url.getHost();
		Cookie hostCookie = null;
		Cookie pathCookie = null;
		Iterator<Cookie> it = cookies.iterator();
		Cookie cookie = null;
		while (it.hasNext()) {
			cookie = it.next();
			if (cookie == null) {
				continue;
			}
			// The domain must equal the host exactly, so a cookie with domain ".example.com" does
			// not match host "example.com"; the first match wins and null entries are skipped.
			if (host.equals(cookie.getDomain())) {
				hostCookie = cookie;
				break;
			}
		}
		return hostCookie != null ? hostCookie : pathCookie;
	}

	public static boolean syncWebViewCookies(String urlString,
			ArrayList<Cookie> cookies) {
		Cookie cookie = CookieMatcher.findCookieForHost(urlString, cookies);
		String val = cookieToHeader(cookie, true);
		if (val == null) {
			return false;
		}
		return setWebViewCookie(urlString, val);
	}
}
