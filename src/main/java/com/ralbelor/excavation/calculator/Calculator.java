/*
 * Runs the calculator screen. onClick turns each button press into an edit of the expression shown
 * in resultView, through appendText, applyOperator, deleteLast or the zero and dot rules. "="
 * closes open brackets, evaluates the text with Scobki.scobki and appends the result. The handlers
 * share the two bracket counters, dotEntered for the current number, and backupResult, which is
 * the text up to and including the last result. onDestroy writes the display and this state to the
 * activity's preferences and onCreate reads them back, so a calculation survives the activity
 * being recreated.
 */
package com.ralbelor.excavation.calculator;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralbelor.excavation.Plugins.Helpfull;
import com.ralbelor.excavation.R;

public class Calculator extends AppCompatActivity {
    // Переменные Модуля
    public static String num, numLast;
    public static final String EMP = "";
    public ScrollView scrollView; // представление тела калькулятора
    /**
     * Static, so the static fixTrailingDot can edit it; it holds every entered expression together
     * with its results, one after another.
     */
    static TextView resultView; // представление результата калькулятора
    final int valueOne = 1, valueTwo = 2, valueThree = 3, valueFour = 4;

    // Переменные приложения
    SharedPreferences preferences; // сохранение переменных

    // Ключи для сохранения данных
    final String savedTextKey = "saved_text";
    /**
     * These keys pair the values written in onDestroy with the reads in onCreate; changing one
     * leaves the saved value unread.
     */
    final String leftBracketKey = "caunt_bracket_l";
    final String rightBracketKey = "caunt_bracket_r";
    final String backupResultKey = "bak_result";
    final String dotEnteredKey = "dot_entered";

    // Доп. переменные
    int rightBracketCount, leftBracketCount; // Считает открывающие и закрывающие скобки
    /**
     * This prefix of the display is treated as fixed: appendText will not add digits straight onto
     * it, and deleteLast never erases into it.
     */
    String backupResult = EMP; // Запоминает последний результат
    boolean dotEntered = false; // Проверка точки в числе
    Helpfull hp; // подключение хелп
    // кнопочки
    Button
            zeroButton, oneButton, twoButton, threeButton, fourButton,
            fiveButton, sixButton, sevenButton, eightButton, nineButton,
            plusButton, divideButton, multiplyButton, subtractionButton,
            backspaceButton, cancelButton, dotButton, makeButton;

    // настройка модуля
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator);

        // создание Helpfull
        hp = new Helpfull();

        // шрифты
        Typeface WorkSansLight = Typeface.createFromAsset(getAssets(), "fonts/worksans_light.ttf");

        // кнопка ноль
        zeroButton = findViewById(R.id.btn0);
        zeroButton.setTypeface(WorkSansLight);
        // кнопка один
        oneButton = findViewById(R.id.btn1);
        oneButton.setTypeface(WorkSansLight);
        // кнопка два
        twoButton = findViewById(R.id.btn2);
        twoButton.setTypeface(WorkSansLight);
        // кнопка три
        threeButton = findViewById(R.id.btn3);
        threeButton.setTypeface(WorkSansLight);
        // кнока четыре
        fourButton = findViewById(R.id.btn4);
        fourButton.setTypeface(WorkSansLight);
        // кнопка пять
        fiveButton = findViewById(R.id.btn5);
        fiveButton.setTypeface(WorkSansLight);
        // кнопка шесть
        sixButton = findViewById(R.id.btn6);
        sixButton.setTypeface(WorkSansLight);
        // кнопка семь
        sevenButton = findViewById(R.id.btn7);
        sevenButton.setTypeface(WorkSansLight);
        // кнопка восемь
        eightButton = findViewById(R.id.btn8);
        eightButton.setTypeface(WorkSansLight);
        // кнопка девять
        nineButton = findViewById(R.id.btn9);
        nineButton.setTypeface(WorkSansLight);
        // забыть
        cancelButton = findViewById(R.id.btnCancle);
        cancelButton.setTypeface(WorkSansLight);
        // поделить
        divideButton = findViewById(R.id.btnDivide);
        divideButton.setTypeface(WorkSansLight);
        // точка
        dotButton = findViewById(R.id.btnDot);
        dotButton.setTypeface(WorkSansLight);
        // сделать
        makeButton = findViewById(R.id.btnMake);
        makeButton.setTypeface(WorkSansLight);
        // умножить
        multiplyButton = findViewById(R.id.btnMultiply);
        multiplyButton.setTypeface(WorkSansLight);
        // сложить
        plusButton = findViewById(R.id.btnPlus);
        plusButton.setTypeface(WorkSansLight);
        // стереть
        backspaceButton = findViewById(R.id.btnBackspace);
        backspaceButton.setTypeface(WorkSansLight);
        // вычесть
        subtractionButton = findViewById(R.id.btnSubtraction);
        subtractionButton.setTypeface(WorkSansLight);
        // лейбл "результат"
        resultView = findViewById(R.id.tvResult);
        resultView.setTypeface(WorkSansLight);
        // скролл
        scrollView = findViewById(R.id.vScroll);

        // сохранения данных по умолчанию
        preferences = getPreferences(MODE_PRIVATE);
        // настройка сохранений, записанных в onDestroy
        resultView.setText(preferences.getString(savedTextKey, ""));
        // Restores the counters and flags saved in onDestroy so that they match the restored text;
        // the defaults give a fresh calculator.
        leftBracketCount = preferences.getInt(leftBracketKey, 0);
        rightBracketCount = preferences.getInt(rightBracketKey, 0);
        backupResult = preferences.getString(backupResultKey, "");
        dotEntered = preferences.getBoolean(dotEnteredKey, false);
        scrollToBottom();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn0:
                // The leading space lets the check also catch a lone "0": with the text "0" or
                // "5+0" another zero is refused, while "10" still accepts one.
                if (!(" " + resultView.getText().toString()).endsWith(" 0") &&  // убираю лишний 0
                        !(" " + resultView.getText().toString()).endsWith("*0") && //   в начале
                        !(" " + resultView.getText().toString()).endsWith("/0") && // числа
                        !(" " + resultView.getText().toString()).endsWith("+0") &&
                        !(" " + resultView.getText().toString()).endsWith("-0") &&
                        !(" " + resultView.getText().toString()).endsWith("(0"))
                    appendText("0");
                break;
            // все цифры от 0 до 9 + действия
            case R.id.btn1:
                appendText("1");
                break;
            case R.id.btn2:
                appendText("2");
                break;
            case R.id.btn3:
                appendText("3");
                break;
            case R.id.btn4:
                appendText("4");
                break;
            case R.id.btn5:
                appendText("5");
                break;
            case R.id.btn6:
                appendText("6");
                break;
            case R.id.btn7:
                appendText("7");
                break;
            case R.id.btn8:
                appendText("8");
                break;
            case R.id.btn9:
                appendText("9");
                break;

            case R.id.btnBackspace:
                scrollToBottom();
                deleteLast();
                break;
            case R.id.btnCancle:
                resetState();
                resultView.setText("");
                MathPref.listDel();
                break;
            case R.id.btnDivide:
                applyOperator("/");
                break;

            // проверка точки (что бы больше одной не было)
            case R.id.btnDot:
                String dotCheck = resultView.getText().toString();
                // A dot typed at the start of a number gets a leading zero, so a dot pressed after
                // "5+" gives "5+0.".
                if (dotCheck.endsWith("+") || dotCheck.endsWith("-") ||
                        dotCheck.endsWith("*") || dotCheck.endsWith("/") ||
                        dotCheck.endsWith("(") || dotCheck.length() == 0) {
                    appendText("0");
                }
                // dotEntered blocks a second dot within one number. Operators and "=" clear it,
                // and deleteLast sets it again when a number with a dot comes back.
                if (!dotEntered) {
                    appendText(".");
                    dotEntered = true;
                }

                break;

            // сделать (=)
            case R.id.btnMake:
                // A trailing dot is completed first, so "5." is evaluated as "5.0".
                fixTrailingDot();
                String btnDotCheck = resultView.getText().toString();

                // An expression ending in an operator or "(" is left as it is and nothing is
                // evaluated.
                if (btnDotCheck.endsWith("+") || btnDotCheck.endsWith("-") ||
                        btnDotCheck.endsWith("(") || btnDotCheck.endsWith("*") ||
                        btnDotCheck.endsWith("/")) {
                    return;
                }

                if (resultView.length() > 0) {
                    // Unclosed brackets are closed before evaluation, for example "(2+3" becomes
                    // "(2+3)", so that Scobki finds a ')' for each '('.
                    while (leftBracketCount > rightBracketCount) {
                        resultView.setText(resultView.getText() + ")");
                        rightBracketCount++;
                    }
                    // Scobki.scobki receives the whole display text but works only on the part
                    // after the last '=', so a calculation continued from an earlier result starts
                    // from that result.
                    resultView.append(Html.fromHtml("=<font color='yellow'><big><b>"
                            + "<br>" + Scobki.scobki(resultView.getText().toString()) + "</br>"
                            + "</b></big></font>", null, null));
                    // Saving the text with the new result locks it: appendText ignores digits
                    // until an operator is typed, and deleteLast cannot erase into it.
                    backupResult = resultView.getText().toString();
                    scrollToBottom();
                    dotEntered = false;
                    // The division-by-zero message from CalcStringParse ends the calculation: all
                    // state is reset and the display is cleared.
                    if (resultView.getText().toString().endsWith("ноль")) {
                        resetState();
                        resultView.setText(null);
                    }
                }
                break;

            case R.id.btnMultiply:
                applyOperator("*");
                break;
            case R.id.btnPlus:
                applyOperator("+");
                break;
            case R.id.btnSubtraction:
                applyOperator("-");
                break;
        }
    }

    // Добавление цифр к выражению
    private void appendText(String text) {
        scrollToBottom(); // скроллит вниз
        // Digits are accepted only on an empty display or when the text is not exactly the last
        // result, so a digit is never glued onto a shown result.
        if (resultView.getText().length() == 0 || !backupResult.equals(resultView.getText().toString())) {
            numLast = text;
            resultView.setText(resultView.getText() + text);
            if (num == null) num = text;
            else if (num != null) num += text;
        }
    }

    // действия + / - / * /
    private void applyOperator(String operator) {
        String resultText = resultView.getText().toString();
        // Проверка на пустую строку
        if ((operator == "-") || resultText.length() > 0) {
            if (!resultText.endsWith("\n")) {

                fixTrailingDot(); // дописывает 0 после точки в конце

                // After "(" only a minus may follow. After "(-" no operator is added, and "+"
                // instead removes that minus in the else branch below.
                if ((operator == "-") || !resultText.endsWith("("))
                    if (!resultText.endsWith("(-")) {
                        // двойной минус или плюс -+ или +- не допускаются
                        if (resultText.endsWith("+") || resultText.endsWith("-") || resultText.endsWith("*") || resultText.endsWith("/")) {
                            // остаёт только последний минус в строке +-+-+-+-+-+-
                            if (operator == "+" && resultText.charAt(0) == '-' && resultText.length() < 2) {
                                // A lone leading "-" followed by "+" is removed, leaving the
                                // display empty; any other operator after that lone minus is
                                // ignored.
                                deleteLast();
                                return;
                            }
                            if (resultText.charAt(0) == '-' && resultText.length() < 2)
                                return;
                            else if (operator != "-") {
                                // A new operator other than minus replaces the last one: "5-" then
                                // "*" gives "5*", and "5--" then "*" removes both minuses first.
                                deleteLast();
                                // конфликт -*, -/
                                if (resultText.charAt(resultText.length() - 2) == '-') deleteLast();
                            }
                            // проверка для последующих -+ - проверка для последующих 2-ух знаков подряд
                            if ((operator == "-" && resultText.charAt(resultText.length() - 2) == '-') ||
                                    resultText.charAt(resultText.length() - 2) == '+' ||
                                    resultText.charAt(resultText.length() - 2) == '*' ||
                                    resultText.charAt(resultText.length() - 2) == '/') {
                                // Reached when the last two characters are both operators.
                                // Pressing "-" after "5+-" or "5--" rebuilds the pair so the text
                                // ends as "5--". Pressing "*" after "5*-" removes both, and "5*"
                                // results once the operator is appended.
                                if (resultText.charAt(resultText.length() - 1) == '-' && operator == "-") {
                                    deleteLast();
                                    deleteLast();
                                    resultView.setText(resultView.getText() + operator + operator);
                                }
                                deleteLast();
                            }
                        }
                        // The operator ends the current number, so the dot flag and num start over
                        // for the next one.
                        resultView.setText(resultView.getText() + operator);
                        dotEntered = false;
                        scrollToBottom();
                        num = null;
                    } else if (operator == "+" && resultText.endsWith("(-"))
                        deleteLast();
            }
        }
    }

    // дописывает 0, если выражение заканчивается точкой
    private static void fixTrailingDot() {
        if (resultView.getText().toString().endsWith(".")) {
            resultView.setText(resultView.getText() + "0");
        }
    }

    // удаление последнего знака после последнего результата
    private void deleteLast() {
        String res = resultView.getText().toString();

        // Only the text after backupResult may be erased; when nothing follows the last result,
        // res is empty and the display stays unchanged.
        res = res.substring(backupResult.length());
        // The counters and the dot flag follow the character about to be removed.
        if (res.endsWith(")")) rightBracketCount--;
        if (res.endsWith("(")) leftBracketCount--;
        if (res.endsWith(".")) dotEntered = false;
        // Over an operator the number before it comes back, with its dot if it has one.
        if (res.matches("(?s).*[-+*/]")) dotEntered = res.matches("(?s).*\\.\\d*[-+*/]");
        if (res.length() > 0) {
            res = res.subSequence(0, res.length() - 1).toString();
            resultView.setText(backupResult + res);
        }
    }

    // сброс состояния исходных позиций переменных
    private void resetState() {
        num = null;
        numLast = null;
        leftBracketCount = 0;
        rightBracketCount = 0;
        backupResult = EMP;
        dotEntered = false;
    }

    // прокрутка вниз
    private void scrollToBottom() {
        // The scroll is posted to the ScrollView's queue instead of being run at once, so it
        // happens after the text change made in the current handler.
        scrollView.post(new CalculatorP1(this));
    }

    // сохранение аргументов
    @Override
    protected void onDestroy() {
        // Writes the display and every counter under the keys that onCreate reads; commit stores
        // them synchronously before the activity is torn down.
        preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(savedTextKey, resultView.getText().toString());
        ed.putInt(leftBracketKey, leftBracketCount);
        ed.putInt(rightBracketKey, rightBracketCount);
        ed.putString(backupResultKey, backupResult);
        ed.putBoolean(dotEnteredKey, dotEntered);
        ed.commit();
        super.onDestroy();
    }
}
