/*
 * A Runnable that holds a Calculator and scrolls that activity's scrollView to the bottom;
 * Calculator.scrollToBottom posts one to the ScrollView.
 */
package com.ralbelor.excavation.calculator;

import android.view.View;

/*
    Прокрутка калькулятора вниз
 */
public final class CalculatorP1
        implements Runnable {
    final Calculator calculator;

    public CalculatorP1(Calculator calculator) {
        this.calculator = calculator;
    }

    // команда скролу до конца вниз
    @Override
    public final void run() {
        this.calculator.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
