/*
 * Constants: a minimum update interval of 5 * 60 * 1000 = 300000 ms, held as a long, and a
 * provider string.
 */
package app.location.constants;

public final class LocationConstants {
	public final static long MIN_UPDATE_INTERVAL_MS = 5 * 60 * 1000L;

    public static final String PROVIDER = "android";
}
