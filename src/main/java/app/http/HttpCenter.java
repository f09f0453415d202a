/*
 * Holds one shared asynchronous Apache HTTP client, stored as a global attribute of AppStore, with
 * its cookie store, two task queues and a registry of requests grouped by owner tag. create builds
 * and registers the instance only when none exists; init starts the client and queues, and release
 * closes them. Requests reach the client and queues through the dispatcher: HttpItem calls onEvent
 * to add or remove itself under a tag, and handle to schedule its messages on the main-thread
 * queue or the worker queue. The static cancel stops every request registered for a tag. Server
 * certificates must be within their validity dates and must also pass the platform trust store.
 */
package app.http;

import android.util.Log;

import app.storage3.AppStore;

import ext.frame.AppUtils;
import ext.frame.MainHandler;
import ext.frame.TaskQueue2;
import ext.frame.WorkerHandler;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpCenter implements Closeable,DownloadConstants,X509TrustManager
{
	public final static String INSTANCE_KEY = "HttpCenter";

	private org.apache.http.client.CookieStore cookieStore;
	private org.apache.http.impl.nio.client.CloseableHttpAsyncClient client;
	private TaskQueue2 primaryQueue;
	private TaskQueue2 secondaryQueue;
	/**
	 * Set through setCookiesEnabled, which also copies the value into the debug field of a
	 * PersistentCookieStore.
	 */
	public boolean cookiesEnabled = false;

	public HttpCenter()
	{
		pendingByOwner = new HashMap<Object, ArrayList<HttpItem>>(20);
	}

	/**
	 * Maps an owner tag to its registered requests. Every access synchronizes on this map, and
	 * onEvent removes an entry once its list becomes empty.
	 */
	private HashMap<Object, ArrayList<HttpItem>> pendingByOwner;

	/**
	 * The list is removed under the lock and cancelled outside it. cancel(false) only clears each
	 * item's tag and does not unregister it, because the entry is already gone from the map.
	 */
	public static void cancel(Object tag)
	{
		if (tag == null) return;
		HttpCenter inst = getInstance();
		ArrayList<HttpItem> items;
		synchronized (inst.pendingByOwner)
		{
			items = inst.pendingByOwner.remove(tag);
		}//end synchronized
		if (items == null) return;

		for (HttpItem item : items)
		{
			item.cancel(false);
		}//end for
		items.clear();
	}

	public static HttpCenter create(org.apache.http.client.config.RequestConfig httpParams, org.apache.http.client.CookieStore cookieStore)
	{
		logError("createInstance");
		HttpCenter inst = getInstance();
		// Returns null, not the existing center, when one is already registered. Otherwise a new
		// center is initialized and stored under INSTANCE_KEY.
		if (inst != null) return null;
		inst = new HttpCenter().init(httpParams, cookieStore);
		AppStore.setGlobalAttribute(INSTANCE_KEY, inst);
		return inst;
	}

	/**
	 * The only trust manager in the TLS context is this object, so checkServerTrusted below
	 * decides every handshake. On failure the trace is printed and null is returned.
	 */
	private SSLContext createSslContext()
	{
		SSLContext ss = null;
		try
		{
			ss = SSLContext.getInstance("TLS");
			ss.init(null,new TrustManager[]{this},null);
		}//end try
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ss;
	}//end createSslContext

	public static void destroy()
	{
		logError("destroyInstance");

		AppStore.closeAttribute(INSTANCE_KEY);
	}//end destroy

	public static ArrayList<org.apache.http.cookie.Cookie> getCookies()
	{
		HttpCenter i = getInstance();
		return (ArrayList<org.apache.http.cookie.Cookie>)i.getCookieStore().getCookies();
	}

	public static RequestHandler currentDispatcher()
	{
		return getInstance().getDispatcher();
	}

	public static HttpCenter getInstance()
	{
		return (HttpCenter)AppStore.getGlobalAttribute(INSTANCE_KEY);
	}//end getInstance
	
	/**
	 * Does nothing until an instance exists.
	 */
	public static void setCookiesEnabled(boolean b)
	{
		HttpCenter inst = getInstance();
		if(inst==null)return;
		inst.cookiesEnabled = b;
		if (inst.cookieStore != null &&
			inst.cookieStore instanceof PersistentCookieStore)
		{
			((PersistentCookieStore)inst.cookieStore).debug = b;
		}//end if
	}//end setCookiesEnabled

	private static void logError(String s)
	{
		Log.e("HttpCenter", s);
	}//end logError

	/**
	 * The client and each queue are built only when null. A repeat call leaves parts that are
	 * already running untouched, and a call after release rebuilds all three.
	 */
	public HttpCenter init(org.apache.http.client.config.RequestConfig httpParams, org.apache.http.client.CookieStore cookieStore)
	{
		if (client == null)
		{
			if(httpParams==null)
			{
				// Defaults: 5000 ms to obtain a pooled connection, 5000 ms socket read timeout,
				// 3000 ms to connect.
				httpParams = org.apache.http.client.config.RequestConfig.custom().setConnectionRequestTimeout(5000).setSocketTimeout(5000).setConnectTimeout(3000).build();
			}//end if

			if(cookieStore==null)
			{
				// Without a supplied store, cookies persist in cks.db in the app files directory.
				// mkdirs makes sure the directory exists first.
				File f = AppUtils.getAppContext().getFilesDir();
				f.mkdirs();
				f = new File(f,"cks.db");
				cookieStore = new PersistentCookieStore(f.getAbsolutePath());
			}//end if
			this.cookieStore = cookieStore;
			
			client = org.apache.http.impl.nio.client.HttpAsyncClients.custom()
				.setDefaultRequestConfig(httpParams)
				.setDefaultCookieStore(cookieStore)
				.setSSLHostnameVerifier(org.apache.http.nio.conn.ssl.SSLIOSessionStrategy.getDefaultHostnameVerifier()) // the default (strict) verifier, never allow-all
				.setSSLContext(createSslContext())
				.useSystemProperties()
				.build();
			// The async client must be started before any request is executed on it.
			client.start();
		}//end if
		
		if(primaryQueue==null)
		{
			primaryQueue = new TaskQueue2(MainHandler.getSharedHandler());
		}
		if(secondaryQueue==null)
		{
			secondaryQueue = new TaskQueue2(WorkerHandler.getSharedHandler());
		}

		return this;
	}//end init

	public HttpCenter release()
	{
		if (client != null)
		{
			try
			{
				client.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}//end catch
			// getExecutor returns null until init builds a new client.
			client = null;
		}

		if (primaryQueue != null)
		{
			primaryQueue.cancelFor(null);
			// With the queue fields null, handle returns 0 and schedules nothing until init runs
			// again.
			primaryQueue = null;
		}
		if (secondaryQueue != null)
		{
			secondaryQueue.cancelFor(null);
			secondaryQueue = null;
		}

		return this;
	}//end release

	public org.apache.http.client.CookieStore getCookieStore()
	{
		return cookieStore;
	}

	@Override
	public void close() throws IOException
	{
		release();
	}//end close

	public RequestHandler getDispatcher()
	{
		return dispatcher;
	}//end getDispatcher

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// checkValidity throws CertificateExpiredException or CertificateNotYetValidException when
		// the current time is outside a certificate's dates.
		for(X509Certificate c:chain)
		{
			c.checkValidity();
		}
		// the chain must also lead to a certificate authority trusted by the platform
		if (chain.length > 0)
		{
			getPlatformTrustManager().checkServerTrusted(chain, authType);
		}
	}

	/**
	 * Builds a new default TrustManagerFactory on each call. init with a null KeyStore loads the
	 * platform's trusted authorities, and the first X509 manager found is returned. Setup failures
	 * are wrapped as CertificateException, so the handshake sees a single exception type.
	 */
	private static X509TrustManager getPlatformTrustManager() throws CertificateException
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore)null);
			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager) return (X509TrustManager)manager;
			}//end for
		}//end try
		catch(GeneralSecurityException e)
		{
			throw new CertificateException(e);
		}
		throw new CertificateException("no platform trust manager");
	}//end getPlatformTrustManager

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return new X509Certificate[0];
	}

	private RequestHandler dispatcher = new RequestHandler()
	{
		@Override
		public org.apache.http.nio.client.HttpAsyncClient getExecutor()
		{
			return client;
		}

		@Override
		public void onEvent(Object tag, HttpItem item, boolean add)
		{
			// The first add for a tag creates its list, with room for 4 items. A remove that
			// empties the list drops the tag, so a later cancel(tag) finds nothing to do.
			synchronized (pendingByOwner)
			{
				ArrayList<HttpItem> items;
				if (add)
				{
					items = pendingByOwner.get(tag);
					if (items == null)
					{
						items = new ArrayList<HttpItem>(4);
						pendingByOwner.put(tag, items);
					}//end if
					items.add(item);
				}//end if
				else
				{
					items = pendingByOwner.get(tag);
					if (items == null) return;
					items.remove(item);
					if (items.size() == 0) pendingByOwner.remove(tag);
				}//end else
			}//end synchronized
		}//end onEvent

		@Override
		public int handle(int action, Object obj, TaskQueue2.TaskCallback handle, int option, int delay)
		{
			// Bit 0x100 of option selects the worker queue, and the low byte selects the
			// operation. Example: HttpItem sends MSG_RETRY with 257 (0x101), meaning the worker
			// queue with operation 1.
			TaskQueue2 queue = (option & 0x100) == 0 ?
				primaryQueue :
				secondaryQueue;
			// Before init, or after release, the queue is null and 0 is returned.
			if (queue == null) return 0;
			switch (option & 0xff)
			{
			case 0:
				option=queue.schedule(action, 0, obj, handle, delay);
				break;//schedule
			case 1:
				{
					// Operation 1 schedules only when no task with this action is already queued
					// for the handle. Otherwise it returns 0, which collapses repeated progress or
					// retry messages into one.
					int index = queue.indexOfTask(action, handle);
					if(index<0)
					{
						option=queue.schedule(action, 0, obj, handle, delay);

					}else
					{
						option=0;
					}
				}
				break;//schedule only if not already queued
			case 2:
				queue.removeOne(action, handle);
				break;//remove the action for handle
			case 3:
				queue.cancelFor(handle);
				break;//cancel all for handle
			case 4:
				queue.removeOne(action, handle);
				option=queue.schedule(action, 0, obj, handle, delay);
				break;//remove the action for handle, then schedule it
			case 5:
				queue.cancelFor(handle);
				option=queue.schedule(action, 0, obj, handle, delay);
				break;//cancel all for handle, then schedule
			}//end switch
			// options that schedule nothing return the option unchanged
			return option;
		}
	};//end RequestHandler
}//end HttpCenter
