/*
 * Build constants: version code and name, release channel, build type, package name and a debug
 * switch.
 */
package app.resource;

public final class AppConfig {

	/**
	 * Static final primitives and strings are inlined into callers at compile time, so changing
	 * any of them requires recompiling the code that reads them.
	 */
	public static final int VERSION_CODE = 70;
	public static final String VERSION_NAME = "4.7.0";

	//发布渠道
	public static final String CHANNEL = "";

	public static final String BUILD_TYPE = "release";
	public static final String PACKAGE_NAME = "com.telnevia.talk";

    public static final boolean DEBUG = false;
}
