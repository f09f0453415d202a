/*
 * Keeps HttpClient cookies in a java.util.Properties file so they survive restarts. Each cookie is
 * a property keyed "domain-name" whose value holds eight newline-separated fields. The in-memory
 * list is rebuilt from the properties on load and on each add. Adding, clearing and removing
 * expired cookies each rewrite the whole file at filePath, and the constructor loads the file and
 * drops expired cookies at once.
 */
package app.http;

import android.text.TextUtils;
import android.util.Log;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PersistentCookieStore implements CookieStore {

	private ArrayList<Cookie> cookies = null;
	private Properties properties = new Properties();
	private String filePath = null;
	public boolean debug = false;

	public PersistentCookieStore(String filepath) {
		filePath = filepath;
		reload();
	}

	private void log(String msg) {
		if (!debug)
			return;
		Log.e("ZCookieStore", msg);
	}

	@Override
	public List<Cookie> getCookies() {
		if (cookies == null)
			reload();
		log("getCookies:" + cookies.toString());
		return cookies;
	}

	@Override
	public void addCookie(Cookie c) {
		if (cookies == null)
			reload();
		// An expired cookie deletes any stored cookie under the same key instead of being stored,
		// so a server-side removal takes effect.
		if (c.isExpired(new Date()))
			properties.remove(cookieKey(c));
		else
			properties.setProperty(cookieKey(c), cookieToString(c, null));
		// all in memory
		propertiesToCookies(this.cookies, properties);
		saveToFile(properties, filePath);
		log("addCookie:" + cookies.toString());
	}

	@Override
	public boolean clearExpired(Date date) {
		if (cookies == null)
			reload();
		boolean clearFile = false;
		Iterator<Cookie> it = cookies.iterator();
		Cookie cookie = null;
		while (it.hasNext()) {
			cookie = it.next();
			if (cookie.isExpired(date)) {
				it.remove();
				properties.remove(cookieKey(cookie));
				clearFile = true;
			}
		}
		if (clearFile)
			saveToFile(properties, filePath);
		log("clearExpired:" + cookies.toString());
		return clearFile;
	}

	@Override
	public void clear() {
		if (cookies == null)
			reload();
		// clear memory
		cookies.clear();
		properties.clear();
		saveToFile(properties, filePath);
		log("clear:" + cookies.toString());
	}

	public void reload() {
		if (cookies == null) {
			cookies = new ArrayList<Cookie>(10);
		}
		loadFromFile(properties, filePath);
		propertiesToCookies(cookies, properties);
		// Expired cookies read from the file are dropped here, and if any were found the file is
		// rewritten without them.
		this.clearExpired(new Date());
		log("load:" + cookies.toString());
	}

	public static String cookieKey(Cookie c) {
		// Cookies with the same domain and name share a key, so a newer one replaces the older
		// regardless of path.
		return String.format("%s-%s", c.getDomain(), c.getName());
	}

	public static String cookieToString(Cookie c, StringBuilder buf) {
		// This appends to buf when one is given and returns the whole buffer, so a reused buffer
		// must be emptied between cookies.
		if (buf == null) {
			buf = new StringBuilder(1024);
		}
		// The field order is name, value, domain, path, expiry, version, secure flag ("1" or
		// empty) and comment; parseCookie reads the same order.
		buf.append(c.getName()).append('\n').append(c.getValue()).append('\n')
				.append(c.getDomain()).append('\n').append(c.getPath()).append('\n');
		Date exp = c.getExpiryDate();
		buf.append(exp != null ? exp.toGMTString() : "").append('\n')
				.append(c.getVersion()).append('\n');
		buf.append(c.isSecure() ? "1" : "").append('\n').append(c.getComment());
		return buf.toString();
	}

	public static void saveToProperties(ArrayList<Cookie> cookies,
			Properties results) {
		results.clear();
		StringBuilder buf = new StringBuilder(1024);
		for (Cookie c : cookies) {
			results.setProperty(cookieKey(c), cookieToString(c, buf).toString());
			buf.setLength(0);
		}
	}

	public static void loadFromFile(Properties properties, String filePath) {
		properties.clear();
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			properties.load(inputStream);
			// A missing or unreadable file leaves the properties empty, so the store starts with
			// no cookies.
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String propertiesToString(Properties properties) {
		StringWriter writer = new StringWriter(4096);
		try {
			properties.store(writer, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	public static void propertiesToCookies(ArrayList<Cookie> cookies, Properties source) {
		cookies.clear();
		Iterator<Map.Entry<Object, Object>> it = source.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Object, Object> entry = it.next();
			BasicClientCookie c = parseCookie((String) entry.getValue());
			if (c != null)
				cookies.add(c);
		}
	}

	public static void saveToFile(Properties properties, String filePath) {
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(filePath);
			// The whole set is written each time; a write failure is printed and the in-memory
			// state is kept.
			properties.store(outputStream, "");
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static BasicClientCookie parseCookie(String cookieStr) {
		String[] split = cookieStr.split("\n");
		// An entry with fewer than eight fields yields null, and propertiesToCookies skips it.
		if (split == null || split.length < 8)
			return null;
		BasicClientCookie c = new BasicClientCookie(split[0], split[1]);
		c.setDomain(split[2]);
		c.setPath(split[3]);
		String str = split[4];
		if (!TextUtils.isEmpty(str))
			c.setExpiryDate(new Date(str));
		str = split[5];
		if (!TextUtils.isEmpty(str))
			c.setVersion(Integer.parseInt(str));
		c.setSecure(!TextUtils.isEmpty(split[6]));
		c.setComment(split[7]);
		return c;
	}

	public static Properties parseProperties(String propertiesString,
			Properties resultProperties) {
		if (resultProperties == null) {
			resultProperties = new Properties();
		}
		StringReader reader = new StringReader(propertiesString);
		try {
			resultProperties.load(reader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultProperties;
	}
}
