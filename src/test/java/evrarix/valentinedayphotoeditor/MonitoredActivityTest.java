/*
 * Checks MonitoredActivity's fan-out to its listeners by recording every callback into one shared
 * list and comparing the whole sequence. The Application's lifecycle callbacks fire from inside
 * Activity's own lifecycle methods, so their "super" entries mark where the superclass step ran,
 * and each listener entry must come after it. Listener a is registered first and must hear every
 * step ahead of b. b is removed between start and stop, so it must hear create and start only.
 */
package evrarix.valentinedayphotoeditor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MonitoredActivity tells each registered listener of create, start, stop and destroy, after
 * the superclass callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoredActivityTest {

    /**
     * A public static nested subclass that adds nothing, which gives Robolectric a
     * MonitoredActivity it can instantiate by reflection.
     */
    public static class Screen extends MonitoredActivity {
    }

    /**
     * Every recorder and the Application callbacks append to this one list, so its order is the
     * order in which the callbacks ran; JUnit creates a new instance for each test, so the list
     * starts empty.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each recorder tags its entries with its name, so the two listeners can be told apart in the
     * list.
     */
    private MonitoredActivity.LifecycleListener recorder(final String name) {
        return new MonitoredActivity.LifecycleListener() {
            public void onActivityCreated(MonitoredActivity activity) {
                events.add(name + " create");
            }

            public void onActivityDestroyed(MonitoredActivity activity) {
                events.add(name + " destroy");
            }

            public void onActivityStarted(MonitoredActivity activity) {
                events.add(name + " start");
            }

            public void onActivityStopped(MonitoredActivity activity) {
                events.add(name + " stop");
            }
        };
    }

    @Test
    public void listenersHearEachStepAfterTheSuperclass() {
        // Activity's own callbacks tell the application's lifecycle callbacks: they mark "super".
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity a, Bundle b) {
                        events.add("super create");
                    }

                    public void onActivityStarted(Activity a) {
                        events.add("super start");
                    }

                    // Left empty because the expected sequence covers only the four steps that the
                    // listener interface reports.
                    public void onActivityResumed(Activity a) {
                    }

                    public void onActivityPaused(Activity a) {
                    }

                    public void onActivityStopped(Activity a) {
                        events.add("super stop");
                    }

                    public void onActivitySaveInstanceState(Activity a, Bundle b) {
                    }

                    public void onActivityDestroyed(Activity a) {
                        events.add("super destroy");
                    }
                });
        // buildActivity creates the instance without calling onCreate, so listeners added now are
        // in place to hear create.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class);
        MonitoredActivity.LifecycleListener second = recorder("b");
        controller.get().addLifecycleListener(recorder("a"));
        controller.get().addLifecycleListener(second);

        // Only create and start are driven here; resume is never called, so no other callbacks
        // occur in between.
        controller.create().start();
        // Removing b mid-life means it must be missing from the stop and destroy entries.
        controller.get().removeLifecycleListener(second);
        controller.stop().destroy();

        assertEquals(Arrays.asList(
                "super create", "a create", "b create",
                "super start", "a start", "b start",
                "super stop", "a stop",
                "super destroy", "a destroy"), events);
    }
}
