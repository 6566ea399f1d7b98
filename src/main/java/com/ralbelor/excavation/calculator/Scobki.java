package com.ralbelor.excavation.calculator;

/*
    Вычисл разных операторов и скобок
 */
public class Scobki {

    public static String scobki(String res2) {

        int countScoop = 0, n, j2;
        String res3, res5, res4, res6;

        // Only the part after the last "=" is evaluated; +2 skips the "=" and one more character.
        if (res2.indexOf('=') != -1) {
            res2 = res2.substring(res2.lastIndexOf('=') + 2, res2.length());
        }

        // The outer pair makes the whole expression one group, so "(2+3)" gives res5 "2+3".
        res2 = "(" + res2 + ")";

        for (j2 = 0; j2 < res2.length(); j2++) {
            if (res2.charAt(j2) == '(') {
                countScoop += 1;
            }
        }

        for (n = 0; n < countScoop; n++) {
            res3 = res2.substring(0, res2.indexOf(')') + 1);
            res4 = res3.substring(res3.lastIndexOf('('));
            res5 = res4.substring(1, res4.length() - 1);
            res6 = CalcStringParse.parse(res5);
            res2 = res2.replace(res4, res6);
        }


        return res2;
    }
}
