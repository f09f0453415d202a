/*
 * Compile-time constants for a release build: debug flag off, application id and build type.
 */
package app.buildinfo;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.telnevia.talkcore";
    public static final String BUILD_TYPE = "release";
}
