/*
 * Tracks whether the device is on Wi-Fi, mobile data or no network, and broadcasts a notification
 * whenever that state changes. After register, each connectivity broadcast triggers refresh, which
 * checks Wi-Fi before mobile and passes the result to updateNetworkType. That method posts the old
 * and new types only when they differ. The static getNetworkType does the same check without
 * touching state or sending anything.
 */
package app.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ext.frame.NotifyCenter;

public class NetLis extends BroadcastReceiver {
	public static final String NETWORK_CHANGED = "network_changed";
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;
	private Context registeredContext;
	/**
	 * Starts at -1, which matches none of the type constants, so the first refresh always sends a
	 * notification.
	 */
	private int networkType = -1;

	public static int getNetworkType(Context context) {
		int result = TYPE_NONE;

		ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr == null) {
			return TYPE_NONE;
		}

		// Wi-Fi is checked first, so when both links are connected the result is Wi-Fi.
		NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((netInfo != null) && (netInfo.isConnected())) {
			return TYPE_WIFI;
		}

		netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ((netInfo != null) && (netInfo.isConnected())) {
			return TYPE_MOBILE;
		}

		return result;
	}

	private void updateNetworkType(int type) {
		if (networkType == type) {
			return;
		}

		// The payload holds the previous type and then the new one, for example [1, 0] when Wi-Fi
		// drops and no mobile link is up.
		int[] data = new int[2];
		data[0] = networkType;
		data[1] = type;
		networkType = type;
		NotifyCenter.sendReplacing(NETWORK_CHANGED, data);
	}

	public void unregister() {
		// Does nothing unless the receiver is registered, so a repeated call does not unregister
		// twice.
		if (registeredContext == null) {
			return;
		}

		registeredContext.unregisterReceiver(this);
		registeredContext = null;
	}

	public void refresh(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((netInfo != null) && (netInfo.isConnected())) {
			updateNetworkType(TYPE_WIFI);
			return;
		}

		netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ((netInfo != null) && (netInfo.isConnected())) {
			updateNetworkType(TYPE_MOBILE);
			return;
		}

		updateNetworkType(TYPE_NONE);
	}

	public void register(Context context) {
		// A second call while registered is ignored. The stored context is the one unregister
		// later uses.
		if (registeredContext != null) {
			return;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, filter);
		registeredContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every connectivity broadcast re-reads the state, and updateNetworkType drops results
		// that have not changed.
		refresh(context);
	}
}
