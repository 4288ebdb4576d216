package com.norvivel.jinniu.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationThenLauncherComeUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZjswApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("hn01", ZjswApplication.getChannel());
        assertTrue(splash.findViewById(android.R.id.content) != null);
    }
}
