/*
 * Maps a file extension, or the extension taken from a URL or path, to a MIME type string.
 * getMimeTypeForUrl chains getExtension and getMimeType. Anything not in the table falls back to
 * "application/octet-stream", so a type lookup never returns null.
 */
package app.http;

public class MimeTypes {
	private MimeTypes() {
		// hide constructor
	}

	/**
	 * Detect Mime Type from a file extension
	 * 
	 * @return Mime Type
	 */
	public static String getMimeType(String ext) {
		String type = null;
		int length = ext.length();
		// Only three-letter extensions are checked, case-insensitively, so "PNG" maps to
		// image/png, while "jpeg", "html" or "" fall through to the octet-stream default.
		if (length == 3) {
			if (ext.compareToIgnoreCase("bmp") == 0)
				type = "application/x-bmp";
			else if (ext.compareToIgnoreCase("avi") == 0)
				type = "video/avi";
			else if (ext.compareToIgnoreCase("doc") == 0
					|| ext.compareToIgnoreCase("dot") == 0)
				type = "application/msword";
			else if (ext.compareToIgnoreCase("exe") == 0)
				type = "application/x-msdownload";
			else if (ext.compareToIgnoreCase("xml") == 0)
				type = "text/xml";
			else if (ext.compareToIgnoreCase("gif") == 0)
				type = "image/gif";
			else if (ext.compareToIgnoreCase("htm") == 0)
				type = "text/html";
			else if (ext.compareToIgnoreCase("ico") == 0)
				type = "image/x-icon";
			else if (ext.compareToIgnoreCase("jpe") == 0
					|| ext.compareToIgnoreCase("jpg") == 0)
				type = "image/jpeg";
			else if (ext.compareToIgnoreCase("mp3") == 0)
				type = "audio/mp3";
			else if (ext.compareToIgnoreCase("mp4") == 0)
				type = "video/mp4";
			else if (ext.compareToIgnoreCase("pdf") == 0)
				type = "application/pdf";
			else if (ext.compareToIgnoreCase("png") == 0)
				type = "image/png";
			else if (ext.compareToIgnoreCase("ppt") == 0)
				type = "application/vnd.ms-powerpoint";
			else if (ext.compareToIgnoreCase("txt") == 0)
				type = "text/plain";
			else if (ext.compareToIgnoreCase("wav") == 0)
				type = "audio/wav";
			else if (ext.compareToIgnoreCase("wma") == 0)
				type = "audio/x-ms-wma";
			else if (ext.compareToIgnoreCase("wmv") == 0)
				type = "video/x-ms-wmv";
			else if (ext.compareToIgnoreCase("xls") == 0)
				type = "application/vnd.ms-excel";
			else if (ext.compareToIgnoreCase("xml") == 0)
				type = "text/xml";
			else if (ext.compareToIgnoreCase("apk") == 0)
				type = "application/vnd.android.package-archive";
		}
		return type == null ? "application/octet-stream" : type;
	}

	public static String getExtension(String url) {
		if (url != null && url.length() > 0) {
			// This takes the text after the last dot, so "photo.tar.gz" gives "gz"; a string
			// ending in a dot or having no dot gives the empty string.
			int dotPos = url.lastIndexOf('.');
			if (dotPos > -1 && dotPos < url.length() - 1) {
				return url.substring(dotPos + 1);
			}
		}
		return "";

	}

	public static String getMimeTypeForUrl(String url) {
		return getMimeType(getExtension(url));
	}
}
