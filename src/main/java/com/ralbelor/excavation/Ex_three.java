/*
 * Computes the volume of a prism whose cross-section is a trapezoid, using the mean of the top and
 * bottom widths times the height, over a length. It can also give a weight from an optional
 * density, and it works in two modes that share the dimension, volume, density and mass fields as
 * scratch state. The metric mode recalculates live: every edit of in1..in4 or dens and every
 * spinner pick calls solve, which parses the fields, rescales them through conversion and writes
 * both cubic metres and cubic yards to result. The feet mode calculates only when solveft is
 * called, and it parses its text through AmericanConverter. metricchoose switches between the two
 * layouts.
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

/**
 * The activity is its own TextWatcher for the five metric fields, so afterTextChanged is what
 * drives solve.
 */
public class Ex_three extends AppCompatActivity implements TextWatcher{


    EditText in1;
    EditText in2;
    EditText in3;
    EditText in4;

    EditText fin1;
    EditText fin2;
    EditText fin3;
    EditText fin4;
    EditText dens;
    EditText fdens;

    float height;
    float length;
    float widthTop;
    float widthBottom;

    float volumeM3;
    float volumeYD;
    float density;

    float masskg;
    float masslb;

    /**
     * Scale choices for height, length, top width and bottom width, set from sp1..sp4 in that
     * order. The value 1 keeps a dimension as typed, 2 divides it by 100 and 3 divides it by 1000,
     * and the initial 0 also leaves it unscaled.
     */
    double unitFactor1;
    double unitFactor2;
    double unitFactor3;
    double unitFactor4;

    TextView result;

    NumberFormat volumeFormat;
    NumberFormat weightFormat;
    NumberFormat integerFormat;



    TableLayout metriclay;
    TableLayout uslay;
    LinearLayout usbutton;
    ImageView impwork;

    Spinner sp1;
    Spinner sp2;
    Spinner sp3;
    Spinner sp4;


    private InterstitialAd mInterstitialAd;

    Animation animRotate;
    Animation animImp;


    CustomKeyboard mCustomKeyboard;
    AmericanConverter ac;
    Helpfull hp;

    /**
     * Set true by metricchoose while the feet layout is chosen and false when it is switched back.
     */
    Boolean FOOTRUN = false;

    /**
     * solve uses this to turn cubic metres into cubic yards, while solveft divides by 1.308 to go
     * the other way.
     */
    double cubicMetresPerCubicYard = 0.764554;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_three);
        ac = new AmericanConverter ();
        hp = new Helpfull();
        // Only the five feet fields are registered with the custom keyboard; none of the metric
        // fields are.
        mCustomKeyboard= new  CustomKeyboard(this, R.id.keyboardview, R.xml.ftkbd);
        mCustomKeyboard.registerEditText(R.id.fin1);
        mCustomKeyboard.registerEditText(R.id.fin2);
        mCustomKeyboard.registerEditText(R.id.fin3);
        mCustomKeyboard.registerEditText(R.id.fin4);
        mCustomKeyboard.registerEditText(R.id.fdens);

        metriclay =findViewById(R.id.metriclay);
        uslay =findViewById(R.id.uslay);
        usbutton = findViewById(R.id.usbutton);
        impwork =findViewById(R.id.impwork);
        animRotate = AnimationUtils.loadAnimation(this, R.anim.coat_rotation);
        animImp = AnimationUtils.loadAnimation(this, R.anim.slow_rotation);

        // The font is applied only to the feet fields.
        Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/worksans_medium.ttf");


        fin1 = findViewById(R.id.fin1);
        fin1.setTypeface(tf);
        fin2 = findViewById(R.id.fin2);
        fin2.setTypeface(tf);
        fin3 = findViewById(R.id.fin3);
        fin3.setTypeface(tf);
        fin4 = findViewById(R.id.fin4);
        fin4.setTypeface(tf);
        fdens = findViewById(R.id.fdens);
        fdens.setTypeface(tf);


        in1 = findViewById(R.id.in1);
        in2 = findViewById(R.id.in2);
        in3 = findViewById(R.id.in3);
        in4 = findViewById(R.id.in4);
        dens = findViewById(R.id.dens);

        // Each metric field gets an EdtextFil1 watcher added before this activity, so TextView
        // calls that watcher first on each change and then afterTextChanged here recalculates.
        in1.addTextChangedListener(new EdtextFil1(in1));
        in1.addTextChangedListener(this);
        in2.addTextChangedListener(new EdtextFil1(in2));
        in2.addTextChangedListener(this);
        in3.addTextChangedListener(new EdtextFil1(in3));
        in3.addTextChangedListener(this);
        in4.addTextChangedListener(new EdtextFil1(in4));
        in4.addTextChangedListener(this);
        dens.addTextChangedListener(new EdtextFil1(dens));
        dens.addTextChangedListener(this);

        // Volumes show at most three decimals and weights at most one, with grouping taken from
        // the default locale.
        volumeFormat = NumberFormat.getInstance();
        volumeFormat.setMaximumFractionDigits(3);
        weightFormat = NumberFormat.getInstance();
        weightFormat.setMaximumFractionDigits(1);
        integerFormat = NumberFormat.getInstance();
        integerFormat.setMaximumFractionDigits(0);
        result= findViewById(R.id.result);

        // create adapter for spinners
        sp1=findViewById(R.id.sp1);
        sp2=findViewById(R.id.sp2);
        sp3=findViewById(R.id.sp3);
        sp4=findViewById(R.id.sp4);

        // All spinners list the same mat_lg_type entries, so positions 0, 1 and 2 mean the same
        // scale on each of them.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.mat_lg_type, R.layout.helvspinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adapter);
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions map to factors 1, 2 or 3, and each pick recalculates at once. A
                // spinner also reports its initial selection after layout, so the factors are
                // normally set before the first edit.
                switch (i){
                    case 0:
                        unitFactor1 = 1;
                        solve();
                        break;
                    case 1:
                        unitFactor1 = 2;
                        solve();
                        break;
                    case 2:
                        unitFactor1 = 3;
                        solve();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.mat_lg_type, R.layout.helvspinner);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp2.setAdapter(adapter1);
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0:
                        unitFactor2 = 1;
                        solve();
                        break;
                    case 1:
                        unitFactor2 = 2;
                        solve();
                        break;
                    case 2:
                        unitFactor2 = 3;
                        solve();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.mat_lg_type, R.layout.helvspinner);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp3.setAdapter(adapter2);
        sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0:
                        unitFactor3 = 1;
                        solve();
                        break;
                    case 1:
                        unitFactor3 = 2;
                        solve();
                        break;
                    case 2:
                        unitFactor3 = 3;
                        solve();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // sp4 shares adapter2 with sp3 instead of building a fourth copy of the same list.
        sp4.setAdapter(adapter2);
        sp4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0:
                        unitFactor4 = 1;
                        solve();
                        break;
                    case 1:
                        unitFactor4 = 2;
                        solve();
                        break;
                    case 2:
                        unitFactor4 = 3;
                        solve();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to a watched field reruns the full metric calculation; the feet fields have no
        // watcher here.
        solve();
    }

        /**
         * The feet calculation needs all four dimensions, runs each one through ac.converter and
         * treats their product as cubic inches. For example, widths 72 and 36, height 36 and
         * length 120 give 54*36*120 = 233280, then /1728 = 135 cubic feet, then /27 = 5 cubic
         * yards, and /1.308 gives about 3.823 cubic metres.
         */
        public void solveft(View v) {
            // The non-short-circuit | checks all four lengths. If any one is empty, a snackbar
            // appears and result keeps its previous text.
            boolean isEmpty = (fin1.length()==0) | (fin2.length()==0) | (fin3.length()==0)| (fin4.length()==0);
            if(isEmpty){
                hp.snackbarshow(v, R.string.error_empty_fields);
                return;
            }else {

                height = ac.converter(v, fin1.getText().toString());
                length = ac.converter(v, fin2.getText().toString());
                widthTop = ac.converter(v, fin3.getText().toString());
                widthBottom = ac.converter(v, fin4.getText().toString());
                volumeYD = (((widthTop +widthBottom)/2)*height*length)/1728/27;
                volumeM3 = (float)(volumeYD/1.308);
                result.setText(getString(R.string.volume_res1));
                result.append(getString(R.string.volume_resY, volumeFormat.format(volumeYD)));
                result.append(getString(R.string.volume_resM, volumeFormat.format(volumeM3)));

                // Density is optional and is taken as pounds per cubic yard. For example, 3000
                // times 5 cubic yards gives 15000 lb, and dividing by 2.2046223302272 gives about
                // 6803.9 kg. The weight line is appended after the volume lines.
                if (fdens.length() !=0) {
                    try {
                        density = Float.parseFloat(fdens.getText().toString());
                    } catch (NumberFormatException e) { // the feet keyboard can type marks or a lone dot here
                        hp.snackbarshow(v, R.string.error_density);
                        // Returning here leaves the volume lines on screen and skips hiding the
                        // keyboard.
                        return;
                    }
                    masslb = (volumeYD * density);
                    masskg = (float)(masslb/2.2046223302272);
                    result.append("\n" + getString(R.string.grunt_weigth) + " "
                            + weightFormat.format(masslb) + getString(R.string.hint_lb) + " ( " +
                            weightFormat.format(masskg) + getString(R.string.hint_kg) + " )");
                }


                // The keyboard is hidden only after a complete result, so after an empty-field or
                // density error it stays open.
                if(mCustomKeyboard.isCustomKeyboardVisible())mCustomKeyboard.hideCustomKeyboard();
            }
        }

        /**
         * Runs on every edit of in1..in4 and dens and on every unit selection.
         */
        public void solve() {
            // Clearing first means that any early return leaves an empty result instead of stale
            // figures.
            result.setText("");
            boolean isEmpty = (in1.length()==0) | (in2.length()==0) | (in3.length()==0)| (in4.length()==0);
            if(isEmpty){
                result.setText("");
                return;
            }else {

                // Values are parsed in the units shown on each spinner and then rescaled in place
                // by conversion. conversion divides the fields again on every call, so it must run
                // exactly once per parse.
                height = Float.parseFloat(in1.getText().toString());
                length = Float.parseFloat(in2.getText().toString());
                widthTop = Float.parseFloat(in3.getText().toString());
                widthBottom = Float.parseFloat(in4.getText().toString());


                conversion();
                // This is the trapezoid area times the length. Widths 2 and 1, height 1.5 and
                // length 10 give 1.5 * 1.5 * 10 = 22.5 cubic metres, and 22.5 / 0.764554 is about
                // 29.429 cubic yards.
                volumeM3 = ((widthTop +widthBottom)/2 * height * length);
                volumeYD = (float) (volumeM3 / cubicMetresPerCubicYard);
                result.setText(getString(R.string.volume_res1));
                result.append(getString(R.string.volume_resM,volumeFormat.format(volumeM3)));
                result.append(getString(R.string.volume_resY,volumeFormat.format(volumeYD)));

                // Density is optional and is taken per cubic metre. With 22.5 cubic metres and a
                // density of 1800, the mass is 40500 kg, and times 2.2046223302272 that is about
                // 89287.2 lb. This mode lists kilograms first, while solveft lists pounds first.
                if (dens.length() !=0) {
                    density = Float.parseFloat(dens.getText().toString());
                    masskg = (volumeM3 * density);
                    masslb = (float)(masskg*2.2046223302272);
                    result.append("\n" + getString(R.string.grunt_weigth) + " "
                            + weightFormat.format(masskg) + getString(R.string.hint_kg) + " ( " +
                            weightFormat.format(masslb) + getString(R.string.hint_lb) + " )");
                }




            }
        }


    /**
     * Rescales the four parsed dimensions in place by their spinner factor. Factor 2 divides by
     * 100 and factor 3 by 1000, while 1 or the unset 0 leaves the value alone; for example, 150
     * with factor 2 becomes 1.5.
     */
    public void conversion(){
        if (unitFactor1 == 2)height = height/100;
        if (unitFactor1 == 3)height = height/1000;
        if (unitFactor2 == 2)length = length/100;
        if (unitFactor2 == 3)length = length/1000;
        if (unitFactor3 == 2)widthTop = widthTop/100;
        if (unitFactor3 == 3)widthTop = widthTop/1000;
        if (unitFactor4 == 2)widthBottom = widthBottom/100;
        if (unitFactor4 == 3)widthBottom = widthBottom/1000;

    }

        /**
         * Empties both sets of inputs and the result. Clearing in1..in4 and dens fires
         * afterTextChanged, and each of those reruns of solve stops at the empty check.
         */
        public void clean(){

            in1.setText("");
            in2.setText("");
            in3.setText("");
            in4.setText("");

            fin1.setText("");
            fin2.setText("");
            fin3.setText("");
            fin4.setText("");

            dens.setText("");
            fdens.setText("");
            result.setText("");

        }

//    Rounds the number given as a String to the given number of decimal places,
//    using half-up rounding
        public BigDecimal roundUp(String doubleString, int decPlace){
            // A null argument becomes the text "null" through the concatenation, which makes
            // BigDecimal throw NumberFormatException. The scale is exactly decPlace, so
            // roundUp("2.345", 2) gives 2.35 and roundUp("2", 2) gives 2.00.
            return (new BigDecimal(""+doubleString).setScale(decPlace, BigDecimal.ROUND_HALF_UP));
        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three checks are independent ifs, and every path still returns the superclass
        // result, so other items reach the default handling.
        int id = item.getItemId();
        if (id == R.id.menu_calc) {
            Intent intent = new Intent(this, Calculator.class);
            startActivity(intent);
        }
        if (id ==R.id.menu_ft){
            hp.footsolve_show(this);
        }
        if (id == R.id.menu_del){
            clean();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back first closes the custom keyboard if it is showing; the activity ends only on a
        // press while the keyboard is hidden.
        if(mCustomKeyboard.isCustomKeyboardVisible()){mCustomKeyboard.hideCustomKeyboard();}
        else{this.finish();}
    }


    /**
     * Turning the toggle on clears every field, passes true to hp.tabchange with both layouts and
     * usbutton, starts animImp on impwork and calls hp.footsolve_show. Turning it off passes
     * false, stops the animation and keeps the entered values.
     */
    public void metricchoose(View v){
        boolean on = ((ToggleButton) v).isChecked();
        if (on) {
            clean();
            hp.tabchange(this, true, uslay, metriclay, usbutton);
            impwork.startAnimation(animImp);
            FOOTRUN = true;
            hp.footsolve_show(this);
        } else{
            hp.tabchange(this, false, uslay, metriclay, usbutton);
            impwork.clearAnimation();
            FOOTRUN = false;
        }
    }

}
