/*
 * Evaluates one bracket-free expression that callers feed in turns: a number, an operator, a
 * number and so on, then make. Both lists are static, so every caller shares them. make always
 * clears them, even when it throws or reports division by zero.
 */
package com.ralbelor.excavation.calculator;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

/*
    Числа и операции одного выражения без скобок, которые CalcStringParse передаёт по порядку
 */
public class MathPref {

    private static final ArrayList<BigDecimal> numbers = new ArrayList<>();
    private static final ArrayList<String> operators = new ArrayList<>();

    public static void addListNumber(String number) {
        numbers.add(new BigDecimal(number));
    }

    public static void addListArifmetical(String operator) {
        operators.add(operator);
    }

    // Считает * и / раньше + и -, слева направо; списки очищаются для следующего выражения
    public static String make() {
        try {
            // Trace of 2+3*4: term starts at 2. The '+' adds 2 to sum and loads 3 as term; the '*'
            // makes term 12; the final addTerm gives 14.
            BigDecimal sum = BigDecimal.ZERO;
            String sign = "+";
            // Empty lists make get(0) throw IndexOutOfBoundsException, and a missing last number
            // fails the same way at get(i + 1).
            BigDecimal term = numbers.get(0);
            for (int i = 0; i < operators.size(); i++) {
                String operator = operators.get(i);
                BigDecimal next = numbers.get(i + 1);
                if (operator.equals("*")) {
                    term = term.multiply(next);
                } else if (operator.equals("/")) {
                    if (next.signum() == 0) return "Деление на ноль";
                    // DECIMAL64 keeps 16 significant digits, so 1/3 gives 0.3333333333333333.
                    term = term.divide(next, MathContext.DECIMAL64);
                } else {
                    sum = addTerm(sum, sign, term);
                    sign = operator;
                    term = next;
                }
            }
            return addTerm(sum, sign, term).toPlainString();
        } finally {
            listDel();
        }
    }

    private static BigDecimal addTerm(BigDecimal sum, String sign, BigDecimal term) {
        return sign.equals("+") ? sum.add(term) : sum.subtract(term);
    }

    public static void listDel() {
        numbers.clear();
        operators.clear();
    }
}
