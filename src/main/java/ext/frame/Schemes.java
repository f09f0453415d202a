/*
 * Shared keys under which global attributes are stored.
 */
package ext.frame;

public interface Schemes {
    public final static String HTTP_KEY="http";
    public final static String APP_KEY="app";
}
