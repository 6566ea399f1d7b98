/*
 * Evaluates an expression with brackets by repeatedly replacing its innermost group with that
 * group's value from CalcStringParse.parse. When the text contains '=', only the part after the
 * last '=' and the character that follows it is used.
 */
package com.ralbelor.excavation.calculator;

/*
    Вычисл разных операторов и скобок
 */
public class Scobki {

    public static String scobki(String expression) {

        int bracketCount = 0, n, i;
        String upToClose, groupBody, group, groupValue;

        if (expression.indexOf('=') != -1) {
            expression = expression.substring(expression.lastIndexOf('=') + 2, expression.length());
        }

        // The outer pair makes the whole expression one group, so "(2+3)" gives groupBody "2+3".
        expression = "(" + expression + ")";

        for (i = 0; i < expression.length(); i++) {
            if (expression.charAt(i) == '(') {
                bracketCount += 1;
            }
        }

        for (n = 0; n < bracketCount; n++) {
            upToClose = expression.substring(0, expression.indexOf(')') + 1);
            group = upToClose.substring(upToClose.lastIndexOf('('));
            groupBody = group.substring(1, group.length() - 1);
            groupValue = CalcStringParse.parse(groupBody);
            // For example "(2*(1+3))" is wrapped to "((2*(1+3)))", and the passes yield "((2*4))",
            // then "(8)", then the value of "8"; there is one pass for each '(' counted above.
            expression = expression.replace(group, groupValue);
        }


        return expression;
    }
}
