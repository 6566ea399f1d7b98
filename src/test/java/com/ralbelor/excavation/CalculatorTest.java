/*
 * Robolectric tests that press Calculator's buttons and compare the tvResult text, which keeps
 * earlier lines as history, plus one direct call to Scobki for brackets.
 */
package com.ralbelor.excavation;

import static com.ralbelor.excavation.ExcavationScreensTest.idle;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ralbelor.excavation.calculator.Calculator;
import com.ralbelor.excavation.calculator.Scobki;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity; the controller
     * is kept so the restart test can tear it down.
     */
    private final ActivityController<Calculator> controller = Robolectric.buildActivity(Calculator.class).setup();
    private Calculator calculator = controller.get();

    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    /** Presses the keys named by each character: digits, . + - * / = , < for backspace, C. */
    private String press(String keys) {
        for (char key : keys.toCharArray()) {
            int id;
            switch (key) {
                case '.': id = R.id.btnDot; break;
                case '+': id = R.id.btnPlus; break;
                case '-': id = R.id.btnSubtraction; break;
                case '*': id = R.id.btnMultiply; break;
                case '/': id = R.id.btnDivide; break;
                case '=': id = R.id.btnMake; break;
                case '<': id = R.id.btnBackspace; break;
                case 'C': id = R.id.btnCancle; break;
                // Any other character indexes DIGITS by its distance from '0', so only digits and
                // the listed symbols are valid keys.
                default: id = DIGITS[key - '0'];
            }
            calculator.findViewById(id).performClick();
        }
        idle();
        return ((TextView) calculator.findViewById(R.id.tvResult)).getText().toString();
    }

    @Test
    public void precedenceAndContinuing() {
        assertEquals("2+3*4=\n14", press("2+3*4="));
        assertEquals("2+3*4=\n14+1=\n15", press("+1="));
        // An operator typed after a result continues from it: 15-6/4-1 is 15 - 1.5 - 1 = 12.5.
        assertEquals("2+3*4=\n14+1=\n15-6/4-1=\n12.5", press("-6/4-1="));
        assertEquals("", press("C"));
        // A minus after * starts a negative operand, so -5 times -2 gives 10.
        assertEquals("-5*-2=\n10", press("-5*-2="));
    }

    @Test
    public void decimalsKeepTheirValue() {
        assertEquals("0.1+0.2=\n0.3", press(".1+.2="));
        press("C");
        assertEquals("1/3=\n0.3333333333333333", press("1/3="));
    }

    @Test
    public void operatorDotAndZeroRules() {
        assertEquals("5+", press("5*+"));
        press("C");
        assertEquals("5*-2=\n-10", press("5*-2="));
        // A digit typed right after a result is ignored and the screen stays unchanged.
        assertEquals("5*-2=\n-10", press("3"));
        press("C");
        assertEquals("1.5", press("1..5"));
        press("C");
        assertEquals("0", press("00"));
        press("C");
        // Backspace drops the +, so 1.5 already has a dot and the second dot is ignored.
        assertEquals("1.5", press("1.5+<."));
    }

    @Test
    public void innermostBracketsFirst() {
        // (2+3) becomes 5 first, then 5*4 gives 20.
        assertEquals("20", Scobki.scobki("(2+3)*4"));
    }

    @Test
    public void divisionByZeroResets() {
        assertEquals("", press("5/0="));
        // A zero divisor clears the screen even when more terms follow it, and the next expression
        // works normally.
        assertEquals("", press("5/0+1="));
        assertEquals("2=\n2", press("2="));
    }

    @Test
    public void backspaceAndClear() {
        assertEquals("12+", press("12+3<"));
        assertEquals("12+", press("="));
        assertEquals("", press("C"));
        assertEquals("7", press("7"));
    }

    @Test
    public void screenComesBackAfterRestart() {
        press("9*9.5");
        controller.pause().stop().destroy();
        calculator = Robolectric.buildActivity(Calculator.class).setup().get();
        // The typed 9*9.5 is restored in the new activity; the extra dot is ignored and = gives
        // 85.5.
        assertEquals("9*9.5=\n85.5", press(".="));
    }
}
