/*
 * Robolectric tests for the shared plugins. They cover the on-screen feet keyboard driven by touch
 * events, the feet-and-inch text parser, the metric input filter, the geometry formulas in
 * SolveSupport and the light-font label class. Screen setup and typing reuse
 * ExcavationScreensTest's helpers.
 */
package com.ralbelor.excavation;

import static com.ralbelor.excavation.ExcavationScreensTest.idle;
import static com.ralbelor.excavation.ExcavationScreensTest.modeToggle;
import static com.ralbelor.excavation.ExcavationScreensTest.open;
import static com.ralbelor.excavation.ExcavationScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralbelor.excavation.Plugins.AmericanConverter;
import com.ralbelor.excavation.Plugins.SolveSupport;
import com.ralbelor.excavation.Plugins.TVFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /** Taps the key with this label on the feet keyboard, as a finger does. */
    static void tap(KeyboardView keyboard, String label) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.label != null && label.equals(key.label.toString())) {
                // A down and an up event 10 ms apart at the key's centre make KeyboardView report
                // that key; only the first key with a matching label is touched.
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        // An unknown label fails the test rather than silently skipping the tap.
        fail("no key " + label);
    }

    @Test
    public void feetKeyboardEditsFeetFields() {
        Ex_one a = open(Ex_one.class);
        modeToggle(a).performClick();
        KeyboardView keyboard = a.findViewById(R.id.keyboardview);
        EditText fin1 = a.findViewById(R.id.fin1), fin2 = a.findViewById(R.id.fin2);
        assertEquals(View.GONE, keyboard.getVisibility());
        fin1.requestFocus();
        // The feet keyboard stays hidden until a feet field gains focus.
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Builds 8' 5 3/4" key by key. Del then removes the trailing 0, since it deletes the
        // character before the cursor.
        for (String key : new String[]{"8", "'", "Space", "5", "Space", "3", "/", "4", "\"", "0", "Del"}) tap(keyboard, key);
        assertEquals("8' 5 3/4\"", fin1.getText().toString());
        tap(keyboard, "|←");
        tap(keyboard, "→");
        tap(keyboard, "Del");
        tap(keyboard, "9");
        // |← jumps to the start, → moves past the 8, Del removes it and 9 takes its place.
        assertEquals("9' 5 3/4\"", fin1.getText().toString());
        tap(keyboard, "←");
        tap(keyboard, "→|");
        tap(keyboard, "1");
        // ← moves left, then →| jumps to the end, where 1 is appended.
        assertEquals("9' 5 3/4\"1", fin1.getText().toString());
        tap(keyboard, "Next");
        assertTrue(fin2.hasFocus());
        tap(keyboard, "2");
        tap(keyboard, "Prev");
        // Next and Prev move focus between the feet fields; the 2 went into fin2.
        assertTrue(fin1.hasFocus());
        tap(keyboard, "Clear");
        assertEquals("", fin1.getText().toString());
        // Clear empties only the focused field.
        assertEquals("2", fin2.getText().toString());
        tap(keyboard, "Hide");
        assertEquals(View.GONE, keyboard.getVisibility());

        fin1.performClick();
        a.onBackPressed();
        // Clicking a feet field brings the keyboard back, so the first back press only hides it
        // and the second finishes the activity.
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feetTextToInches() {
        AmericanConverter converter = new AmericanConverter();
        // 8 feet × 12 + 5 + 3/4 gives 101.75 inches; the Activity argument is null in all these
        // calls.
        assertEquals(101.75f, converter.converter(null, "8' 5 3/4\""), 0f);
        // Spaces around the text are ignored.
        assertEquals(101f, converter.converter(null, " 8' 5\" "), 0f);
        assertEquals(96.75f, converter.converter(null, "8' 3/4\""), 0f);
        assertEquals(96f, converter.converter(null, "8'"), 0f);
        assertEquals(5.75f, converter.converter(null, "5 3/4\""), 0f);
        assertEquals(0.75f, converter.converter(null, "3/4\""), 0f);
        assertEquals(0f, converter.converter(null, ""), 0f);
        // Text with more than one foot mark gives 0, as empty text does.
        assertEquals(0f, converter.converter(null, "1' 2' 3'"), 0f);
        assertEquals(119.688f, converter.ftpints(null, 2f), 0.001f);
    }

    @Test
    public void metricFieldFilter() {
        Ex_one a = open(Ex_one.class);
        EditText in1 = a.findViewById(R.id.in1);
        type(a, R.id.in1, ".");
        // A lone dot becomes 0., so the field never starts with a dot.
        assertEquals("0.", in1.getText().toString());
        in1.append("25");
        in1.append("9");
        // A third decimal is refused, leaving 0.25 with the cursor after its fourth character.
        assertEquals("0.25", in1.getText().toString());
        assertEquals(4, in1.getSelectionStart());
        type(a, R.id.in1, "12");
        assertEquals("12", in1.getText().toString());
    }

    @Test
    public void geometryFormulas() {
        assertEquals(5f, SolveSupport.sphr(2, 8), 1e-5f);
        assertEquals(7 * Math.PI, SolveSupport.volslcone(3, 1, 2), 1e-4);
        // The expected values are exact expressions (multiples of π, and thirds), so the
        // tolerances only absorb float rounding. volslcone and llslcone must agree for the same
        // three sizes.
        assertEquals(SolveSupport.volslcone(3, 1, 2), SolveSupport.llslcone(3, 1, 2, 3), 1e-4f);
        assertEquals(Math.PI * 4 * (3 - 2 / 3.0), SolveSupport.volsph(2, 3), 1e-4);
        assertEquals(26 / 3f, SolveSupport.pyramh1(2, 2, 1, 1, 3, 3), 1e-5f);
        assertEquals(9 + 13 / 3f, SolveSupport.pyramh2(2, 1, 1, 1, 9, 1), 1e-5f);
        assertEquals(Math.PI * 4 / 3, SolveSupport.coneh1(2, 2, 2), 1e-5);
        assertEquals(4, SolveSupport.gkl(10, 2));
        assertEquals(3, SolveSupport.gkl(10, 3));
    }

    @Test
    public void labelsUseTheLightFont() {
        Ex_one a = open(Ex_one.class);
        TableLayout metric = a.findViewById(R.id.metriclay);
        TextView label = (TextView) ((ViewGroup) metric.getChildAt(0)).getChildAt(0);
        // Labels in the metric table are TVFont views that load the light WorkSans asset.
        assertTrue(label instanceof TVFont);
        assertEquals("fonts/worksans_light.ttf", shadowOf(label.getTypeface()).getFontDescription().getFamilyName());
    }
}
