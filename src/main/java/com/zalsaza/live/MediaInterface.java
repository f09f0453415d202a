/*
 * Singleton bridge between Java and a native media library, whose two shared libraries are loaded
 * in the static block. initialize must be called once with a Context before the other instance
 * methods: it stores the Context, hands audio objects to native code, starts a TaskQueue, finds
 * the app's native lib directory and calls InitMediaLibrary, whose returned handle in
 * mMediaInterfaceCtx marks success. uninitialize tears all of this down and clears the fields, so
 * initialize can run again. logText and the queue helpers forward to YCLog and the TaskQueue, and
 * the network helpers query Android connectivity through the stored Context.
 */
package com.zalsaza.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.NetworkUtils;
import com.zalsaza.live.utils.TaskQueue;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.glutils.tools.GLVersionUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class MediaInterface {
	/**
	 * Tag under which logText writes every native message.
	 */
	static final String TAG = "ZalsaZaLive";
	
	/*
	 * Log levels handled by logText.
	 */
	static final int kLogTrace   = 0;
	static final int kLogDebug   = 1;
	static final int kLogInfo    = 2;
	static final int kLogWarning = 3;
	static final int kLogError   = 4;
	static final int kLogAssert  = 5;
	
	/**
	 * Handle returned by InitMediaLibrary; initialize counts it as valid only when it is above
	 * zero, and 0 means not initialized.
	 */
	private long mMediaInterfaceCtx;
	/**
	 * Created lazily by getInstance and never replaced, so isLibraryLoaded inspects the same
	 * object.
	 */
	private static MediaInterface sInterfaceInstance = null;
	
	private String mMedialibraryPath;
	private Context mContext;
	private ChannelSession mChannelSession;
    private TaskQueue mTaskQueue ;
	
	private MediaInterface() {
		mMediaInterfaceCtx = 0;
		mMedialibraryPath = null;
		mContext = null;
		mChannelSession = null;
		mTaskQueue = null;
	}

	/**
	 * libPath may be null, as tryInitMediaLibrary passes it when no lib directory was found.
	 */
	private native long InitMediaLibrary(int buildVersion, byte[] libPath, byte[] permissionJson);
	private native int DeinitMediaLibrary();
	
	private native boolean NativeSetAndroidAudioDeviceObjects(Context context);
	
	private static native int GetSdkVersion();

    private native int HandleAppBecomeForeground();

    private native int HandleAppGotoBackground();

    /**
     * Tries nativeLibraryDir first and the "lib" folder beside the files dir second, keeping a
     * candidate only if it exists on disk. A found path is given a trailing separator, so "/a/lib"
     * becomes "/a/lib/"; null is returned when neither candidate exists.
     */
    private String GetLibraryPath() {
        YCLog.debug(this, "PLATFORM_VERSION = %d", Build.VERSION.SDK_INT);

        String  libPath = getNativeLibDir();

        if (!isValidLibDir(libPath)) {
            libPath = getGlobalLibDir();
        }

        if (!isValidLibDir(libPath)) {
            libPath = null;
            YCLog.error(this, "Failed to find lib dir.");
        }

        if (libPath != null && ! libPath.endsWith(File.separator)) {
            libPath = libPath + File.separator;
        }

        return libPath;
    }



	/**
	 * kLogError and kLogAssert both go to the error log; a level outside 0 to 5 matches no case
	 * and the message is dropped.
	 */
	private void logText(int level, int moduleId, String text) {
		switch (level) {
		case MediaInterface.kLogError:
		case MediaInterface.kLogAssert:
			YCLog.error(TAG, "[module:%d] E: %s", moduleId, text);
			break;
		case MediaInterface.kLogWarning:
			YCLog.warn(TAG, "[module:%d] W: %s", moduleId, text);
			break;
		case MediaInterface.kLogInfo:
			YCLog.info(TAG, "[module:%d] I: %s", moduleId, text);
			break;
		case MediaInterface.kLogDebug:
			YCLog.debug(TAG, "[module:%d] D: %s", moduleId, text);
			break;
		case MediaInterface.kLogTrace:
			YCLog.verbose(TAG, "[module:%d] V: %s", moduleId, text);
			break;
		}
	}

	public static int getSdkVersion() {
		return GetSdkVersion();
	}
	  
	/**
	 * "mediacodec" is loaded before "ZalsaZaLive", following the comment inside this block.
	 */
	static
	{
	      // This library should be loaded firstly.
	      System.loadLibrary("mediacodec");
	      System.loadLibrary("ZalsaZaLive");
	}

	@SuppressLint("UseSparseArrays")
	public boolean initialize(Context context, byte[] permissionJson) {
        // A second call does not re-initialize, because mContext is already set; it reports
        // whether the first native init succeeded.
        if (mContext != null) {
            YCLog.info(MediaInterface.this, "mediainterface init mContext no null");
            return this.mMediaInterfaceCtx > 0;
        }
        // Must be set before GetLibraryPath, since getNativeLibDir and getGlobalLibDir both read
        // mContext.
        mContext = context;

		NativeSetAndroidAudioDeviceObjects(context);
		
		YCLog.debug(this, "InitTaskQueue");
		// The queue is started before the native init, so the queue helpers have a live queue from
		// then on.
		this.mTaskQueue = new TaskQueue();
		this.mTaskQueue.startQueue();

		int buildVersion = Build.VERSION.SDK_INT;

		String libPath = GetLibraryPath();
		if (libPath == null) {
            YCLog.info(this,"Library path is null");
        } else {
            YCLog.info(this,"Library path: %s", libPath);
        }

        tryInitMediaLibrary(buildVersion, libPath,permissionJson);
		
		if (this.mMediaInterfaceCtx <= 0) {
			YCLog.error(this, "Init media library failed.");
		}

		return this.mMediaInterfaceCtx > 0;
	}

    /**
     * The path is turned into bytes with the platform default charset. Any Exception resets the
     * handle to 0, but an Error such as UnsatisfiedLinkError is not caught and reaches the caller.
     */
    public void tryInitMediaLibrary(int buildVersion, String libPath,byte[] permissionJson) {
        try {
            if(libPath == null) {
                this.mMediaInterfaceCtx = InitMediaLibrary(buildVersion, null,permissionJson);
            }else
            {
                this.mMediaInterfaceCtx = InitMediaLibrary(buildVersion, libPath.getBytes(),permissionJson);
            }
        } catch(Exception e) {
            this.mMediaInterfaceCtx = 0;
            YCLog.error(this,"InitMediaLibrary failed!");
        }
    }
    /**
     * Returns false before getInstance has run or while the handle is 0; it tests only whether the
     * handle is nonzero.
     */
    public static boolean isLibraryLoaded() {
	    if(MediaInterface.sInterfaceInstance == null) {
	        return false;
        }
        if(MediaInterface.sInterfaceInstance.mMediaInterfaceCtx == 0) {
	        return false;
        }
	    return true;
    }

	/**
	 * Calls the native deinit first and only then detaches the audio objects and clears the
	 * fields. Only a native result of 0 returns true; a negative result is logged, and a positive
	 * one is neither logged nor reported as success.
	 */
	public boolean uninitialize() {
		int result = DeinitMediaLibrary();

		NativeSetAndroidAudioDeviceObjects(null);			
		if (result < 0) {
			YCLog.error(this, "Deinit media library failed.");
		}
		
		this.mMediaInterfaceCtx = 0;
		this.mContext = null;
		this.mChannelSession = null;

		if(this.mTaskQueue != null){
			this.mTaskQueue.release();
			this.mTaskQueue = null;
		}

		return (result == 0);
	}


	/**
	 * Lazy creation on first call; later calls return the same instance.
	 */
	public static MediaInterface getInstance() {
		if (sInterfaceInstance == null) {
			sInterfaceInstance = new MediaInterface();
		}

		return sInterfaceInstance;
	}

	/**
	 * cancelTask and the two methods below log instead of acting when the queue is null, that is
	 * before initialize or after uninitialize.
	 */
	private void cancelTask(long id) {
		if (this.mTaskQueue != null) {
			this.mTaskQueue.cancelTask(id); 
		} else {
			YCLog.info(this, "[failed] failed to call MediaInterface.cancelTask");
		}
	}
	
	private void putToExecutor(long id, int datatype, int content_len, int content_ptr) {
		if (this.mTaskQueue != null) {
			this.mTaskQueue.putToExecutor(id, datatype, content_len, content_ptr); 
		} else {
			YCLog.info(this, "[failed] failed to call MediaInterface.putToExecutor");
		}
	}

	private void putToQueue(long id, int datatype, int content_len, int priority, int content_ptr) {
		if (this.mTaskQueue != null) {
			// TaskQueue takes priority last, so priority and content_ptr swap places between this
			// method's parameters and the call.
			this.mTaskQueue.putToQueue(id, datatype, content_len, content_ptr, priority); 
		} else {
			YCLog.info(this, "[failed] failed to call MediaInterface.putToQueue");
		}
	}

	
	/**
	 * The session is built once; a later call returns it and ignores its netHandler. The GL
	 * version hold and the async Hw264Config load also run only on that first creation and read
	 * mContext, so initialize should come first. uninitialize clears the session, so the next call
	 * builds a fresh one.
	 */
	public ChannelSession getChannelSession(Handler netHandler) {
		if (this.mChannelSession == null) {
			this.mChannelSession = new ChannelSession(netHandler);

            GLVersionUtils.holdGLVersion(mContext);

            Hw264Config.HoldChannelSession(mChannelSession);
            Hw264Config hw264Config = new Hw264Config();
            hw264Config.AsyncLoad(mContext);
        }

        return this.mChannelSession;
    }
	
	private int packAddress(byte[] addr) {
		int intAddress = 0;
		final int kOffset = 8;
		for (int i = 0; i < 4; ++i) {
			intAddress <<= kOffset;
			intAddress |= (int) (addr[i] & 0xFF);
		}
		
		return intAddress;
	}

	private boolean isValidLibDir(String libDir) {
		if (null == libDir) {
			return false;
		}

		File f = new File(libDir);

		return f.exists();
	}
	
    /**
     * Reads the Wi-Fi address only when Wi-Fi is active and netType is 1; an active mobile network
     * returns -1 at once, and any other case falls through to scanning the network interfaces.
     */
    public synchronized int getLocalAddress(int netType) {
        int ipAddress = -1;
        try {
            ConnectivityManager connManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && netType == 1) {
                    WifiManager manager = (WifiManager)this.mContext.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = manager.getConnectionInfo();
                    ipAddress = info.getIpAddress();
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    YCLog.error(this, "Not Support yet");
                    return -1;
                }
            }

            if (ipAddress <= 0) {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                        .hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                            .hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            ipAddress = packAddress(inetAddress.getAddress());
                            break;
                        }
                    }
                    if (ipAddress > 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions, such as a null mContext before initialize, are printed, and the method
            // returns whatever ipAddress held, -1 if nothing was found.
            e.printStackTrace();
        }
        return ipAddress;
    }

    /**
     * Reads ApplicationInfo.nativeLibraryDir by reflection; any failure is logged and yields null,
     * which makes GetLibraryPath fall back to getGlobalLibDir.
     */
    private String getNativeLibDir() {
        PackageInfo packageInfo;
        ApplicationInfo applicationInfo;
        try {
            String pkgName = mContext.getPackageName();
            packageInfo = mContext.getPackageManager().getPackageInfo(pkgName, 0);
            Field field = ApplicationInfo.class.getField("nativeLibraryDir");
            applicationInfo = packageInfo.applicationInfo;
            return (String) field.get(applicationInfo);
        } catch (Exception e) {
            YCLog.error(this, "Cant get field for native lib dir", e);
            return null;
        }
    }

    private int getNetworkType() {
        final int netType = NetworkUtils.getMyNetworkType(mContext);
        return netType;
    }

    /**
     * Builds the "lib" directory beside the app's files dir; it returns null when there is no
     * Context, no files dir, or File construction throws.
     */
    private String getGlobalLibDir() {
        if (mContext == null)
            return null;

        String libDir;
        String pkgDir;

        File pkgFile = mContext.getFilesDir();
        if (pkgFile == null) {
            YCLog.error(this, "in getGlobalLibDir dir for context is null");
            return null;
        }

        try {
            pkgDir = pkgFile.getParent();
            libDir = new File(pkgDir, "lib").getAbsolutePath();
        } catch (Exception e) {
            YCLog.error(this, "Failed to new File in getGlobalLibDir.");
            return null;
        }

        return libDir;
    }

    /**
     * Returns a Wi-Fi level from 0 to 4, derived from RSSI in five buckets, only when Wi-Fi is
     * active and netType is 1. Every other case, including exceptions, returns -1.
     */
    public synchronized int getSignalLevel(int netType) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && netType == 1) {
                    WifiManager wifiManager = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
                    int rssi = wifiManager.getConnectionInfo().getRssi();
                    int signalLevel = WifiManager.calculateSignalLevel(rssi, 5);
                    YCLog.debug(this, "getSignalLevel %d", signalLevel);
                    return signalLevel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Both lifecycle hooks forward straight to native code and discard its int result.
     */
    public void handleAppBackgroundEvent(){
	    HandleAppGotoBackground();
	}

	public void handleAppForegroundEvent(){
	    HandleAppBecomeForeground();
    }
}
