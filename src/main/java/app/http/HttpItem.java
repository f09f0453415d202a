package app.http;

import android.util.Log;

import app.storage3.CodedException;

import ext.frame.TaskQueue2;

import c.a.b.n;
import c.a.b.p0.m.o;
import c.a.b.w;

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
	 * Task actions passed through TaskQueue2. MSG_CANCEL and MSG_RETRY go to the worker queue
	 * through mode 256 or 257; the others go to the main queue.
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
	protected int mode=1;
	protected RequestParams params;
	protected long offset= 0;
	protected int retriesLeft = 5;
	protected long retryAt = 0;
	protected String charset = "UTF-8";
	protected long[] range;
	protected BaseCallback listener = this;
	protected boolean cancelled = false;
	protected boolean logEnabled=true;
	protected Future<w> future;  //数据临界区
	protected RequestHandler callbackDispatcher;

	
	
	public HttpItem setCategory(int t){category=t;return this;}
	public HttpItem setTag(Object t){tag=t;return this;}
	//low byte: 0 GET, 1 POST; high byte: 0 buffered response, 256 file download
	public HttpItem setMode(int t){mode=t;return this;}
	/**
	 * A null listener falls back to this item, whose callbacks do nothing.
	 */
	public HttpItem setListener(BaseCallback t){listener=(t==null?this:t);return this;}
	public HttpItem setRetryCount(int t){retriesLeft=t;return this;}
	public HttpItem setCharset(String t){charset=t;return this;}
	public HttpItem setUrl(String t)
	{
		url = (t!=null)?t.trim():null;
		return this;
	}
	
	//返回上次的future
	private synchronized Future<w> swapFuture(Future<w> newVal)
	{
		Future<w> t = future;
		future = newVal;
		return t;
	}//end swapFuture

	/**
	 * Cancelling the future is posted to the worker queue. With removeTag false, only the tag is
	 * cleared, so the caller stays in charge of the owner's list, as in HttpCenter.cancel.
	 */
	public void cancel(boolean removeTag)
	{	
		cancelled = true;
		Future<w> future = swapFuture(null);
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
		if(ft instanceof c.a.b.q0.a_2)
		{
			((c.a.b.q0.a_2)ft).e();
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
	
	protected void addEncodingHeader(o msg)
	{
		if(!gzipEnabled)return;
		if(!msg.s(acceptEncodingHeader))
		{
			msg.k(acceptEncodingHeader,gzipEncoding);
		}//end if
	}//end addEncodingHeader
	
	protected void decompressIfGzip(w res)
	{
		n entity = res.d();
		if(entity==null)return;
		c.a.b.g enc = entity.t();
		if(enc==null)return;
		for (c.a.b.h he : enc.b()) {
			String nm = he.getName();
			if(nm.equalsIgnoreCase(gzipEncoding))
			{
				res.c(new GzipResponse(entity));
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

	/**
	 * Runs on the queue thread chosen by dispatch. Every branch checks cancelled first, so a
	 * result that arrives after cancel is dropped.
	 */
	@Override
	public void onTask(int action, int option, Object obj)
	{
		switch(action)
		{
		case MSG_COMPLETE:
			if (cancelled || listener == null) return;
			w res = (w)obj;
			int code;
			String content;
			{
				decompressIfGzip(res);
				code = res.E().b();
				BaseCallback dc = listener;
				if (dc instanceof ErrorCallback)
				{
					try
					{
						// In download mode the body has already gone to the file, so an
						// ErrorCallback receives empty content.
						content = (mode & 0xff00) == 0 ? c.a.b.c1.g.g(res.d(), charset) : "";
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
						content2 = c.a.b.c1.g.e(res.d());
						((DataCallback)listener).onData(this, code, content2, null);
					}
					catch (Exception e)
					{
						log("IA_Complete", e);
						((DataCallback)listener).onData(this, code, null, e);
					}//end catch
				}//end else if
			}//end if
			unregister(false);
			break;
		case MSG_ERROR:
			if (cancelled) return;
			BaseCallback listener = this.listener;
			if (listener == null) return;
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
			// Decremented only here, so the retry count is the number of retries on top of the
			// first attempt. retryAt spaces the next retry at least one second after this one.
			retriesLeft --;
			log("request,retry count left:" + retriesLeft, null);
			try
			{
				retryAt = System.currentTimeMillis() + 1000;
				execute();
			}
			catch (Exception ex)
			{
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
	 * requestCompleted true re-registers the item under its tag, which retry uses. False
	 * unregisters it and clears the tag so this happens only once.
	 */
	protected void unregister(boolean requestCompleted)
	{
		Object tag = this.tag;
		if (tag == null) return;
		if (!requestCompleted) this.tag = null;
		callbackDispatcher.onEvent(tag, this, requestCompleted);
	}//end unregister

	protected int dispatch(int type, Object data, int mode) {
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


	/**
	 * end 0 becomes 1 and end below start becomes start, which keeps total at least 1 for progress
	 * reporting; for example setRange(5, 0) stores 5 and 5.
	 */
	public void setRange(long start,long end)
	{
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
	protected c.a.b.y0.v.i buildRequest()
	{
		c.a.b.y0.v.i outObj;
		switch(mode&0xff)
		{
		case 0:
			c.a.b.p0.m.g getReq;
			{
				String u1 = (params!=null)?params.buildUrl(url):url;
				getReq = new c.a.b.p0.m.g(u1);
			}
			if(offset>0&&
				(mode&0xff00)==256)
			{
				// Asks the server to send only the bytes after the part already on disk; for
				// example offset 1024 sends "bytes=1024-".
				getReq.k("Range",String.format("bytes=%d-",offset));
			}//end if
			addEncodingHeader(getReq);
			outObj = c.a.b.y0.q.b.d_2.b(getReq);
			break;
		case 1:
			c.a.b.p0.m.j postReq = new c.a.b.p0.m.j(url);
			RequestParams param = params;
			if(param!=null&&
				param.fileParams!=null&&
				param.fileParams.size()!=0)
			{
				// Multipart progress starts at 0 of 1 until the producer reports real sizes.
				if(range==null)range=new long[2];
				range[0] = 0;
				range[1] = 1;
				addEncodingHeader(postReq);
				outObj = new MultipartRequest(this,postReq);
			}//end if
			else
			{
				try
				{
					if(param!=null&&param.textParams.size()>0)
						postReq.c(new c.a.b.p0.l.a_2(param.toNameValuePairs(),"UTF-8"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				addEncodingHeader(postReq);
				outObj = c.a.b.y0.q.b.d_2.b(postReq);
			}//end else
			break;
		default:return null;
		}//end switch
		return outObj;
	}//end buildRequest

	protected c.a.b.y0.v.k<w> buildResponseHandler()
	{
		c.a.b.y0.v.k<w> handler;
		switch(mode&0xff00)
		{
		case 0:
			handler = c.a.b.y0.q.b.d_2.c();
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

	/**
	 * Clears cancelled and adds the item back under its tag before scheduling MSG_RETRY on the
	 * worker queue, without scheduling it twice.
	 */
	public void retry()
	{
		cancelled = false;
		unregister(true);
		dispatch(MSG_RETRY, null, 257);
	}//end retry

	/**
	 * Cancels any request still running first, so at most one request per item is in flight at a
	 * time.
	 */
	protected void execute()
	{
		Future<w> oldFuture = swapFuture(null); //保证同一时刻 只有一个下载
		cancelFuture(oldFuture);  //发现future不为空，说明正在下载，取消后才可开始下一次
		prepareResume();
		oldFuture = callbackDispatcher.getExecutor().A(buildRequest(), buildResponseHandler(), responseCallback);
		swapFuture(oldFuture);
	}//end execute

	protected c.a.b.q0.c_2<w> responseCallback = new c.a.b.q0.c_2<w>()
	{
		@Override
		public void a(Exception ex)
		{
			log("failed:", ex);
			if (future != null) swapFuture(null); //允许retry
			if (cancelled || listener == null) return;
			// connection-level failures are retried
			if (retriesLeft > 0 &&
				(ex instanceof c.a.b.s0.f ||
				ex instanceof c.a.b.s0.d_2 ||
				ex instanceof ConnectException ||
				ex instanceof UnknownHostException
				||(ex instanceof CodedException && ((CodedException)ex).code == 4099)
				))
			{
				// Waits whatever remains of the one-second spacing set in onTask before retrying.
				long timeLeft = retryAt - System.currentTimeMillis();
				if (timeLeft < 0) dispatch(MSG_RETRY, null, 257);
				else callbackDispatcher.handle(MSG_RETRY, null, HttpItem.this, 257, (int)(timeLeft));
			}//end if
			else
			{
				dispatch(MSG_ERROR, ex, 0);
			}//end else
		}//end a

		@Override
		public void b()
		{
			log("cancelled:" + this + url, null);
			if (future != null) swapFuture(null);
			unregister(false);
			if (cancelled || listener == null) return;
		}//end b

		@Override
		public void c(w response)
		{
			log("completed", null);
			if (future != null) swapFuture(null); //允许retry
			if (cancelled || listener == null) return;
			dispatch(MSG_COMPLETE, response, 0);
		}//end c
	};//end responseCallback

	protected boolean gzipEnabled = false;
	public final static String acceptEncodingHeader = "Accept-Encoding";
	public final static String gzipEncoding = "gzip";
}//end HttpItem
