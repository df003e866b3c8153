/*
 * Checks that EmptyActivity, built and resumed by Robolectric, shows only the text "Test screen";
 * it does not extend AppTestBase, so no server or device setup runs.
 */
package com.cyvotia.app356595;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app356595.activity.EmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    @Test
    public void showsTheTestLayout() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        assertEquals("Test screen\n", AppHost.screenText(activity));
    }
}
