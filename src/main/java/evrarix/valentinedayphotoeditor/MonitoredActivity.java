/*
 * An Activity that forwards its create, start, stop and destroy callbacks to registered
 * LifecycleListener objects. Each override calls super first and then notifies the listeners in
 * registration order.
 */
package evrarix.valentinedayphotoeditor;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {

    /**
     * Duplicates are allowed and each copy is notified, while remove drops only the first match.
     * Listeners must not be added or removed during a callback, because the for-each iterator
     * would throw ConcurrentModificationException.
     */
    private final ArrayList<LifecycleListener> mListeners = new ArrayList<LifecycleListener>();

    public void addLifecycleListener(LifecycleListener listener) {
        mListeners.add(listener);
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        mListeners.remove(listener);
    }

    public static interface LifecycleListener {
        public void onActivityCreated(MonitoredActivity activity);

        public void onActivityDestroyed(MonitoredActivity activity);

        public void onActivityStarted(MonitoredActivity activity);

        public void onActivityStopped(MonitoredActivity activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LifecycleListener listener : mListeners) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : mListeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : mListeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : mListeners) {
            listener.onActivityStopped(this);
        }
    }
}
