/*
 * Computes the volume of an excavation from three lengths, and its weight when a density is
 * entered, showing the volume in cubic metres and cubic yards and the weight in kilograms and
 * pounds. Metric input goes through solve(), which runs on every text edit and spinner pick and
 * calls conversion() to bring each length to metres first. Feet-and-inches input goes through
 * solveft(View), which runs only when invoked with a view and reads fields filled from a custom
 * keyboard. Both paths overwrite the same length, volume, density and mass fields, and
 * metricchoose(View) clears every input when switching into feet mode.
 */
package com.ralbelor.excavation;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.InterstitialAd;
import com.ralbelor.excavation.Plugins.AmericanConverter;
import com.ralbelor.excavation.Plugins.CustomKeyboard;
import com.ralbelor.excavation.Plugins.EdtextFil1;
import com.ralbelor.excavation.Plugins.Helpfull;
import com.ralbelor.excavation.calculator.Calculator;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class Ex_one extends AppCompatActivity implements TextWatcher {

    TextView result;
    EditText in1, in2, in3, dens;              // edittext for input
    float lengthValue1, lengthValue2, lengthValue3;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds 1, 2 or 3 for metres, centimetres or millimetres, set from the spinner position; it
     * stays 0 until a selection arrives, and conversion() then leaves the value unscaled, as for
     * metres.
     */
    double lengthScale1, lengthScale2, lengthScale3;
    /**
     * Shared by both modes, so each solve() or solveft() call overwrites what the other left here.
     */
    float volumeCubic, volumeYD, volumeM3, masslb, masskg, density;                   //math results are here
    Spinner sp1, sp2, sp3;              //spinners for choosing units
    NumberFormat twoDecimalFormat, oneDecimalFormat, wholeNumberFormat;
    Helpfull hp;
    TableLayout metriclay, uslay;
    EditText fin1, fin2, fin3, fdens;              // edittext for input
    LinearLayout usbutton;
    ImageView impwork;
    Boolean FOOTRUN = false;
    float scratchE, scratchF, scratchG;
    CustomKeyboard mCustomKeyboard;                 //Presenter for ft.in. keyboard
    Animation animRotate;
    Animation animImp;
    AmericanConverter ac;
    /**
     * solve() divides by this, so 1 m³ gives about 1.308 yd³.
     */
    double cubicMetresPerCubicYard = 0.764554;                       //cubic yard - cubic metre coefficient

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_one);

        //Initialize classes, elements and objects
        ac = new AmericanConverter();
        hp=new Helpfull();
        metriclay = findViewById(R.id.metriclay);
        uslay = findViewById(R.id.uslay);
        usbutton = findViewById(R.id.usbutton);
        impwork = findViewById(R.id.impwork);
        animRotate = AnimationUtils.loadAnimation(this, R.anim.coat_rotation);
        animImp = AnimationUtils.loadAnimation(this, R.anim.slow_rotation);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/worksans_medium.ttf");

        //Initialize keyboard and register EditTexts
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.ftkbd);
        // Only the four feet-mode fields use the custom keyboard; the metric fields keep the
        // normal input.
        mCustomKeyboard.registerEditText(R.id.fin1);
        mCustomKeyboard.registerEditText(R.id.fin2);
        mCustomKeyboard.registerEditText(R.id.fin3);
        mCustomKeyboard.registerEditText(R.id.fdens);

        //apply Font
        fin1 = findViewById(R.id.fin1);
        fin1.setTypeface(face);
        fin2 = findViewById(R.id.fin2);
        fin2.setTypeface(face);
        fin3 = findViewById(R.id.fin3);
        fin3.setTypeface(face);
        fdens = findViewById(R.id.fdens);
        fdens.setTypeface(face);

        // Literal input and result
        in1 = findViewById(R.id.in1);
        in2 = findViewById(R.id.in2);
        in3 = findViewById(R.id.in3);
        dens = findViewById(R.id.dens);

        //Add  filter and watcher for Literal EditText input
        in1.addTextChangedListener(new EdtextFil1(in1));
        // Registering the activity makes afterTextChanged call solve() after every edit to any of
        // the four metric fields.
        in1.addTextChangedListener(this);
        in2.addTextChangedListener(new EdtextFil1(in2));
        in2.addTextChangedListener(this);
        in3.addTextChangedListener(new EdtextFil1(in3));
        in3.addTextChangedListener(this);
        dens.addTextChangedListener(new EdtextFil1(dens));
        dens.addTextChangedListener(this);

        //Initialize NumberFormat
        twoDecimalFormat = NumberFormat.getInstance();
        // NumberFormat.getInstance follows the default locale, so 1234.567 shows as "1,234.57" in
        // an English locale; the other two formats give one and zero fraction digits.
        twoDecimalFormat.setMaximumFractionDigits(2);
        oneDecimalFormat = NumberFormat.getInstance();
        oneDecimalFormat.setMaximumFractionDigits(1);
        wholeNumberFormat = NumberFormat.getInstance();
        wholeNumberFormat.setMaximumFractionDigits(0);

        // Literal result TextView
        result = findViewById(R.id.result);

        //Initialize spinners and suggested units
        sp1 = findViewById(R.id.sp1);
        sp2 = findViewById(R.id.sp2);
        sp3 = findViewById(R.id.sp3);

        //Set spinners adapter from array
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adapter);

        //Set spinners click listeners
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
                                       long selectedId) {
                // Position 0 maps to scale 1 (metres), 1 to 2 (centimetres), 2 to 3 (millimetres);
                // each pick recalculates at once so the result matches the new unit.
                switch (selectedItemPosition) {
                    case 0:
                        lengthScale1 = 1;
                        solve();
                        break;
                    case 1:
                        lengthScale1 = 2;
                        solve();
                        break;
                    case 2:
                        lengthScale1 = 3;
                        solve();
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // same as previous code for place 2
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp2.setAdapter(adapter1);
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
                                       long selectedId) {
                switch (selectedItemPosition) {
                    case 0:
                        lengthScale2 = 1;
                        solve();
                        break;
                    case 1:
                        lengthScale2 = 2;
                        solve();
                        break;
                    case 2:
                        lengthScale2 = 3;
                        solve();
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // same as previous code for place 3
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp3.setAdapter(adapter2);
        sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
                                       long selectedId) {
                switch (selectedItemPosition) {
                    case 0:
                        lengthScale3 = 1;
                        solve();
                        break;
                    case 1:
                        lengthScale3 = 2;
                        solve();
                        break;
                    case 2:
                        lengthScale3 = 3;
                        solve();
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void solveft(View v) {
        // The non-short-circuit | still evaluates all three checks, so any empty dimension shows
        // the snackbar and computes nothing.
        if ((fin1.length() == 0) |
                (fin2.length() == 0) |
                (fin3.length() == 0)) {
            hp.snackbarshow(v, R.string.error_empty_fields);
        } else {
            lengthValue1 = ac.converter(v, fin1.getText().toString());
            lengthValue2 = ac.converter(v, fin2.getText().toString());
            lengthValue3 = ac.converter(v, fin3.getText().toString());
            // The divisor treats each converted length as inches: 1728 cubic inches per cubic foot
            // and 27 cubic feet per cubic yard, so 36 × 36 × 36 = 46656 gives exactly 1 yd³.
            volumeYD = (lengthValue1 * lengthValue2 * lengthValue3) / (12 * 12 * 12) / 27;  //in   to   Y3 conversion
            // There are 1.307951 cubic yards in a cubic metre, the inverse of
            // cubicMetresPerCubicYard. So 1 yd³ gives about 0.76 m³.
            volumeM3 = (float) (volumeYD / 1.307951);      //Y3    to    m3    conversion
            result.setText(getString(R.string.volume_res1));
            result.append(getString(R.string.volume_resY, twoDecimalFormat.format(volumeYD)));
            result.append(getString(R.string.volume_resM, twoDecimalFormat.format(volumeM3)));
            // Density is optional; without it only the two volume lines are shown.
            if (fdens.length() != 0) {                              //if density is entered
                try {
                    // On a parse failure the volume lines already written stay on screen and the
                    // method returns before the keyboard-hide step.
                    density = Float.parseFloat(fdens.getText().toString());
                } catch (NumberFormatException e) { // the feet keyboard can type marks or a lone dot here
                    hp.snackbarshow(v, R.string.error_density);
                    return;
                }
                // The density is taken per cubic yard, so 1 yd³ at 3000 gives 3000 lb, and
                // dividing by 2.2046223302272 gives about 1360.8 kg.
                masslb = volumeYD * density;
                masskg = (float) (masslb/2.2046223302272);
                result.append( "\n" + getString(R.string.grunt_weigth) + " " +oneDecimalFormat.format(masslb) + getString(R.string.hint_lb)
                + " ( " + oneDecimalFormat.format(masskg) + getString(R.string.hint_kg) + " )");
            }
            // The keyboard is hidden only after a successful calculation; the empty-field case
            // leaves it open for more typing.
            if(mCustomKeyboard.isCustomKeyboardVisible()) {
                mCustomKeyboard.hideCustomKeyboard();           //Auto hide key board;
            }
        }
    }

    public void solve() {
        // Clearing first means a missing field leaves the result blank rather than showing figures
        // from earlier input.
        result.setText("");                                         // clean result, so user can be sure the input is wrong if he see noting
        if ((in1.length() == 0) |
                (in2.length() == 0) |
                (in3.length() == 0)) {
            result.setText("");
        } else {
            // Values are read raw and are still in the unit each spinner shows; conversion()
            // rescales them in place.
            lengthValue1 = Float.parseFloat(in1.getText().toString());
            lengthValue2 = Float.parseFloat(in2.getText().toString());
            lengthValue3 = Float.parseFloat(in3.getText().toString());
            // This must come before the product, otherwise centimetre input would be multiplied as
            // metres; 150 cm × 200 cm × 100 cm becomes 1.5 × 2 × 1 = 3 m³.
            conversion();                                       // check and convert units
            volumeCubic = lengthValue1 * lengthValue2 * lengthValue3;
            volumeM3 = volumeCubic;
            // 3 m³ divided by 0.764554 gives about 3.92 yd³.
            volumeYD = (float) (volumeM3 / cubicMetresPerCubicYard);
            result.setText(getString(R.string.volume_res1));
            result.append(getString(R.string.volume_resM, twoDecimalFormat.format(volumeM3)));
            result.append(getString(R.string.volume_resY, twoDecimalFormat.format(volumeYD)));
            if (dens.length() != 0) {                              //if density is entered
                // Metric density is taken per cubic metre, so 3 m³ at 1800 gives 5400 kg, about
                // 11904.9 lb.
                density = Float.parseFloat(dens.getText().toString());
                masskg = volumeM3 * density;
                masslb = (float) (masskg * 2.2046223302272);       //convert kg to lb
                result.append( "\n" + getString(R.string.grunt_weigth) + " " + oneDecimalFormat.format(masskg) + getString(R.string.hint_kg)
                        + " ( " + oneDecimalFormat.format(masslb) + getString(R.string.hint_lb) + " )");
            }
        }
    }

    public void conversion() {
        //centimeter to meter
        if (lengthScale1 == 2) {
            lengthValue1 = lengthValue1 / 100;
        }
        //millimeter to meter
        if (lengthScale1 == 3) {
            lengthValue1 = lengthValue1 / 1000;
        }
        //centimeter to meter
        if (lengthScale2 == 2) {
            lengthValue2 = lengthValue2 / 100;
        }
        //millimeter to meter
        if (lengthScale2 == 3) {
            lengthValue2 = lengthValue2 / 1000;
        }
        //centimeter to meter
        if (lengthScale3 == 2) {
            lengthValue3 = lengthValue3 / 100;
        }
        //millimeter to meter
        if (lengthScale3 == 3) {
            lengthValue3 = lengthValue3 / 1000;
        }
    }

    /**
     * Each setText on a metric field fires afterTextChanged and so solve(), which sees empty
     * fields; the last line still blanks the result for the feet path, which has no watcher.
     */
    public void clean() {
        in1.setText("");
        in2.setText("");
        in3.setText("");
        dens.setText("");
        fin1.setText("");
        fin2.setText("");
        fin3.setText("");
        fdens.setText("");
        result.setText("");
    }

    //Switcher IN   FT  METRIC MODE
    public void metricchoose(View v) {
        // Checked means feet mode: both input sets are cleared, the layouts are swapped via
        // tabchange with true, and the indicator animation starts; unchecked swaps back and stops
        // the animation without clearing.
        boolean on = ((ToggleButton) v).isChecked();
        if (on) {
            clean();
            hp.tabchange(this, true, uslay, metriclay, usbutton);
            impwork.startAnimation(animImp);
            FOOTRUN=true;
            hp.footsolve_show(this);
        } else {
            hp.tabchange(this, false, uslay, metriclay, usbutton);
            impwork.clearAnimation();
            FOOTRUN=false;
        }
    }

    public BigDecimal roundUp(String d, int places) {
        // Prefixing "" turns a null argument into the string "null", for which the BigDecimal
        // constructor throws NumberFormatException; otherwise "2.345" at 2 places gives 2.35,
        // half-up.
        return new BigDecimal("" + d).setScale(places, BigDecimal.ROUND_HALF_UP);
    }


    //Overriding TextWatcher methods
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Any watched field triggers a full recalculation from all metric fields, not only the
        // edited one.
        solve();
    }

    //Implements menu item (find in resourses/menu)
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calc, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each id is tested separately and none returns early, so the superclass handler always
        // runs and supplies the return value.
        if (id == R.id.menu_calc) {
            startActivity(new Intent(this, Calculator.class));
        }
        if (id == R.id.menu_ft) {
            hp.footsolve_show(this);
        }
        if (id == R.id.menu_del) {
            clean();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the custom keyboard; the activity finishes on a press
        // while it is hidden.
        if(mCustomKeyboard.isCustomKeyboardVisible()) {
            mCustomKeyboard.hideCustomKeyboard();
        } else {
            this.finish();
        }
    }
}
