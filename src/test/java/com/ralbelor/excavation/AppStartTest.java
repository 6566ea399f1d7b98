package com.ralbelor.excavation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher activity as Android does: the one the manifest's MAIN/LAUNCHER filter names. */
    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.ralbelor.excavation");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    @Test
    public void launcherOpensEveryScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Activity start = launch();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        String[] screens = {"Ex_one", "Ex_two", "Ex_three", "Ex_four", "Ex_five", "Ex_six", "Ex_seven",
                "calculator.Calculator", "AboutApp"};
        assertEquals(screens.length, buttons.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            View button = buttons.getChildAt(i);
            button.performClick();
            Intent opened = shadowOf(start).getNextStartedActivity();
            assertEquals("com.ralbelor.excavation." + screens[i], opened.getComponent().getClassName());
            Class<? extends Activity> screen = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(screen, opened).setup();
        }
    }
}
