package app.http;

import c.a.b.t0.b_2;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class CookieMatcher extends CookieUtils {
	/**
	 * Only an exact match between the URL host and the cookie domain counts; a cookie for a parent
	 * domain is not found.
	 */
	public static b_2 findCookieForHost(String urlString,
			ArrayList<b_2> cookies) {
		URL url = null;
		try {
			// A malformed URL is logged and gives null rather than throwing.
			url = new URL(urlString);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String host = url.getHost();
		b_2 hostCookie = null;
		b_2 pathCookie = null;
		Iterator<b_2> it = cookies.iterator();
		b_2 cookie = null;
		while (it.hasNext()) {
			cookie = it.next();
			if (cookie == null) {
				continue;
			}
			if (host.equals(cookie.l())) {
				hostCookie = cookie;
				break;
			}
		}
		// pathCookie is never assigned, so this result is the host match or null.
		return hostCookie != null ? hostCookie : pathCookie;
	}

	public static boolean syncWebViewCookies(String urlString,
			ArrayList<b_2> cookies) {
		b_2 cookie = CookieMatcher.findCookieForHost(urlString, cookies);
		// With no matching cookie this is null and the WebView is left untouched.
		String val = cookieToHeader(cookie, true);
		if (val == null) {
			return false;
		}
		return setWebViewCookie(urlString, val);
	}
}
