/*
 * Tidies a decimal text field after every edit. A lone point becomes 0., a third digit after the
 * point is dropped so at most two decimals stay, and the cursor then returns to the end.
 */
package com.ralbelor.excavation.Plugins;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EdtextFil1 implements TextWatcher {


    public EditText editText;

    public EdtextFil1 (EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String string = editText.getText().toString();
        if (string.indexOf('.') != -1) {
            if (string.length() == 1){
                editText.setText("0.");
            }

            // Check. Количество символов после точки.
            if (string.indexOf('.') == string.length() - 4) {
                // For 1.234, the point index 1 equals 5 - 4, so the last character goes and 1.23
                // remains. setText re-enters this watcher, which leaves the shorter text alone.
                editText.setText(string.substring(0, string.length() - 1));
            }

            editText.setSelection(editText.length());

        }
    }

}
