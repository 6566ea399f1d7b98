/*
 * Robolectric tests that start the app the way the launcher does, tap every start-screen button
 * and build each activity it opens. They also check the about screen's animation, font and
 * outgoing links, and the rounding on the plain About screen. launch is reused by ShowStartScreen.
 */
package com.ralbelor.excavation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher activity as Android does: the one the manifest's MAIN/LAUNCHER filter names. */
    static Activity launch() throws Exception {
        // setPackage limits the query to this app, so launcher activities of other installed
        // packages are not counted.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.ralbelor.excavation");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Exactly one launcher entry is required; a second one would make the choice ambiguous.
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the layout is attached and
        // clickable.
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    /** The start screen's buttons, in their ScrollView. */
    static ViewGroup startButtons(Activity start) {
        // Depends on the shape of activity_main: the content frame's first child is the
        // ScrollView, and its single child holds the buttons.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) scroll.getChildAt(0);
    }

    @Test
    public void launcherOpensEveryScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Activity start = launch();
        ViewGroup buttons = startButtons(start);
        String[] screens = {"Ex_one", "Ex_two", "Ex_three", "Ex_four", "Ex_five", "Ex_six", "Ex_seven",
                "calculator.Calculator", "AboutApp"};
        // Adding or removing a start button without updating this array fails here.
        assertEquals(screens.length, buttons.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            View button = buttons.getChildAt(i);
            button.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own click.
            Intent opened = shadowOf(start).getNextStartedActivity();
            assertEquals("com.ralbelor.excavation." + screens[i], opened.getComponent().getClassName());
            Class<? extends Activity> screen = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
            // Building each opened screen also catches crashes in its setup, not just a wrong
            // class name.
            Robolectric.buildActivity(screen, opened).setup();
        }
    }

    @Test
    public void aboutAppAnimatesAndOpensItsLinks() throws Exception {
        Activity start = launch();
        // Child 8 is the AboutApp button, the last entry of the screens list above.
        startButtons(start).getChildAt(8).performClick();
        AboutApp about = Robolectric.buildActivity(AboutApp.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertTrue(((AnimationDrawable) about.findViewById(R.id.mainbg).getBackground()).isRunning());
        // The shadow records the asset path the typeface was loaded from as its family name.
        assertEquals("fonts/worksans_bold.ttf",
                shadowOf(((TextView) about.findViewById(R.id.tvtitle)).getTypeface()).getFontDescription().getFamilyName());
        about.findViewById(R.id.button_rate).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // This is the same form that Helpfull.rate builds from the package name.
        assertEquals("market://details?id=com.ralbelor.excavation", rate.getDataString());
        about.findViewById(R.id.button_devmes).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + about.getString(R.string.dev_email), mail.getDataString());
        about.findViewById(R.id.but_privacypol).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(about.getString(R.string.privacy_url), privacy.getDataString());
    }

    @Test
    public void plainAboutShowsTheFirstScreenLayoutAndRoundsHalfUp() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertTrue(about.findViewById(R.id.in1) instanceof EditText);
        // assertEquals on BigDecimal also compares scale, so the result must have exactly two
        // decimals. 2.345 and -2.345 round away from zero, and 2.344 rounds down.
        assertEquals(new BigDecimal("2.35"), about.roundUp("2.345", 2));
        assertEquals(new BigDecimal("-2.35"), about.roundUp("-2.345", 2));
        assertEquals(new BigDecimal("2.34"), about.roundUp("2.344", 2));
    }
}
