/*
 * Handler subclass that builds pooled messages aimed at itself. It changes dispatch so that a
 * message Runnable which is also a Handler.Callback receives the message through handleMessage
 * instead of run; NotifyCenter's topics depend on this.
 */
package ext.frame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {
	protected Handler.Callback callback;
	public MessageHandler(Handler.Callback callback){
		super(callback);
		this.callback=callback;
	}
	public Message buildMessage(int what, int arg1, int arg2, Object extra,Runnable callback) {
		// Message.obtain takes a recycled message whose target is this handler, so sending it
		// delivers here.
		Message obtain=Message.obtain(this,callback);
		obtain.what = what;
		obtain.arg1 = arg1;
		obtain.arg2 = arg2;
		obtain.obj = extra;
		return obtain;
	}
	/**
	 * Returning false lets dispatch go on to the message's own callback or to handleMessage.
	 */
	public static class NoOpCallback implements RunnableCallback{
		public void run() {}
		public boolean handleMessage(Message msg) {return false;}
	}
	public static interface RunnableCallback extends Handler.Callback,Runnable{
		
	}
	public Message buildWithWhatObj(int what, Object obj,Runnable callback) {
		return buildMessage(what, 0, 0, obj,callback);
	}

	public Message buildWithWhat(int what,Runnable callback) {
		return buildMessage(what, 0, 0, null,callback);
	}
	public Message buildWithObj(Object obj,Runnable callback) {
		return buildMessage(0, 0, 0, obj,callback);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// A constructor callback that returns true consumes the message before any per-message
		// callback runs.
		if (callback != null && callback.handleMessage(msg)) {
            return;
        }
		// a message callback that is also a Handler.Callback receives the message itself
		if (msg.getCallback() != null) {
			Runnable runnable=msg.getCallback();
			if(runnable instanceof Handler.Callback){
				((Callback) runnable).handleMessage(msg);
			}else{
				runnable.run();
			}
		}else{
            handleMessage(msg);
		}
	}
	public MessageHandler(Looper looper, Callback callback) {
		super(looper, callback);
        this.callback=callback;
	}
	/**
	 * No callback is kept here, so dispatch starts at the message's own callback.
	 */
	public MessageHandler(Looper looper) {
		super(looper);
	}
	
}
