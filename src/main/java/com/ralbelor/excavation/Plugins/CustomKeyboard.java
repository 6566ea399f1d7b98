/*
 * Drives an on-screen KeyboardView inside an activity in place of the system soft keyboard. The
 * constructor loads the key layout into the view, attaches the key listener and hides the system
 * keyboard. registerEditText hooks a field's focus, click and touch events, so that focusing or
 * tapping it shows this keyboard while touches keep the system one away. Each key press goes to
 * the focused field: codes 55000 to 55006 move the cursor or focus or clear the text, cancel hides
 * the keyboard, and any other code is inserted as a character.
 */
package com.ralbelor.excavation.Plugins;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CustomKeyboard {

    private KeyboardView    mKeyboardView;
    private Activity        mHostActivity;
    /**
     * Applies each key press to whichever view holds focus in the host window.
     */
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
            // Compares the exact class, so subclasses of AppCompatEditText and plain EditText are
            // ignored.
            if( focusCurrent==null || focusCurrent.getClass()!= AppCompatEditText.class )
                return;
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            int start = edittext.getSelectionStart();
            if( primaryCode== Keyboard.KEYCODE_CANCEL ) {
                hideCustomKeyboard();
            } else if( primaryCode==Keyboard.KEYCODE_DELETE ) {
                // Removes only the one character before the selection start, and does nothing when
                // the cursor is at position 0.
                if( editable!=null && start>0 ) editable.delete(start - 1, start);
            } else if( primaryCode==CodeClear ) {
                if( editable!=null ) editable.clear();
            } else if( primaryCode==CodeLeft ) {
                // The bounds checks keep the cursor within 0 to length.
                if( start>0 ) edittext.setSelection(start - 1);
            } else if( primaryCode==CodeRight ) {
                if (start<edittext.length()) edittext.setSelection(start + 1);
            } else if( primaryCode==CodeAllLeft ) {
                edittext.setSelection(0);
            } else if( primaryCode==CodeAllRight ) {
                edittext.setSelection(edittext.length());
            } else if( primaryCode==CodePrev ) {
                // Moving focus fires the fields' focus listeners, which hide or show the keyboard.
                View focusNew= edittext.focusSearch(View.FOCUS_BACKWARD);
                if( focusNew!=null ) focusNew.requestFocus();
            } else if( primaryCode==CodeNext ) {
                View focusNew= edittext.focusSearch(View.FOCUS_FORWARD);
                if( focusNew!=null ) focusNew.requestFocus();
            } else { // insert character
                // Any other code is taken as a character. For example, code 46 inserts '.' at the
                // cursor.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int arg0) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }
        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeUp() {

        }
    };

    /**
     * viewid must name a KeyboardView in the host's current content view, and layoutid a keyboard
     * layout resource. findViewById returns null if the view is not there yet.
     */
    public CustomKeyboard(Activity host, int viewid, int layoutid) {
        mHostActivity= host;
        mKeyboardView= mHostActivity.findViewById(viewid);
        mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));
        mKeyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        // Hide the standard keyboard initially
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }


    public void showCustomKeyboard( View v ) {
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);
        // A null view skips hiding the system keyboard.
        if( v!=null ) ((InputMethodManager)mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideCustomKeyboard() {
        // GONE also frees the keyboard's space in the layout, unlike INVISIBLE.
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
    }

    /**
     * resid must name an EditText in the host's layout.
     */
    public void registerEditText(int resid) {

        EditText edittext= mHostActivity.findViewById(resid);

        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Moving between registered fields hides the keyboard and then shows it again as
                // the next field gains focus.
                if(hasFocus) showCustomKeyboard(v); else hideCustomKeyboard();
            }
        });
        // A click on a field that already has focus fires no focus change, so the keyboard is
        // shown here as well.
        edittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
        edittext.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText edittext = (EditText) v;
                int inType = edittext.getInputType();       // Backup the input type
                edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                edittext.onTouchEvent(event);               // Let the view handle the touch
                edittext.setInputType(inType);              // Restore input type
                return true;                                // Consume touch event
            }
        });
        // ORs in the no-suggestions flag and keeps the field's other input type bits.
        edittext.setInputType(edittext.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }


    /**
     * Navigation codes far above ordinary characters. Layout keys must carry these values to reach
     * the matching branches of onKey instead of being inserted.
     */
    static final int CodePrev       = 55000;
    static final int CodeAllLeft    = 55001;
    static final int CodeLeft       = 55002;
    static final int CodeRight      = 55003;
    static final int CodeAllRight   = 55004;
    static final int CodeNext       = 55005;
    static final int CodeClear      = 55006;
}
