/*
 * Runs keyed callbacks on a Handler's thread and keeps a list of pending tasks so they can be
 * found or cancelled by token, what, payload or callback. schedule wraps the arguments in a
 * TaskItem, appends it to the list and posts it; when the item runs, it removes itself from the
 * list and invokes its callback once. The list object is the lock for the queue methods and for
 * every TaskItem, and a task whose callback has been cleared counts as cancelled.
 */
package ext.frame;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class TaskQueue2 {
    /**
     * Source of automatic tokens: a schedule call with token 0 takes the current value and
     * advances it, so the first two such calls return 10000 and 10001.
     */
    public static int nextToken=10000;
    /**
     * Used by every queue built without a handler of its own.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static interface TaskCallback {
        public void onTask(int token, int what, Object obj);
    }

    public static class TaskItem implements Runnable {
        public int token;
        public int what;
        public Object obj;
        public TaskCallback callback;
        private ArrayList<TaskItem> owner;

        public TaskItem(int token, int what, Object obj, TaskCallback callback) {
            this.token = token;
            this.what = what;
            this.obj = obj;
            this.callback = callback;
        }

        public TaskItem attach(ArrayList<TaskItem> owner) {
            this.owner = owner;
            synchronized (owner) {
                this.owner.add(this);
            }
            return this;
        }

        /**
         * Clearing callback under the owner lock marks the item cancelled, so a later run finds
         * null and skips it. The item stays in the list; callers remove it themselves.
         */
        public TaskItem cancel(Handler handler) {
            if (callback != null)
                synchronized (owner) {
                    if (callback != null) {
                        obj = null;
                        callback = null;
                        handler.removeCallbacks(this);
                    }
                }
            return this;
        }

        @Override
        public void run() {
            if (callback == null)
                return;
            TaskCallback cb;
            // Reading and clearing the callback under the lock means run and cancel cannot both
            // see a live callback, so the callback fires at most once.
            synchronized (owner) {
                cb = callback;
                if (cb == null)
                    return;
                callback = null;
                owner.remove(this);
            }
            if (cb == null)
                return;
            // The callback runs after the lock is released, so other threads using the queue are
            // not held up while it works.
            cb.onTask(token, what, obj);
            obj = null;
        }
    };

    private ArrayList<TaskItem> tasks = new ArrayList<TaskItem>(10);
    private Handler handler;

    public TaskQueue2(Handler handler) {
        if (handler == null)
            this.handler = mainHandler;
        else
            this.handler = handler;
    }

    public int schedule(int token, int what, Object obj, TaskCallback callback, int delay) {
        if (token == 0) {
       	 token=nextToken;
       	 nextToken++;
        }
        TaskItem ti = new TaskItem(token, what, obj, callback).attach(tasks);
        // A delay of zero or below posts the task to run as soon as possible.
        if (delay > 0)
            handler.postDelayed(ti, delay);
        else
            handler.post(ti);
        return token;
    }

    public int indexOfTask(int token, TaskCallback callback) {
        synchronized (tasks) {
            int index = 0;
            for (TaskItem ti : tasks) {
                // Callbacks are compared by reference, and the index is the task's position in the
                // list.
                if (callback == ti.callback && token == ti.token)
                    return index;
                index++;
            }
            return -1;
        }
    }

    // field selects what to compare: 0 token, 1 what, 2 obj
    public int indexOfMatch(int field, int value, Object obj) {
        synchronized (tasks) {
            int index = 0;
            for (TaskItem r : tasks) {
                // Payloads are compared by reference, and value is ignored when field is 2.
                if ((field == 0 && r.token == value) //
                            || (field == 1 && r.what == value) //
                            || (field == 2 && r.obj == obj) //
                ) {
                    return index;
                }
                index++;
            }
            return -1;
        }
    }

    /**
     * A null callback cancels and clears every task. Iterating backwards lets entries be removed
     * by index without skipping any. This method locks tasks.
     */
    public void cancelFor(TaskCallback callback) {
        synchronized (tasks) {
            if (callback != null) {
                for (int i = tasks.size(); i > 0;) {
                    TaskItem ti = tasks.get(--i);
                    // Null entries are dropped together with the matches.
                    if (ti == null || ti.callback == callback) {
                        if (ti != null)
                            ti.cancel(handler);
                        tasks.remove(i);
                    }
                }
            } else {
                for (TaskItem ti : tasks) {
                    if (ti != null)
                        ti.cancel(handler);
                }
                tasks.clear();
            }
        }
    }

    public void removeByWhat(int what) {
        removeMatching(1, what, null);
    }

    public void removeByObj(Object obj) {
        removeMatching(2, 0, obj);
    }

    public void removeByToken(int token) {
        removeMatching(0, token, null);
    }

    public void removeOne(int token, TaskCallback callback) {
        synchronized (tasks) {
            int index = 0;
            for (TaskItem r : tasks) {
                if (callback == r.callback && token == r.token) {
                    r.cancel(handler);
                    // The break is needed because removing from the list inside a for-each would
                    // make the next iteration throw ConcurrentModificationException.
                    tasks.remove(index);
                    break;
                }
                index++;
            }
        }
    }

    public void removeMatching(int field, int value, Object obj) {
        synchronized (tasks) {
            // Only the first matching task is cancelled and removed, so removeByWhat with three
            // queued tasks of what 5 leaves two of them.
            for (TaskItem r : tasks) {
                if ((field == 0 && r.token == value) //
                            || (field == 1 && r.what == value) //
                            || (field == 2 && r.obj == obj) //
                ) {
                    r.cancel(handler);
                    tasks.remove(r);
                    break;
                }
            }
        }
    }
}
