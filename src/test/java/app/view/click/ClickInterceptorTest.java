/*
 * Verifies that ClickInterceptor refuses a view that has no click listener and, once one exists,
 * wraps it so that a click runs onBeforeClick, the original listener and onAfterClick in that
 * order.
 */
package app.view.click;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickInterceptorTest {

    @Test
    public void wrapsClickInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        ClickInterceptor.ClickCallback callback = new ClickInterceptor.ClickCallback() {
            public void onBeforeClick(View view) {
                calls.add("before");
            }

            public void onAfterClick(View view) {
                calls.add("after");
            }
        };
        View view = new View(app);
        // No listener is set yet, so there is nothing to wrap and installation returns false.
        assertFalse(ClickInterceptor.installClickListener(app, view, callback));
        view.setOnClickListener(v -> calls.add("click"));
        // Installing must come after setOnClickListener, because the interceptor wraps the
        // listener already present.
        assertTrue(ClickInterceptor.installClickListener(app, view, callback));
        // performClick runs the listener synchronously, so calls is complete when it is compared.
        view.performClick();
        assertEquals(Arrays.asList("before", "click", "after"), calls);
    }
}
