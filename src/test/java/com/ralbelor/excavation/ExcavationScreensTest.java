/*
 * Robolectric tests for the seven excavation screens. Each test picks units, types metric sizes
 * and checks the live result text, then switches to feet, types values in feet-and-inch notation
 * and presses the feet calculate button. CalculatorTest and PluginsTest reuse the static helpers.
 * Every helper idles the main looper so posted work has run before the next read.
 */
package com.ralbelor.excavation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralbelor.excavation.calculator.Calculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExcavationScreensTest {

    /**
     * Order matters: feetDensityThatIsNoNumberIsReportedOnEveryScreen pairs each entry with a
     * field count by index.
     */
    static final Class<?>[] SCREENS = {Ex_one.class, Ex_two.class, Ex_three.class, Ex_four.class,
            Ex_five.class, Ex_six.class, Ex_seven.class};

    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task queued on the main looper, so text watchers and posted updates have
        // finished before the test reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    /** Chooses a unit: 0 m, 1 cm, 2 mm. */
    static void unit(Activity a, int spinnerId, int position) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    static String result(Activity a) {
        return ((TextView) a.findViewById(R.id.result)).getText().toString();
    }

    static ToggleButton modeToggle(Activity a) {
        // Relies on the layout: the mode toggle is the first child of impwork's parent.
        return (ToggleButton) ((ViewGroup) a.findViewById(R.id.impwork).getParent()).getChildAt(0);
    }

    /** Switches to feet, types each field and presses the feet calculate button. */
    static void feet(Activity a, String... fields) {
        modeToggle(a).performClick();
        int[] ids = {R.id.fin1, R.id.fin2, R.id.fin3, R.id.fin4, R.id.fin5, R.id.fin6};
        // Every value but the last fills fin1 onward, so at most six dimensions fit. The last
        // value goes to the density field and may be empty. The feet calculate button is the first
        // child of usbutton.
        for (int i = 0; i < fields.length - 1; i++) type(a, ids[i], fields[i]);
        type(a, R.id.fdens, fields[fields.length - 1]);
        ((ViewGroup) a.findViewById(R.id.usbutton)).getChildAt(0).performClick();
        idle();
    }

    @Test
    public void rectangularPit() {
        Ex_one a = open(Ex_one.class);
        unit(a, R.id.sp1, 1);
        unit(a, R.id.sp3, 2);
        type(a, R.id.in1, "200");
        type(a, R.id.in2, "3");
        type(a, R.id.in3, "1000");
        type(a, R.id.dens, "1600");
        // 200 cm × 3 m × 1000 mm is 2 × 3 × 1 = 6 m³. At 1600 kg/m³ that is 9,600 kg, and 9,600 ×
        // 2.20462 ≈ 21,164.4 lb.
        assertEquals("Volume:\n6 m³\n7.85 yd³\nSoil mass: 9,600 kg ( 21,164.4 lb )", result(a));
        feet(a, "3'", "3'", "36\"", "2700");
        // 3 ft × 3 ft × 36 in is 27 ft³ = 1 yd³ ≈ 0.76 m³. With density entered per cubic yard the
        // mass is 2,700 lb, about 1,224.7 kg.
        assertEquals("Volume:\n1 yd³\n0.76 m³\nSoil mass: 2,700 lb ( 1,224.7 kg )", result(a));
    }

    @Test
    public void pitWithTwoDepths() {
        Ex_two a = open(Ex_two.class);
        unit(a, R.id.sp1, 1);
        type(a, R.id.in1, "150");
        type(a, R.id.in2, "0.5");
        type(a, R.id.in3, "4");
        type(a, R.id.in4, "2");
        // The two depths, 1.5 m and 0.5 m, average 1 m, and 1 × 4 × 2 gives 8 m³.
        assertEquals("Volume:\n8 m³\n10.464 yd³", result(a));
        feet(a, "2'", "4'", "9'", "6'", "");
        // In feet the depths 2 and 4 average 3, and 3 × 9 × 6 = 162 ft³ = 6 yd³.
        assertEquals("Volume:\n6 yd³\n4.587 m³", result(a));
    }

    @Test
    public void trapezoidTrench() {
        Ex_three a = open(Ex_three.class);
        unit(a, R.id.sp3, 2);
        type(a, R.id.in1, "1");
        type(a, R.id.in2, "10");
        type(a, R.id.in3, "2000");
        type(a, R.id.in4, "4");
        type(a, R.id.dens, "2000");
        assertEquals("Volume:\n30 m³\n39.239 yd³\nSoil mass: 60,000 kg ( 132,277.3 lb )", result(a));
        type(a, R.id.dens, ".");
        type(a, R.id.in1, "2");
        // A density of a lone dot counts as zero, so the mass line stays but shows 0.
        assertTrue(result(a).endsWith("Soil mass: 0 kg ( 0 lb )"));
        feet(a, "3'", "10'", "2'", "4'", "");
        assertEquals("Volume:\n3.333 yd³\n2.548 m³", result(a));
    }

    @Test
    public void slopedTrench() {
        Ex_four a = open(Ex_four.class);
        unit(a, R.id.sp3, 1);
        type(a, R.id.in1, "2");
        type(a, R.id.in2, "1");
        type(a, R.id.in3, "1000");
        type(a, R.id.in4, "1");
        type(a, R.id.dens, "1600");
        assertEquals("Top width B: 3 m\nTop width C: 2 m\nVolume:\n26.667 m³\n34.879 yd³"
                + "\nSoil mass: 42,666.7 kg ( 94,063.9 lb )", result(a));
        feet(a, "6'", "3'", "30'", "3'", "");
        // Each feet input is three times its metric counterpart above (the slope factor left at
        // its default). The volume in ft³ is therefore 27 times larger and shows the same 26.667
        // as yd³.
        assertEquals("Top width B: 9 ft\nTop width C: 6 ft\nVolume:\n26.667 yd³\n20.387 m³", result(a));
    }

    @Test
    public void box() {
        Ex_five a = open(Ex_five.class);
        unit(a, R.id.sp2, 2);
        type(a, R.id.in1, "1.5");
        type(a, R.id.in2, "500");
        type(a, R.id.in3, "0.25");
        // 1.5 × 0.5 (500 mm) × 0.25 is 0.1875 m³, shown rounded to 0.188.
        assertEquals("Volume:\n0.188 m³\n0.245 yd³", result(a));
        feet(a, "3'", "6'", "1' 6\"", "100");
        // 3 × 6 × 1.5 ft is 27 ft³ = 1 yd³; on this screen the metric line comes first.
        assertEquals("Volume:\n0.765 m³\n1 yd³\nSoil mass: 100 lb ( 45.4 kg )", result(a));
        a.findViewById(R.id.allclean).performClick();
        // allclean empties the feet fields as well.
        assertEquals("", ((EditText) a.findViewById(R.id.fin1)).getText().toString());
    }

    @Test
    public void fourCornerDepths() {
        Ex_six a = open(Ex_six.class);
        unit(a, R.id.sp4, 1);
        type(a, R.id.in1, "1");
        type(a, R.id.in2, "1.2");
        type(a, R.id.in3, "1.4");
        type(a, R.id.in4, "160");
        type(a, R.id.in5, "2");
        type(a, R.id.in6, "5");
        type(a, R.id.dens, "1500");
        // The corner depths 1, 1.2, 1.4 and 1.6 m (160 cm) average 1.3 m. 1.3 × 2 × 5 = 13 m³, and
        // 13 × 1500 = 19,500 kg.
        assertEquals("Volume:\n13 m³\n17.003 yd³\nSoil mass: 19,500 kg ( 42,990.1 lb )", result(a));
        feet(a, "3'", "2'", "4'", "3'", "10'", "9'", "");
        // In feet the depths 3, 2, 4 and 3 average 3, and 3 × 10 × 9 = 270 ft³ = 10 yd³.
        assertEquals("Volume:\n7.645 m³\n10 yd³", result(a));
    }

    @Test
    public void pitWithSlopedWalls() {
        Ex_seven a = open(Ex_seven.class);
        unit(a, R.id.sp2, 1);
        type(a, R.id.in1, "2");
        type(a, R.id.in2, "400");
        type(a, R.id.in3, "6");
        assertEquals("Top width C: 6 m\nTop length D: 8 m\nVolume:\n70.667 m³\n92.429 yd³", result(a));
        feet(a, "3'", "3'", "3'", "");
        assertEquals("Top width C: 6 ft\nTop length D: 6 ft\nVolume:\n2.333 yd³\n1.784 m³", result(a));
        a.findViewById(R.id.infoshow).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    static String message(Dialog dialog) {
        // android.R.id.message is the TextView that shows an AlertDialog's message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void switchingToFeetOnEveryScreen() {
        String help = open(Ex_one.class).getString(R.string.ft_help);
        for (Class<?> screen : SCREENS) {
            Activity a = open(screen.asSubclass(Activity.class));
            type(a, R.id.in1, "5");
            modeToggle(a).performClick();
            idle();
            // Switching to feet empties the metric fields; the screen name serves as the assertion
            // message.
            assertEquals(screen.getSimpleName(), "", ((EditText) a.findViewById(R.id.in1)).getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.uslay).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.usbutton).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.metriclay).getVisibility());
            // Each switch to feet animates the feet work area in and opens the feet help dialog;
            // switching back removes the animation.
            assertTrue(a.findViewById(R.id.impwork).getAnimation().hasStarted());
            assertEquals(help, message(ShadowAlertDialog.getLatestAlertDialog()));
            modeToggle(a).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.metriclay).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.uslay).getVisibility());
            assertEquals(null, a.findViewById(R.id.impwork).getAnimation());
        }
    }

    @Test
    public void optionsMenuOnEveryScreen() {
        for (Class<?> screen : SCREENS) {
            Activity a = open(screen.asSubclass(Activity.class));
            shadowOf(a).clickMenuItem(R.id.menu_calc);
            assertEquals(Calculator.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // Clears the recorded dialogs so the next lookup returns the one opened by menu_ft,
            // not an earlier one.
            ShadowAlertDialog.reset();
            shadowOf(a).clickMenuItem(R.id.menu_ft);
            assertEquals(a.getString(R.string.ft_help), message(ShadowAlertDialog.getLatestAlertDialog()));
            type(a, R.id.in1, "1");
            type(a, R.id.fin1, "1'");
            shadowOf(a).clickMenuItem(R.id.menu_del);
            assertEquals(screen.getSimpleName(), "", ((EditText) a.findViewById(R.id.in1)).getText().toString());
            assertEquals("", ((EditText) a.findViewById(R.id.fin1)).getText().toString());
        }
    }

    @Test
    public void feetDensityThatIsNoNumberIsReportedOnEveryScreen() {
        // Number of feet dimension fields per screen, in SCREENS order; the extra slot is for
        // density.
        int[] sizeFields = {3, 4, 4, 4, 3, 6, 3};
        for (int i = 0; i < SCREENS.length; i++) {
            Activity a = open(SCREENS[i].asSubclass(Activity.class));
            String[] fields = new String[sizeFields[i] + 1];
            java.util.Arrays.fill(fields, "3'");
            // Alternates a lone dot and a value with a foot mark. Both are rejected as density,
            // while the volume is still shown.
            fields[sizeFields[i]] = i % 2 == 0 ? "." : "2700'";
            feet(a, fields);
            // snackbar_text is the design library's id for the Snackbar message view.
            TextView snackbar = a.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals(a.getString(R.string.error_density), snackbar.getText().toString());
            assertTrue(SCREENS[i].getSimpleName(), result(a).contains("yd³") && !result(a).contains("mass"));
        }
    }

    @Test
    public void emptyDimensionBlanksMetricResultAndStopsFeetWithSnackbar() {
        Ex_one a = open(Ex_one.class);
        type(a, R.id.in1, "2");
        type(a, R.id.in2, "3");
        type(a, R.id.in3, "4");
        assertTrue(result(a).startsWith("Volume:"));
        type(a, R.id.in2, "");
        // Clearing one dimension blanks the live metric result.
        assertEquals("", result(a));
        // The second feet dimension is empty, so the feet button reports error_empty_fields and
        // the result stays blank.
        feet(a, "3'", "", "3'", "");
        TextView snackbar = a.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(a.getString(R.string.error_empty_fields), snackbar.getText().toString());
        assertEquals("", result(a));
    }

    @Test
    public void slopeFactorIsRequiredAndExplained() {
        Ex_four a = open(Ex_four.class);
        type(a, R.id.mm, "");
        type(a, R.id.in1, "2");
        type(a, R.id.in2, "1");
        type(a, R.id.in3, "10");
        type(a, R.id.in4, "1");
        // With the slope factor empty, a toast shows angle_error and the result stays blank; with
        // 0 the same sizes give 15 m³.
        assertEquals(a.getString(R.string.angle_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", result(a));
        type(a, R.id.mm, "0");
        assertTrue(result(a).contains("\n15 m³"));
        a.findViewById(R.id.infoshow).performClick();
        idle();
        assertEquals(a.getString(R.string.slope_info), message(ShadowDialog.getLatestDialog()));
    }
}
