/*
 * Computes the volume of a sloped-side excavation whose depth changes from one end to the other,
 * with an optional soil mass, on a metric tab and a feet tab. The metric tab recalculates live:
 * each edit of its fields and each unit spinner choice calls solve(), which parses the fields,
 * rescales them through conversion() and writes the result text. The feet tab computes only when
 * its button calls solveft(), which reads values through the converter and the custom keyboard.
 * Both paths write the same dimension and result fields, so each run overwrites what the other
 * last wrote.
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
import android.widget.Toast;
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
 * Registers itself as a TextWatcher on the metric inputs so that afterTextChanged can drive
 * solve() on every edit.
 */
public class Ex_four extends AppCompatActivity implements TextWatcher
{

    private InterstitialAd mInterstitialAd;
    AmericanConverter ac;

    Helpfull hp;
    /**
     * Working values shared by solve() and solveft(). They hold whatever the last run computed, in
     * metres on the metric path and in the unit the feet path divides down from.
     */
    float height1, height2, length, baseWidth, slopeFactor, surfaceArea1, surfaceArea2, volumeYD, volumeM3, density, masskg, topWidth1, topWidth2;
    EditText in1, in2, in3, in4, in5, mm, in6, dens, fin1, fin2, fin3, fin4, fin5, fin6, fdens;
    TextView result;
    /**
     * Unit codes set by the spinners. In conversion(), code 2 divides by 100, code 3 divides by
     * 1000, and any other value, including the initial 0, leaves the number unchanged.
     */
    double unitSelection1, unitSelection2, unitSelection3, unitSelection4, unitSelection5, unitSelection6;
    Spinner sp1, sp2, sp3, sp4, sp5, sp6;
    NumberFormat threeDecimalFormat, oneDecimalFormat, wholeNumberFormat;
    CustomKeyboard mCustomKeyboard;
    /**
     * Set true when the feet toggle is switched on and false when it is switched off in
     * metricchoose().
     */
    Boolean FOOTRUN = false;
    Animation animRotate, animImp;
    ImageView impwork;

    /**
     * Divisor from cubic metres to cubic yards. For example, 26.667 m³ / 0.764554 ≈ 34.879 yd³.
     */
    double cubicMetresPerCubicYard = 0.764554;

    TableLayout uslay, metriclay;
    LinearLayout usbutton;

    float masslb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_four);

        ac = new AmericanConverter();
        hp = new Helpfull();

        // Attaches the custom keyboard to the four feet dimension fields and the feet density
        // field; solveft() hides it after a successful run.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.ftkbd);
        mCustomKeyboard.registerEditText(R.id.fin1);
        mCustomKeyboard.registerEditText(R.id.fin2);
        mCustomKeyboard.registerEditText(R.id.fin3);
        mCustomKeyboard.registerEditText(R.id.fin4);
        mCustomKeyboard.registerEditText(R.id.fdens);

        metriclay = findViewById(R.id.metriclay);
        uslay = findViewById(R.id.uslay);
        usbutton = findViewById(R.id.usbutton);
        impwork = findViewById(R.id.impwork);
        animRotate = AnimationUtils.loadAnimation(this, R.anim.coat_rotation);
        animImp = AnimationUtils.loadAnimation(this, R.anim.slow_rotation);


        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/worksans_medium.ttf");

        fin1 = findViewById(R.id.fin1);
        fin1.setTypeface(typeface);
        fin2 = findViewById(R.id.fin2);
        fin2.setTypeface(typeface);
        fin3 = findViewById(R.id.fin3);
        fin3.setTypeface(typeface);
        fin4 = findViewById(R.id.fin4);
        fin4.setTypeface(typeface);
        fin5 = findViewById(R.id.fin5);
        fdens = findViewById(R.id.fdens);
        fdens.setTypeface(typeface);
        in1 = findViewById(R.id.in1);
        in2 = findViewById(R.id.in2);
        in3 = findViewById(R.id.in3);
        in4 = findViewById(R.id.in4);
        in5 = findViewById(R.id.in5);
        dens = findViewById(R.id.dens);
        mm = findViewById(R.id.mm);

        // The filter watcher is added before the activity itself, so it handles each edit before
        // solve() runs on that field.
        in1.addTextChangedListener(new EdtextFil1(in1));
        in1.addTextChangedListener(this);
        in2.addTextChangedListener(new EdtextFil1(in2));
        in2.addTextChangedListener(this);
        in3.addTextChangedListener(new EdtextFil1(in3));
        in3.addTextChangedListener(this);
        in4.addTextChangedListener(new EdtextFil1(in4));
        in4.addTextChangedListener(this);
        in5.addTextChangedListener(new EdtextFil1(in5));
        in5.addTextChangedListener(this);
        dens.addTextChangedListener(new EdtextFil1(dens));
        dens.addTextChangedListener(this);
        mm.addTextChangedListener(new EdtextFil1(mm));
        mm.addTextChangedListener(this);

        // All three formats use the default locale, so decimal marks and grouping follow the
        // device. For example, 34.8791 prints as "34.879" with three digits and "34.9" with one.
        threeDecimalFormat = NumberFormat.getInstance();
        threeDecimalFormat.setMaximumFractionDigits(3);
        oneDecimalFormat = NumberFormat.getInstance();
        oneDecimalFormat.setMaximumFractionDigits(1);
        wholeNumberFormat = NumberFormat.getInstance();
        wholeNumberFormat.setMaximumFractionDigits(0);

        result = findViewById(R.id.result);

        sp1 = findViewById(R.id.sp1);
        sp2 = findViewById(R.id.sp2);
        sp3 = findViewById(R.id.sp3);
        sp4 = findViewById(R.id.sp4);
        sp5 = findViewById(R.id.sp5);

        // Spinner positions 0, 1 and 2 map to unit codes 1, 2 and 3 for the first height.
        final ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.mat_lg_type, R.layout.helvspinner);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adapter1);

        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                switch (pos) {
                    case 0: {
                        unitSelection1 = 1;
                        // Re-runs the calculation so the result matches the new unit. Android also
                        // reports the initial selection after layout, which is what first sets
                        // each code.
                        solve();
                        break;
                    }
                    case 1: {
                        unitSelection1 = 2;
                        solve();
                        break;
                    }
                    case 2: {
                        unitSelection1 = 3;
                        solve();
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        final ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.mat_lg_type, R.layout.helvspinner);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp2.setAdapter(adapter2);
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                switch (pos) {
                    case 0: {
                        unitSelection2 = 1;
                        solve();
                        break;
                    }
                    case 1: {
                        unitSelection2 = 2;
                        solve();
                        break;
                    }
                    case 2: {
                        unitSelection2 = 3;
                        solve();
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.mat_lg_type, R.layout.helvspinner);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp3.setAdapter(adapter3);
        sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                switch (pos) {
                    case 0: {
                        unitSelection3 = 1;
                        solve();
                        break;
                    }
                    case 1: {
                        unitSelection3 = 2;
                        solve();
                        break;
                    }
                    case 2: {
                        unitSelection3 = 3;
                        solve();
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });


        // sp4 and sp5 reuse adapter3, so they show the same unit list as sp3.
        sp4.setAdapter(adapter3);
        sp4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                switch (pos) {
                    case 0: {
                        unitSelection4 = 1;
                        solve();
                        break;
                    }
                    case 1: {
                        unitSelection4 = 2;
                        solve();
                        break;
                    }
                    case 2: {
                        unitSelection4 = 3;
                        solve();
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        sp5.setAdapter(adapter3);
        sp5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                switch (pos) {
                    case 0: {
                        unitSelection5 = 1;
                        solve();
                        break;
                    }
                    case 1: {
                        unitSelection5 = 2;
                        solve();
                        break;
                    }
                    case 2: {
                        unitSelection5 = 3;
                        solve();
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }


    public void solveft(View view) {

        // The non-short-circuit | still checks all four lengths. If any feet dimension is empty,
        // only a snackbar is shown and no value changes.
        boolean isEmpty = ((fin1.length() == 0) | (fin2.length() == 0) | (fin3.length() == 0) | (fin4.length() == 0));

        if (isEmpty) {
            hp.snackbarshow(view, R.string.error_empty_fields);
        } else {

            // Each feet entry goes through the converter. The later divisions by 12 and by 1728×27
            // treat the results as inches.
            height1 = ac.converter(view, fin1.getText().toString());
            height2 = ac.converter(view, fin2.getText().toString());
            length = ac.converter(view, fin3.getText().toString());
            baseWidth = ac.converter(view, fin4.getText().toString());

            slopeFactor = 0.5f;
            // When the slope field is empty, nothing is calculated or shown on this path, but the
            // keyboard is still hidden below.
            if (mm.length() != 0) {
                slopeFactor = Float.parseFloat(mm.getText().toString());
                // Top width is the base plus height × slope on each side. For example, height 2,
                // slope 0.5 and base 1 give 0.5×2 + 1 + 0.5×2 = 3.
                topWidth1 = height1 * slopeFactor + baseWidth + height1 * slopeFactor;
                topWidth2 = height2 * slopeFactor + baseWidth + height2 * slopeFactor;
                // Each end's cross-section is a trapezoid: the mean of the top and base widths
                // times the depth. With top 3, base 1 and height 2 that is 4.
                surfaceArea1 = ((topWidth1 + baseWidth) / 2) * height1;
                surfaceArea2 = ((topWidth2 + baseWidth) / 2) * height2;

                // cubic inches to cubic yards
                volumeYD = (length * (surfaceArea1 / 2 + surfaceArea2 / 2 - (height1 - height2) * (height1 - height2) * slopeFactor / 6)) / 1728 / 27;
                // Divides by 1.308, the number of cubic yards in one cubic metre.
                volumeM3 = (float) (volumeYD / 1.308);

                // Top widths are divided by 12 so they display in feet, while the volume lines
                // show both yards and metres.
                result.setText(getString(R.string.volume_resB, threeDecimalFormat.format(topWidth1 / 12), getString(R.string.hint_ft)));
                result.append(getString(R.string.volume_resC, threeDecimalFormat.format(topWidth2 / 12), getString(R.string.hint_ft)));
                result.append(getString(R.string.volume_res1));
                result.append(getString(R.string.volume_resY, threeDecimalFormat.format(volumeYD)));
                result.append(getString(R.string.volume_resM, threeDecimalFormat.format(volumeM3)));

                if (fdens.length() != 0) {
                    try {
                        density = Float.parseFloat(fdens.getText().toString());
                    } catch (NumberFormatException e) { // the feet keyboard can type marks or a lone dot here
                        hp.snackbarshow(view, R.string.error_density);
                        // Returning here skips the keyboard hide below, so the keyboard stays open
                        // for correcting the density.
                        return;
                    }
                    // Density is taken per cubic yard, giving pounds first, which are then divided
                    // by 2.2046223302272 to get kilograms.
                    masslb = volumeYD * density;
                    masskg = (float) (masslb / 2.2046223302272);
                    result.append("\n" + getString(R.string.grunt_weigth) + " " + oneDecimalFormat.format(masslb) + getString(R.string.hint_lb) + " ( " + oneDecimalFormat.format(masskg) + getString(R.string.hint_kg) + " )");
                }

            }
            if (mCustomKeyboard.isCustomKeyboardVisible())
                mCustomKeyboard.hideCustomKeyboard();
        }
    }

    /**
     * Runs on each metric text change, each spinner selection and each field reset in clean(), so
     * it must tolerate partly filled input.
     */
    public void solve() {

        // Clearing first means that blank required fields, or a missing slope, leave no stale
        // result on screen.
        result.setText("");

        boolean isEmpty = ((in1.length() == 0) | (in2.length() == 0) | (in3.length() == 0) | (in4.length() == 0));

        if (isEmpty) {
            result.setText("");
        } else {
            height1 = Float.parseFloat(in1.getText().toString());
            height2 = Float.parseFloat(in2.getText().toString());
            length = Float.parseFloat(in3.getText().toString());
            baseWidth = Float.parseFloat(in4.getText().toString());
            // Must run after parsing and before the top widths are derived, because it rescales
            // height1, height2, length and baseWidth in place.
            conversion();

            slopeFactor = 0.5f;
            // An empty slope field skips the whole calculation and shows the angle_error toast
            // instead.
            if (mm.length() != 0) {
                slopeFactor = Float.parseFloat(mm.getText().toString());
                topWidth1 = height1 * slopeFactor + baseWidth + height1 * slopeFactor;
                topWidth2 = height2 * slopeFactor + baseWidth + height2 * slopeFactor;
                surfaceArea1 = ((topWidth1 + baseWidth) / 2) * height1;
                surfaceArea2 = ((topWidth2 + baseWidth) / 2) * height2;
                // Same formula as the feet path, but the inputs are already metres, so the value
                // is cubic metres directly. The worked example above gives 26.667 m³ and 34.879
                // yd³.
                volumeM3 = (length * (surfaceArea1 / 2 + surfaceArea2 / 2 - (height1 - height2) * (height1 - height2) * slopeFactor / 6));
                volumeYD = (float) (volumeM3 / cubicMetresPerCubicYard);
                result.setText(getString(R.string.volume_resB, threeDecimalFormat.format(topWidth1), getString(R.string.hint_m)));
                result.append(getString(R.string.volume_resC, threeDecimalFormat.format(topWidth2), getString(R.string.hint_m)));
                result.append(getString(R.string.volume_res1));
                result.append(getString(R.string.volume_resM, threeDecimalFormat.format(volumeM3)));
                result.append(getString(R.string.volume_resY, threeDecimalFormat.format(volumeYD)));


                // Density is taken per cubic metre. For example, 1800 × 26.667 ≈ 48000 kg, which
                // times 2.2046223302272 is about 105822.2 lb.
                if (dens.length() != 0) {
                    density = Float.parseFloat(dens.getText().toString());
                    masskg = volumeM3 * density;
                    masslb = (float) (masskg * 2.2046223302272);
                    result.append("\n" + getString(R.string.grunt_weigth) + " " + oneDecimalFormat.format(masskg) + getString(R.string.hint_kg) + " ( " + oneDecimalFormat.format(masslb) + getString(R.string.hint_lb) + " )");
                }

            } else
                Toast.makeText(this, R.string.angle_error, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Rescales the freshly parsed values in place according to each spinner's code. For example,
     * 250 with code 2 becomes 2.5, and 250 with code 3 becomes 0.25.
     */
    public void conversion() {                           //for Metric
        if (unitSelection1 == 2)
            height1 = height1 / 100;
        if (unitSelection1 == 3)
            height1 = height1 / 1000;
        if (unitSelection2 == 2)
            height2 = height2 / 100;
        if (unitSelection2 == 3)
            height2 = height2 / 1000;
        if (unitSelection3 == 2)
            length = length / 100;
        if (unitSelection3 == 3)
            length = length / 1000;
        if (unitSelection4 == 2)
            baseWidth = baseWidth / 100;
        if (unitSelection4 == 3)
            baseWidth = baseWidth / 1000;
        if (unitSelection5 == 2)
            topWidth1 = topWidth1 / 100;
        if (unitSelection5 == 3)
            topWidth1 = topWidth1 / 1000;
    }


    public void allclean(View view) {            //clear text columns and old result
        clean();
    }

    /**
     * Each setText on a watched metric field fires afterTextChanged and so solve(), which just
     * blanks the result while fields are empty. The slope is reset to "0.5" rather than emptied.
     */
    public void clean() {
        in1.setText("");
        in2.setText("");
        in3.setText("");
        in4.setText("");
        in5.setText("");
        dens.setText("");
        fin1.setText("");
        fin2.setText("");
        fin3.setText("");
        fin4.setText("");
        fin5.setText("");
        mm.setText("0.5");
        fdens.setText("");
        result.setText("");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit in any watched metric field triggers a full recalculation.
     */
    @Override
    public void afterTextChanged(Editable ed) {
        solve();
    }

    /**
     * Switching to feet clears all fields first, starts the slow rotation and shows the feet help.
     * Switching back keeps the fields and stops the animation.
     */
    public void metricchoose(View view) {
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {
            clean();
            hp.tabchange(this, true, uslay, metriclay, usbutton);
            impwork.startAnimation(animImp);
            FOOTRUN = true;
            hp.footsolve_show(this);
        } else {
            hp.tabchange(this, false, uslay, metriclay, usbutton);
            impwork.clearAnimation();
            FOOTRUN = false;
        }
    }

    public void infoshow(View view) {
        infoFragment.newInstance(3, 4f, false, false).show(getFragmentManager(), "blur_sample");
    }


    // rounds half up to the given scale
    public BigDecimal roundUp(String dec, int scale) {
        return new BigDecimal("" + dec).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu ids are tested one after another, and the superclass handler is called for
        // every item.
        int id = item.getItemId();
        if (id == R.id.menu_calc) {
            Intent intent = new Intent(this, Calculator.class);
            startActivity(intent);
        }
        if (id == R.id.menu_ft)
            hp.footsolve_show(this);
        if (id == R.id.menu_del)
            clean();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While the custom keyboard is showing, back only hides it; a second press closes the
        // activity.
        if (mCustomKeyboard.isCustomKeyboardVisible())
            mCustomKeyboard.hideCustomKeyboard();
        else
            finish();
    }


}
