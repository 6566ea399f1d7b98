/*
 * Shows the ex_one layout when the activity is created and supplies a helper that rounds a decimal
 * string half-up to a fixed number of places.
 */
package com.ralbelor.excavation;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralbelor.excavation.Plugins.AmericanConverter;
import com.ralbelor.excavation.Plugins.CustomKeyboard;
import com.ralbelor.excavation.Plugins.Helpfull;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class About extends Activity {

    CustomKeyboard mCustomKeyboard;

    Spinner spA, spB, spC, spLL;
    EditText in1, in2, in3, dens, levelInput;
    EditText fin1, fin2, fin3, fdens, flevel;
    TextView result;
    Boolean FOOTRUN=false;
    float length, width, height, free, density, level, volume, volumeUnused, liquidvolume, mass;
    float extentE, extentF, extentG;
    double unitScaleA, unitScaleB, unitScaleC, levelScale;
    double mil=1000000;
    public String valute;
    TextView mon;
    LinearLayout usbutton;
    TableLayout uslay, metriclay;
    ImageButton headinfo,footinfo,butitog,butfoto,butres;
    ImageView impwork;
    Helpfull hp;
    AmericanConverter ac;
    NumberFormat threeDecimalFormat,oneDecimalFormat,wholeNumberFormat;
    Animation animImp;


    /**
     * Only inflates the layout. No views are looked up and no listeners are set here, so the
     * fields keep their defaults: null views, zero floats and mil at one million.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_one);
    }

        /**
         * Builds a BigDecimal from the text and sets its scale with half-up rounding, e.g. "2.345"
         * with 2 places gives 2.35 and "-2.345" gives -2.35. A null value becomes the string
         * "null", which BigDecimal rejects with NumberFormatException.
         */
        public BigDecimal roundUp(String value, int places) {
            return new BigDecimal("" + value).setScale(places, BigDecimal.ROUND_HALF_UP);
        }

    }
