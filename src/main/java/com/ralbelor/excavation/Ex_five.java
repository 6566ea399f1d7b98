/*
 * Computes the volume of a rectangular excavation and, when a density is given, the mass of the
 * removed soil, in two modes that share one result view and the same numeric fields. The metric
 * inputs recompute on every edit: afterTextChanged and each unit spinner call solve(), which
 * parses the three sizes, lets conversion() rescale them by the spinner codes, and rebuilds the
 * result text. The feet mode uses a custom keyboard and computes only when solveft() is triggered
 * from the layout. metricchoose() switches between the two panels, and clean() empties every
 * field, which in turn reruns solve() through the text watchers.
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

public class Ex_five extends AppCompatActivity implements TextWatcher {
        CustomKeyboard mCustomKeyboard;
        Spinner sp1, sp2, sp3;
        EditText in1, in2, in3, dens;
        EditText fin1, fin2, fin3, fdens;
        TextView result;
        Boolean FOOTRUN=false;
        float length, width, height, free, density;
        float masskg, masslb, volume, volumeM3, volumeYD;
        /**
         * Per-dimension unit codes set by sp1–sp3: in conversion() code 2 divides the value by 100
         * and code 3 divides it by 1000. They start at 0, which conversion() leaves unchanged, as
         * it does code 1.
         */
        double unitScaleA, unitScaleB, unitScaleC;
        double cubicMetresPerCubicYard=0.764554; //коэфициент перевода м3 в ярды (ярд*ярд*ярд в м3)
        LinearLayout usbutton;
        TableLayout uslay, metriclay;
        ImageView impwork;
        Helpfull hp;
        AmericanConverter ac;
        NumberFormat threeDecimalFormat,oneDecimalFormat,wholeNumberFormat;
        Animation animImp, animRotate;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ex_five);
            ac=new AmericanConverter();
            hp=new Helpfull();
            metriclay=findViewById(R.id.metriclay);
            uslay=findViewById(R.id.uslay);
            usbutton=findViewById(R.id.usbutton);
            impwork=findViewById(R.id.impwork);
            animRotate= AnimationUtils.loadAnimation(this, R.anim.coat_rotation);
            animImp= AnimationUtils.loadAnimation(this, R.anim.slow_rotation);


            //custom keyboard
            Typeface tf =Typeface.createFromAsset(this.getAssets(), "fonts/worksans_medium.ttf");
            // Only the four feet-mode fields get the custom ftkbd keyboard; the metric fields
            // below keep the standard input.
            mCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview, R.xml.ftkbd);
            mCustomKeyboard.registerEditText(R.id.fin1);
            mCustomKeyboard.registerEditText(R.id.fin2);
            mCustomKeyboard.registerEditText(R.id.fin3);
            mCustomKeyboard.registerEditText(R.id.fdens);
            fin1=findViewById(R.id.fin1); fin1.setTypeface(tf);
            fin2=findViewById(R.id.fin2); fin2.setTypeface(tf);
            fin3=findViewById(R.id.fin3); fin3.setTypeface(tf);
            fdens=findViewById(R.id.fdens); fdens.setTypeface(tf);
            result=findViewById(R.id.result);


            // Each metric field gets its EdtextFil1 watcher first and this activity second, so
            // every edit ends in solve() and the result follows the typing without a button.
            in1=findViewById(R.id.in1);in1.addTextChangedListener(new EdtextFil1(in1)); in1.addTextChangedListener(this);
            in2=findViewById(R.id.in2); in2.addTextChangedListener(new EdtextFil1(in2)); in2.addTextChangedListener(this);
            in3=findViewById(R.id.in3); in3.addTextChangedListener(new EdtextFil1(in3)); in3.addTextChangedListener(this);
            dens=findViewById(R.id.dens); dens.addTextChangedListener(new EdtextFil1(dens)); dens.addTextChangedListener(this);

            //Look:
            threeDecimalFormat = NumberFormat.getInstance();
            // The three formats use the default locale, so separators follow the device. They cap
            // output at 3, 1 and 0 fraction digits, e.g. 12.34567 shows as 12.346, 12.3 or 12.
            threeDecimalFormat.setMaximumFractionDigits(3);

            oneDecimalFormat = NumberFormat.getInstance();
            oneDecimalFormat.setMaximumFractionDigits(1);

            wholeNumberFormat = NumberFormat.getInstance();
            wholeNumberFormat.setMaximumFractionDigits(0);
            sp1=findViewById(R.id.sp1);
            // All three spinners share the mat_lg_type entries. The selected position picks the
            // scale code and immediately reruns solve(), which also happens for the initial
            // selection once the spinner is laid out.
            ArrayAdapter<CharSequence> adapter_spA = ArrayAdapter.createFromResource(this, R.array.mat_lg_type, R.layout.helvspinner);
            adapter_spA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp1.setAdapter(adapter_spA);
            sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                    // Positions outside 0–2 leave unitScaleA unchanged and skip the recalculation.
                    switch (selectedItemPosition) {
                        case 0:
                            unitScaleA = 1;
                            solve();
                            break;
                        case 1:
                            unitScaleA = 2;
                            solve();
                            break;
                        case 2:
                            unitScaleA = 3;
                            solve();
                            break;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            //B
            sp2=findViewById(R.id.sp2);
            ArrayAdapter<CharSequence> adapter_spB = ArrayAdapter.createFromResource(this, R.array.mat_lg_type, R.layout.helvspinner);
            adapter_spB.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp2.setAdapter(adapter_spB);
            sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                    switch (selectedItemPosition) {
                        case 0:
                            unitScaleB = 1;
                            solve();
                            break;
                        case 1:
                            unitScaleB = 2;
                            solve();
                            break;
                        case 2:
                            unitScaleB = 3;
                            solve();
                            break;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            //C
            sp3=findViewById(R.id.sp3);
            ArrayAdapter<CharSequence> adapter_spC = ArrayAdapter.createFromResource(this, R.array.mat_lg_type, R.layout.helvspinner);
            adapter_spC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp3.setAdapter(adapter_spC);
            sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                    switch (selectedItemPosition) {
                        case 0:
                            unitScaleC = 1;
                            solve();
                            break;
                        case 1:
                            unitScaleC = 2;
                            solve();
                            break;
                        case 2:
                            unitScaleC = 3;
                            solve();
                            break;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        /**
         * Called from the layout in feet mode. If any size field is empty it only shows a snackbar
         * and leaves the previous result in place.
         */
        public void solveft(View view) {
            if (fin1.length() == 0 | fin2.length() == 0 | fin3.length() == 0) {
                hp.snackbarshow(view, R.string.error_empty_fields);  //show snackbar
            } else {

                // ac.converter turns each typed feet-and-inches string into one float, which the
                // volume formula below treats as inches.
                length = ac.converter(view, fin1.getText().toString());
                width = ac.converter(view,fin2.getText().toString());
                height = ac.converter(view,fin3.getText().toString());

                // Dividing by 1728 (12³) gives cubic feet and then by 27 (3³) cubic yards, e.g. 36
                // × 36 × 36 = 46656 → 27 → 1 yd³.
                volumeYD=length*width*height/1728/27;

                // Dividing by 1.308 yields cubic metres: 1 yd³ gives about 0.7645 m³, in line with
                // the factor solve() applies the other way.
                volumeM3=(float) (volumeYD/1.308);

                // setText replaces the previous result, and the appends add the metric line and
                // then the yard line.
                result.setText(getString(R.string.volume_res1));
                result.append(getString(R.string.volume_resM,threeDecimalFormat.format(volumeM3)));
                result.append(getString(R.string.volume_resY,threeDecimalFormat.format(volumeYD)));

                //если планируют считать массу
                if (fdens.length()!=0) {
                    // An unparsable density shows a snackbar and returns before the mass line is
                    // added. The volume lines stay visible, but the custom keyboard is left open.
                    try {
                        density=Float.parseFloat(fdens.getText().toString());
                    } catch (NumberFormatException e) { // the feet keyboard can type marks or a lone dot here
                        hp.snackbarshow(view, R.string.error_density);
                        return;
                    }
                    // Here density is applied per cubic yard and gives pounds; kilograms come from
                    // dividing by 2.2046223302272 lb per kg, e.g. 2 yd³ at 3000 gives 6000 lb ≈
                    // 2721.6 kg.
                    masslb=volumeYD*density;
                    masskg=(float) (masslb/2.2046223302272);
                    result.append("\n"+getString(R.string.grunt_weigth)+" "+oneDecimalFormat.format(masslb)+getString(R.string.hint_lb)+" ( "+oneDecimalFormat.format(masskg)+getString(R.string.hint_kg)+" )");
                }

                // Hidden only after a calculation that reaches this point, so the user can keep
                // typing after an empty-field or density error.
                if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
            }}


        /**
         * Recomputes the metric result from scratch on each call. If any size field is empty, the
         * result stays blank instead of keeping old numbers.
         */
        public void solve() {
            result.setText("");
            if (in1.length() ==0 |  in2.length() ==0 | in3.length() ==0) {
                result.setText(""); }
            else {
                // Sizes are read into the shared fields, and conversion() rescales them in place,
                // so it must run before the product is taken.
                length = Float.parseFloat(in1.getText().toString());
                width = Float.parseFloat(in2.getText().toString());
                height = Float.parseFloat(in3.getText().toString());

                //convertion
                conversion();

                volume=length*width*height;
                // After conversion the product is taken as cubic metres; yards follow by dividing
                // by 0.764554, e.g. 2 m³ gives about 2.616 yd³.
                volumeM3=volume;
                volumeYD=(float) (volumeM3/cubicMetresPerCubicYard);

                result.setText(getString(R.string.volume_res1));
                result.append(getString(R.string.volume_resM,threeDecimalFormat.format(volumeM3)));
                result.append(getString(R.string.volume_resY,threeDecimalFormat.format(volumeYD)));



                //если планируют считать массу
                if (dens.length()!=0) {
                    // Here density is per cubic metre and gives kilograms; pounds multiply by
                    // 2.2046223302272, e.g. 1.5 m³ at 1800 gives 2700 kg ≈ 5952.5 lb. The kg
                    // figure is printed first, the reverse of the feet mode.
                    density=Float.parseFloat(dens.getText().toString());
                    masskg=volumeM3*density;
                    masslb=(float) (masskg*2.2046223302272);
                    result.append("\n"+getString(R.string.grunt_weigth)+" "+oneDecimalFormat.format(masskg)+getString(R.string.hint_kg)+" ( "+oneDecimalFormat.format(masslb)+getString(R.string.hint_lb)+" )");
                }

            }
        }

        /**
         * Scales each dimension by its spinner code, e.g. 250 with code 2 becomes 2.5 and with
         * code 3 becomes 0.25; any other code leaves it as entered.
         */
        public void conversion() {
            //A
            if (unitScaleA==2) {length=length/100;}
            if (unitScaleA==3) {length=length/1000;}
            //B
            if (unitScaleB==2) {width=width/100;}
            if (unitScaleB==3) { width=width/1000;}
            //C
            if (unitScaleC==2) {height=height/100;}
            if (unitScaleC==3) { height=height/1000;}
        }

        public void allclean(View view) {
            clean();
        }

        /**
         * Clearing in1–in3 and dens fires afterTextChanged, so solve() runs several times and ends
         * with an empty result. result is also cleared directly, which is what empties a feet-mode
         * result, because the feet fields have no watcher.
         */
        public void clean() {
            in1.setText("");            in2.setText("");          in3.setText("");
            fin1.setText("");            fin2.setText("");          fin3.setText("");
            dens.setText("");            fdens.setText("");          result.setText("");
        }


        /**
         * When checked, it switches to the feet panel: inputs are cleared first, the impwork icon
         * starts rotating, and hp.footsolve_show is called, as the menu_ft item does. When
         * unchecked, it switches back without clearing, so values typed in feet mode stay in the
         * hidden fields.
         */
        public void metricchoose(View view) {
            ToggleButton toggle=(ToggleButton) view;
            if (toggle.isChecked()) {
                clean();
                hp.tabchange(this, true, uslay, metriclay, usbutton);
                impwork.startAnimation(animImp);//animate
                FOOTRUN=true;
                hp.footsolve_show(this);

            } else {
                hp.tabchange(this, false, uslay, metriclay, usbutton);
                impwork.clearAnimation();
                FOOTRUN=false;
            }
        }

        /**
         * Same half-up rounding helper: "1.005" to 2 places gives 1.01, and a null value becomes
         * "null", which BigDecimal rejects.
         */
        public BigDecimal roundUp(String value, int places) {
            return new BigDecimal(""+value).setScale(places, BigDecimal.ROUND_HALF_UP);
        }
    ///////////////////////////////////////////////////////
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit in a watched metric field triggers a full recalculation; nothing is done before
     * or during the change.
     */
    @Override
    public void afterTextChanged(Editable s) {
        solve();
    }



    ///////////////////////////////////////////////////////
    //Options menu
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_calc, menu);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The ids are checked with separate ifs, and every path still returns the superclass
            // result, so handled items are not reported as consumed here.
            int id = item.getItemId();

            if (id == R.id.menu_calc) {
                Intent intent = new Intent(this, Calculator.class);
                this.startActivity(intent);
            }
            if (id == R.id.menu_ft) {
                hp.footsolve_show(this);
            }
            if (id == R.id.menu_del) {clean();}


            return super.onOptionsItemSelected(item);
        }

        /**
         * Back first closes the custom keyboard if it is showing; a press while it is hidden
         * finishes the activity.
         */
        @Override
        public void onBackPressed() {
            //hide keyboard when back is pressed
            if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard(); else this.finish();

        }
        }
