/*
 * Evaluates a flat expression with no brackets, such as one group passed in by Scobki. It returns
 * a message for a trailing "/0". Otherwise it splits the text into numbers and operators in order,
 * passes them to MathPref's lists and returns MathPref.make() with trailing fractional zeros
 * removed. A minus is treated as a sign when it opens the text or follows another operator, so
 * "2*-3" gives numbers "2" and "-3" and the operator "*".
 */
package com.ralbelor.excavation.calculator;

// Парсинг строки вычисленного выражения
public class CalcStringParse {

    public static final String EMP = "";

    public static String parse(String str) {

        // Проверка деления на ноль
        if(str.endsWith("/0")){
            return "Деление на ноль";
        }

        // Заменяем знаки операций разделителем 's', минус после операции остаётся знаком числа
        char[] chars = str.replace('*', 's').replace('/', 's')
                .replace('+', 's').toCharArray();
        // Index 0 is skipped so that a leading minus stays part of the first number. Any other
        // minus not right after a separator becomes one, so "4-1" turns into "4s1".
        for (int y = 1; y < chars.length; y++) {
            if (chars[y] == '-' && chars[y - 1] != 's') {
                chars[y] = 's';

            }
        }

        // Собираем операции и числа в MathPref
        String strN = String.valueOf(chars) + "s";
        int indexFromN = -2;
        int find = -2;
        for (int i = 0; i < strN.length(); i++) {
            if (strN.charAt(i) == 's') find++;
        }
        for (int i = 1; i < str.length(); i++) {
            if (strN.charAt(i) == 's') {
                if (str.charAt(i) == '*') MathPref.addListArifmetical("*");
                if (str.charAt(i) == '/') MathPref.addListArifmetical("/");
                if (str.charAt(i) == '+') MathPref.addListArifmetical("+");
                if (str.charAt(i) == '-') MathPref.addListArifmetical("-");
            }
        }
        // The loop runs once for each 's' in strN. Each pass cuts off the text before the first
        // 's' as a number and drops it together with its 's', so "2s-3s" yields "2" and then "-3".
        while (indexFromN < find) {
            indexFromN++;
            if (!strN.contentEquals(EMP)) {
                MathPref.addListNumber(strN.substring(0, strN.indexOf('s')));
                strN = strN.replaceFirst(strN.substring(0, strN.indexOf('s') + 1), EMP);
            }
        }

        // Убираем лишние нули после точки в результате
        String res = MathPref.make();
        while (res.indexOf('.') != -1 && res.endsWith("0"))
            res = res.subSequence(0, res.length() - 1).toString();
        if (res.endsWith(".")) res = res.subSequence(0, res.length() - 1).toString();

        return res;
    }

}
