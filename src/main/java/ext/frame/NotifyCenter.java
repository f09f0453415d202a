/*
 * Topic-based publish/subscribe: observers subscribe to named topics, and a send posts a message
 * that carries the Topic as its callback to either the main-looper or the worker-looper
 * MessageHandler. On dispatch, MessageHandler calls Topic.handleMessage, which notifies the
 * observers with the payload on that looper's thread. Topics appear on first subscribe and vanish,
 * along with their pending sends, when the last observer leaves. The single instance sits in the
 * global AppStore, and the static methods lock it while touching topics.
 */
package ext.frame;

import android.os.Looper;
import android.os.Message;

import app.storage3.AppStore;
import app.storage3.AttributeHolder;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 *  消息中心, 所有Topic在此注册, Topic make a event as a anchor key to exchage data.
 *  all active object can send/receive a event on given topic as communication.
 */
public class NotifyCenter implements Closeable{
    /**
     * Also the global AppStore key under which the single instance is kept.
     */
    public static final String KEY = "NotifyCenter";
    /**
     * The flags are bits that can be combined: BACKGROUND picks the worker looper, and CANCEL
     * first drops the topic's pending sends on that looper.
     */
    public static final int FLAG_BACKGROUND=1;
    public static final int FLAG_CANCEL=2;
    private MessageHandler mainHandler,workerHandler;
    private AttributeHolder topics=new AttributeHolder();
    public static NotifyCenter getInstance(){
        NotifyCenter item = (NotifyCenter)AppStore.getGlobalAttribute(KEY);
        if (item==null) {
            item = new NotifyCenter();
            item.mainHandler = new MessageHandler(Looper.getMainLooper());
            item.workerHandler = new MessageHandler(WorkerHandler.getSharedLooper());
            AppStore.setGlobalAttribute(KEY,item);
        }
        return item;
    }
    public static int sendDelayed(String topicName,Object message,int msDelay){
        return sendToTopic(topicName,message,0,msDelay);
    }
    public static int sendReplacing(String topicName,Object message){
        // CANCEL plus a 100 ms delay collapses bursts: sends at 0, 30 and 60 ms leave only the
        // last one, delivered at about 160 ms.
        return sendToTopic(topicName,message,FLAG_CANCEL,100);
    }
    public static int sendToTopic(String topicName,Object message,int flags,int delay){
        NotifyCenter x = getInstance();
        synchronized (x){
            Topic topic = x.findTopic(topicName);
            if (topic!=null){
                MessageHandler toHandler = (flags&FLAG_BACKGROUND)==0?x.mainHandler:x.workerHandler;
                // Cancelling affects only the chosen handler, so a pending send on the other
                // looper still arrives.
                if ((flags&FLAG_CANCEL)!=0) toHandler.removeCallbacks(topic);
                toHandler.sendMessageDelayed(toHandler.buildWithObj(message,topic),delay);
                // 100 means the message was queued; -1 means the topic does not exist, which is
                // the case when nobody has subscribed.
                return 100;
            }
        }
        return -1;
    }
    public static void subscribe(String topicName,Observer observer){
        NotifyCenter x = getInstance();
        synchronized (x){
            Topic topic = x.getOrCreateTopic(topicName);
            topic.addObserver(observer);
        }
    }
    public static void unsubscribe(String topicName,Observer observer){
        NotifyCenter x = getInstance();
        synchronized (x){
            Topic topic = x.findTopic(topicName);
            if (topic!=null){
                topic.deleteObserver(observer);
                if (topic.countObservers()==0){
                    x.topics.removeAttribute(topicName);
                    // Pending sends carry this Topic as their callback, so removing them keeps
                    // queued payloads from reaching a topic that has left the map.
                    x.mainHandler.removeCallbacks(topic);
                    x.workerHandler.removeCallbacks(topic);
                }
            }
        }
    }

    public static void reset(){
        AppStore.closeAttribute(KEY);
    }
    @Override
    public synchronized void close() throws IOException {
        mainHandler.removeCallbacksAndMessages(null);
        workerHandler.removeCallbacksAndMessages(null);
        Map<String,Object> refs=topics.getAttributes();
        for(Map.Entry<String,Object> kv:refs.entrySet()){
            Topic topic=(Topic)kv.getValue();
            topic.deleteObservers();
        }
        refs.clear();
    }

    public Topic findTopic(String name){
        return (Topic)topics.getAttribute(name);
    }
    public Topic getOrCreateTopic(String name){
        Topic item=findTopic(name);
        if (item==null){
            item = new Topic();
            item.topicName=name;
            item.updateCount=0;
            topics.setAttribute(name,item);
        }
        return item;
    }
    private NotifyCenter(){

    }
    public class Topic extends Observable implements MessageHandler.RunnableCallback {
        public String topicName;
        public int updateCount;

        /**
         * MessageHandler.dispatchMessage calls handleMessage instead of run for such callbacks;
         * implementing Runnable lets the Topic be attached to a message as its callback.
         */
        @Override
        public void run() {

        }

        @Override
        public boolean handleMessage(Message msg) {
            // Counts deliveries made to this topic's observers.
            ++updateCount;
            // Observable.notifyObservers does nothing unless setChanged was called first.
            setChanged();
            notifyObservers(msg.obj);
            return true;
        }
    }
}
