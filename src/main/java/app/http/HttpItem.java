/*
 * Describes one HTTP request and runs it on the client supplied by its RequestHandler, turning
 * each outcome into a message that the handler queues back to onTask. execute builds a GET or POST
 * producer and a buffered or file consumer from mode, and keeps the Future so cancel can stop it.
 * The response callback queues MSG_COMPLETE or MSG_ERROR, or MSG_RETRY for connection failures
 * while retries remain. onTask then reads the body and calls the listener as an ErrorCallback,
 * DataCallback or ProgressCallback. A non-null tag registers the item with the handler so owners
 * can cancel requests as a group. setDispatcher must come before any call that dispatches or
 * registers.
 */
package app.http;

import android.util.Log;

import app.storage3.CodedException;

import ext.frame.TaskQueue2;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.Future;

/**
 * HTTP request with retries on connection failures, optional gzip,
 * resumable file downloads and url-encoded or multipart POST.
 */

public class HttpItem implements DownloadConstants.FullCallback,TaskQueue2.TaskCallback,DownloadConstants
{
	
	/**
	 * These codes (1000 to 1004) also serve as task actions on the queue, so removing or
	 * deduplicating a task tells them apart by action.
	 */
	public static final int
		MSG_COMPLETE = 0x3e8,
		MSG_ERROR = 0x3e9,
		MSG_PROGRESS = 0x3ea,
		MSG_RETRY = 0x3eb,
		MSG_CANCEL = 0x3ec;

	protected int category;
	protected Object tag;
	protected String url;
	protected File file;
	/**
	 * Default 1 means a POST with a buffered response, following the layout described at setMode.
	 */
	protected int mode=1;
	protected RequestParams params;
	/**
	 * Byte position a download resumes from. A negative value makes prepareResume load it from the
	 * transfer state file.
	 */
	protected long offset= 0;
	/**
	 * Each MSG_RETRY uses one retry, including the first start through retry().
	 */
	protected int retriesLeft = 5;
	/**
	 * Earliest time, in ms, for the next attempt. It is set one second after each attempt starts.
	 */
	protected long retryAt = 0;
	protected String charset = "UTF-8";
	/**
	 * range[0] is the amount done and range[1] the total passed to onProgress. setRange keeps the
	 * total at 1 or more.
	 */
	protected long[] range;
	/**
	 * setListener maps null back to this item, whose own callbacks do nothing.
	 */
	protected BaseCallback listener = this;
	protected boolean cancelled = false;
	protected boolean logEnabled=true;
	protected Future<HttpResponse> future;  //数据临界区
	protected RequestHandler callbackDispatcher;

	
	
	public HttpItem setCategory(int t){category=t;return this;}
	public HttpItem setTag(Object t){tag=t;return this;}
	//low byte: 0 GET, 1 POST; high byte: 0 buffered response, 256 file download
	public HttpItem setMode(int t){mode=t;return this;}
	public HttpItem setListener(BaseCallback t){listener=(t==null?this:t);return this;}
	public HttpItem setRetryCount(int t){retriesLeft=t;return this;}
	public HttpItem setCharset(String t){charset=t;return this;}
	public HttpItem setUrl(String t)
	{
		url = (t!=null)?t.trim():null;
		return this;
	}
	
	//返回上次的future
	private synchronized Future<HttpResponse> swapFuture(Future<HttpResponse> newVal)
	{
		// Swapping under the item's lock means only the caller that takes the future out cancels
		// it.
		Future<HttpResponse> t = future;
		future = newVal;
		return t;
	}//end swapFuture

	public void cancel(boolean removeTag)
	{	
		// The flag is set first so that queued messages are dropped in onTask. The future goes out
		// as MSG_CANCEL with option 256, which is operation 0 on the worker queue, so the cancel
		// runs off the caller's thread.
		cancelled = true;
		Future<HttpResponse> future = swapFuture(null);
		if(future!=null)
		{
			dispatch(MSG_CANCEL, future, 256);
		}
		
		if(tag!=null)
		{
			if(removeTag)
			{
				unregister(false);
			}
			else
			{
				tag = null;
			}
		}//end if
	}//end cancel
	
	//cancels the given future. return false if it is null.
	protected boolean cancelFuture(Object future)
	{
		if(future==null)return false;
		Future ft = (Future)future;
		// BasicFuture is cancelled with its own no-argument cancel. Other futures get
		// cancel(true), which allows the running task to be interrupted.
		if(ft instanceof org.apache.http.concurrent.BasicFuture)
		{
			((org.apache.http.concurrent.BasicFuture)ft).cancel();
		}else
		{
			ft.cancel(true);
		}
		return true;
	}//end cancelFuture

	protected void log(String message, Throwable e)
	{
		if(logEnabled)
		{
			Log.e("ZHttpItem", "" + this + "[" + url + "]" + message);
			if(e!=null)e.printStackTrace();
		}
	}//end log
	
	protected void addEncodingHeader(HttpUriRequest msg)
	{
		// Adds Accept-Encoding: gzip only when enabled and only if the request has no such header
		// yet.
		if(!gzipEnabled)return;
		if(!msg.containsHeader(acceptEncodingHeader))
		{
			msg.addHeader(acceptEncodingHeader,gzipEncoding);
		}//end if
	}//end addEncodingHeader
	
	protected void decompressIfGzip(HttpResponse res)
	{
		// Wraps the entity in GzipResponse when any Content-Encoding element names gzip, in any
		// case. Entities without that header are left as they are.
		HttpEntity entity = res.getEntity();
		if(entity==null)return;
		org.apache.http.Header enc = entity.getContentEncoding();
		if(enc==null)return;
		for (org.apache.http.HeaderElement he : enc.getElements()) {
			String nm = he.getName();
			if(nm.equalsIgnoreCase(gzipEncoding))
			{
				res.setEntity(new GzipResponse(entity));
				break;
			}
		}//end for
	}//end decompressIfGzip
	
	public HttpItem setFile(String file,long offset)
	{
		this.file = new File(file);
		this.offset = offset;
		return this;
	}//end setFile

	/**下载文件，需要指定文件和偏移量*/
	protected void prepareResume()
	{
		// Only file downloads (high byte 256) resume. The checks run in this order. A missing
		// file, or an offset past its length, restarts at 0: offset 500 with a 300-byte file gives
		// 0. A positive range[0] whose range[1] equals the file length becomes the offset. A
		// negative offset is read from TransferState, whose validate deletes a mismatched file and
		// resets to 0.
		if((mode&0xff00)!=256)return;
		if(range==null)
		{
			range = new long[2];
			range[1]=1;
		}
		if(!file.exists()||(offset>0&&offset>file.length()))
		{
			offset=0;
			range[0]=0;
			range[1]=1;
		}else
		if(range[0]>0&&range[1]>0&&range[1]==file.length())
		{
			offset = range[0];
		}//end else if
		else
		if(offset<0)
		{
			TransferState ts = new TransferState(file,true);
			offset = ts.getOffset();
			ts.closeStream();
		}//end if
	}//end prepareResume

	@Override
	public void onTask(int action, int option, Object obj)
	{
		switch(action)
		{
		case MSG_COMPLETE:
			// Messages that arrive after cancel are ignored, so a response still waiting in the
			// queue is not delivered.
			if (cancelled || listener == null) return;
			HttpResponse res = (HttpResponse)obj;
			int code;
			String content;
			{
				decompressIfGzip(res);
				code = res.getStatusLine().getStatusCode();
				BaseCallback dc = listener;
				// ErrorCallback is tested first, so a listener implementing both interfaces gets
				// only onError. A failure while reading the body still calls it, with null content
				// and the exception.
				if (dc instanceof ErrorCallback)
				{
					try
					{
						// Buffered mode decodes the body with charset. File mode passes an empty
						// string and reads no body.
						content = (mode & 0xff00) == 0 ? EntityUtils.toString(res.getEntity(), charset) : "";
						((ErrorCallback)listener).onError(this, code, content, null);
					}
					catch (Exception e)
					{
						log("IA_Complete", e);
						((ErrorCallback)listener).onError(this, code, null, e);
					}//end catch
				}//end if
				else
				if(dc instanceof DataCallback)
				{
					byte[] content2;
					try
					{
						// DataCallback receives the raw bytes, and charset is not applied.
						content2 = EntityUtils.toByteArray(res.getEntity());
						((DataCallback)listener).onData(this, code, content2, null);
					}
					catch (Exception e)
					{
						log("IA_Complete", e);
						((DataCallback)listener).onData(this, code, null, e);
					}//end catch
				}//end else if
			}//end if
			// Runs whatever the status code; this clears the tag and removes the item from its
			// owner.
			unregister(false);
			break;
		case MSG_ERROR:
			if (cancelled) return;
			BaseCallback listener = this.listener;
			if (listener == null) return;
			// The object carries the exception, and the code reported is 0.
			Exception e = (Exception)obj;
			if (listener instanceof ErrorCallback)
			{
				((ErrorCallback)listener).onError(this, 0, null, e);
			}
			else if (listener instanceof DataCallback)
			{
				((DataCallback)listener).onData(this, 0, null, e);
			}//end if
			unregister(false);
			break;
		case MSG_PROGRESS:
			if (cancelled) return;
			listener = this.listener;
			if (listener == null) return;
			if (listener instanceof ProgressCallback)
			{
				((ProgressCallback)listener).onProgress(this, range[0], range[1]);
			}
			break;
		case MSG_RETRY:
			if (cancelled || this.listener == null) return;
			retriesLeft --;
			log("request,retry count left:" + retriesLeft, null);
			try
			{
				// Set before execute, so failed can hold the next attempt until one second after
				// this one started.
				retryAt = System.currentTimeMillis() + 1000;
				execute();
			}
			catch (Exception ex)
			{
				// An exception thrown while starting the request is sent as MSG_ERROR on the main
				// queue (option 0).
				dispatch(MSG_ERROR, ex, 0);
			}
			break;
		case MSG_CANCEL:
			cancelFuture(obj);
			break;
		}//end switch
	}//end onTask

	public RequestHandler getDispatcher()
	{
		return callbackDispatcher;
	}//end getDispatcher

	/**
	 * The flag is passed as onEvent's add argument. True adds the item under its tag and keeps the
	 * tag. False removes the item and clears the tag, so later calls return at once.
	 */
	protected void unregister(boolean requestCompleted)
	{
		Object tag = this.tag;
		if (tag == null) return;
		if (!requestCompleted) this.tag = null;
		callbackDispatcher.onEvent(tag, this, requestCompleted);
	}//end unregister

	protected int dispatch(int type, Object data, int mode) {
		// The delay is always 0; failed calls handle directly when it needs a delay.
		return callbackDispatcher.handle(type, data, this, mode,0);
	}//end dispatch

	@Override
	public void onError(HttpItem item, int code, String content, Exception e) {}

	@Override
	public void onData(HttpItem item, int code, byte[] content, Exception e) {}

	@Override
	public void onProgress(HttpItem item, long progressed, long total) {}

	public File getFile() {
		return file;
	}//end getFile

	public int getCategory() {
		return category;
	}


	public HttpItem setDispatcher(RequestHandler dispatcher)
	{
		this.callbackDispatcher = dispatcher;
		return this;
	}//end setDispatcher


	public RequestParams getParams()
	{
		if(params==null)
		{
			params = new RequestParams();

		}//end if
		return params;
	}

	public String getUrl() {
		return url;
	}


	public void setRange(long start,long end)
	{
		// An end of 0 becomes 1, and an end below start is raised to start. Example: setRange(200,
		// 0) stores 200 of 200. Progress uses option 1, main queue only if not already queued, so
		// bursts of updates collapse into one.
		if(range==null)range=new long[2];
		if(end==0)end = 1;
		if(end<start)end=start;
		range[0]=start;
		range[1]=end;
		if(listener!=null&&
				listener instanceof ProgressCallback)
			dispatch(MSG_PROGRESS, null, 1);
	}//end setRange
	/**
	 * Builds the request producer for the current mode; null for an unknown mode.
	 * POST with file parameters becomes a multipart request.
	 */
	protected org.apache.http.nio.protocol.HttpAsyncRequestProducer buildRequest()
	{
		org.apache.http.nio.protocol.HttpAsyncRequestProducer outObj;
		switch(mode&0xff)
		{
		case 0:
			org.apache.http.client.methods.HttpGet getReq;
			{
				// For GET, the text parameters go into the query string.
				String requestUrl = (params!=null)?params.buildUrl(url):url;
				getReq = new org.apache.http.client.methods.HttpGet(requestUrl);
			}
			if(offset>0&&
				(mode&0xff00)==256)
			{
				// bytes=offset- asks the server for everything from offset to the end. It is sent
				// only for downloads with a positive offset.
				getReq.addHeader("Range",String.format("bytes=%d-",offset));
			}//end if
			addEncodingHeader(getReq);
			outObj = org.apache.http.nio.client.methods.HttpAsyncMethods.create(getReq);
			break;
		case 1:
			org.apache.http.client.methods.HttpPost postReq = new org.apache.http.client.methods.HttpPost(url);
			RequestParams param = params;
			if(param!=null&&
				param.fileParams!=null&&
				param.fileParams.size()!=0)
			{
				if(range==null)range=new long[2];
				// A multipart upload resets progress to 0 of 1 before the upload starts.
				range[0] = 0;
				range[1] = 1;
				addEncodingHeader(postReq);
				outObj = new FileUploadProducer(this,postReq);
			}//end if
			else
			{
				try
				{
					// The form is always encoded as UTF-8, whatever charset is set. If building
					// the entity fails, the POST is sent with no body.
					if(param!=null&&param.textParams.size()>0)
						postReq.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(param.toNameValuePairs(),"UTF-8"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				addEncodingHeader(postReq);
				outObj = org.apache.http.nio.client.methods.HttpAsyncMethods.create(postReq);
			}//end else
			break;
		// A low byte other than 0 or 1 yields no producer.
		default:return null;
		}//end switch
		return outObj;
	}//end buildRequest

	protected org.apache.http.nio.protocol.HttpAsyncResponseConsumer<HttpResponse> buildResponseHandler()
	{
		org.apache.http.nio.protocol.HttpAsyncResponseConsumer<HttpResponse> handler;
		switch(mode&0xff00)
		{
		case 0:
			handler = org.apache.http.nio.client.methods.HttpAsyncMethods.createConsumer();
			break;
		case 256:
			handler = new FileDownloadHandler(this,file);
			break;
		default:
			handler = null;
			break;
		}//end switch
		return handler;
	}//end buildResponseHandler

	public void retry()
	{
		cancelled = false;
		// Registers the item under its tag, then queues MSG_RETRY on the worker queue. Starting a
		// request this way uses one of retriesLeft, because MSG_RETRY decrements it before
		// execute.
		unregister(true);
		dispatch(MSG_RETRY, null, 257);
	}//end retry

	protected void execute()
	{
		Future<HttpResponse> oldFuture = swapFuture(null); //保证同一时刻 只有一个下载
		cancelFuture(oldFuture);  //发现future不为空，说明正在下载，取消后才可开始下一次
		prepareResume();
		// The producer and consumer are rebuilt for each attempt, so a retry picks up the offset
		// from prepareResume.
		oldFuture = callbackDispatcher.getExecutor().execute(buildRequest(), buildResponseHandler(), responseCallback);
		swapFuture(oldFuture);
	}//end execute

	protected org.apache.http.concurrent.FutureCallback<HttpResponse> responseCallback = new org.apache.http.concurrent.FutureCallback<HttpResponse>()
	{
		@Override
		public void failed(Exception ex)
		{
			log("failed:", ex);
			if (future != null) swapFuture(null); //允许retry
			if (cancelled || listener == null) return;
			// connection-level failures are retried
			if (retriesLeft > 0 &&
				(ex instanceof org.apache.http.conn.ConnectTimeoutException ||
				ex instanceof org.apache.http.conn.HttpHostConnectException ||
				ex instanceof ConnectException ||
				ex instanceof UnknownHostException
				||(ex instanceof CodedException && ((CodedException)ex).code == 4099)
				))
			{
				// Failures within a second of the attempt's start wait out the rest of that
				// second; later ones retry at once. Example: a failure 300 ms in schedules
				// MSG_RETRY with about 700 ms delay.
				long timeLeft = retryAt - System.currentTimeMillis();
				if (timeLeft < 0) dispatch(MSG_RETRY, null, 257);
				else callbackDispatcher.handle(MSG_RETRY, null, HttpItem.this, 257, (int)(timeLeft));
			}//end if
			else
			{
				// Other failures, or any failure once retries run out, are reported as MSG_ERROR
				// on the main queue.
				dispatch(MSG_ERROR, ex, 0);
			}//end else
		}//end failed

		@Override
		public void cancelled()
		{
			log("cancelled:" + this + url, null);
			if (future != null) swapFuture(null);
			// Cancellation only unregisters the item; no listener method is called.
			unregister(false);
			if (cancelled || listener == null) return;
		}//end cancelled

		@Override
		public void completed(HttpResponse response)
		{
			log("completed", null);
			if (future != null) swapFuture(null); //允许retry
			if (cancelled || listener == null) return;
			// The response is read in onTask on the main queue, not on the client's thread.
			dispatch(MSG_COMPLETE, response, 0);
		}//end completed
	};//end responseCallback

	protected boolean gzipEnabled = false;
	public final static String acceptEncodingHeader = "Accept-Encoding";
	public final static String gzipEncoding = "gzip";
}//end HttpItem
