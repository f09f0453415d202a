/*
 * Collects request parameters as text and file entries keyed by name, for HttpItem to turn into a
 * query string, url-encoded form or multipart body. Text values are stored as strings and parsed
 * back by the typed getters, and putting a null value removes the key. fileParams stays null until
 * the first file is added and becomes null again when emptied, so a null check tells whether a
 * request needs multipart.
 */
package app.http;

import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class RequestParams
{
	public HashMap<String, Param> fileParams;
	public HashMap<String, Param> textParams = new HashMap<String, Param>();

	public String buildUrl(String path)
	{
		// With no text parameters the path is returned unchanged. Otherwise a separator is chosen:
		// "/a?x=1" plus y=2 gives "/a?x=1&y=2", and "/a?x=1&" keeps its trailing '&' with no extra
		// one added.
		if (textParams.size() == 0) return path;
		StringBuilder url = new StringBuilder(2048);
		url.append(path);
		if (path.indexOf('?') > -1)
		{
			if (path.charAt(path.length() - 1) != '&')
				url.append('&');
		}//end if
		else url.append('?');
		// Names and values are percent-encoded as UTF-8. Their order follows HashMap iteration, so
		// it is not fixed.
		url.append(org.apache.http.client.utils.URLEncodedUtils.format(toNameValuePairs(),"UTF-8"));
		return url.toString();
	}//end buildUrl

	public static class Param
	{
		public String name;
		public String value;
		public File file;

		public Param(String name, String value)
		{
			this.name = name;
			this.value = value;
		}//end Param

		public Param(String name, File file, String contentType)
		{
			this.name = name;
			// For file entries, value holds the content type.
			this.value = contentType;
			this.file = file;
		}//end Param

	}//end Param

	public double getDouble(String key, double def)
	{
		String s = getString(key);
		// The default is used only when the key is absent. A value that is not numeric throws
		// NumberFormatException.
		return s != null ? Double.valueOf(s) : def;
	}//end getDouble

	public int getInt(String key, int def)
	{
		String s = getString(key);
		return s != null ? Integer.valueOf(s) : def;
	}//end getInt

	public long getLong(String key, long def)
	{
		String s = getString(key);
		return s != null ? Long.valueOf(s) : def;
	}//end getLong

	public String getString(String key)
	{
		Param s = textParams.get(key);
		return s != null ? s.value : null;
	}//end getString

	public ArrayList<BasicNameValuePair> toNameValuePairs()
	{
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(textParams.size() + 1);
		for (Map.Entry<String, Param> entry : textParams.entrySet())
		{
			Param p = entry.getValue();
			pairs.add(new BasicNameValuePair(p.name, p.value));
		}//end for
		return pairs;
	}//end toNameValuePairs

	public RequestParams putDouble(String key, double value)
	{
		return putString(key, String.valueOf(value));
	}//end putDouble

	public RequestParams putFile(String key, File file)
	{
		return putFileWithType(key, file, null);
	}//end putFile

	public RequestParams putFileWithType(String key, File file, String type)
	{
		HashMap<String, Param> temp;
		if (file != null)
		{
			if (fileParams == null)
				fileParams = new HashMap<String, Param>();
			if (type == null)
				type = MimeTypes.getMimeTypeForUrl(file.getName());
			fileParams.put(key, new Param(key, file, type));
		}//end if
		else if ((temp = fileParams) != null)
		{
			// A null file removes the key, and fileParams is set back to null once it is empty.
			temp.remove(key);
			if (fileParams.size() == 0) fileParams = null;
		}//end else
		return this;
	}//end putFileWithType

	public RequestParams putInt(String key, int value)
	{
		return putString(key, String.valueOf(value));
	}//end putInt

	public RequestParams putLong(String key, long value)
	{
		return putString(key, String.valueOf(value));
	}//end putLong

	public RequestParams putString(String key, String value)
	{
		if (value != null)
			textParams.put(key, new Param(key, value));
		else
			textParams.remove(key);
		return this;
	}//end putString

	public void remove(String url)
	{
		textParams.remove(url);
	}//end remove

	public void clear()
	{
		textParams.clear();
		if (fileParams != null)
		{
			fileParams.clear();
			fileParams = null;
		}//end if
	}//end clear

	public StringBuilder encodeParams()
	{
		StringBuilder sb = new StringBuilder();
		// Keys are sorted by the TreeSet and values are appended without encoding. Example: b=2
		// and a=1 give "a=1&b=2".
		TreeSet<String> key = new TreeSet<String>();
		key.addAll(textParams.keySet());
		for (String k : key)
		{
			if (sb.length() > 0) sb.append("&");
			sb.append(k);
			sb.append("=");
			sb.append(textParams.get(k).value);
		}//end for
		return sb;
	}//end encodeParams

}//end RequestParams
