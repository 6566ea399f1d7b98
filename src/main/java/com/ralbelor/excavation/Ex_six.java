/*
 * Works out the volume and optional mass of an excavation whose depth is given at four corners, in
 * a metric mode and a US mode. In metric mode every edit to the seven metric fields, and every
 * change of one of the six unit spinners, calls solve(). solve() parses the fields, scales them to
 * metres in conversion(), averages the four heights and multiplies by width and length. The US
 * mode takes foot entries typed on a custom keyboard and only computes when solveft() is called
 * from a view. Both paths write into the same dimension and result fields and into the one result
 * TextView.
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
 * Excavation
 */
public class Ex_six  extends AppCompatActivity implements TextWatcher{
    /**
     * The in fields and dens hold metric input; the fin fields and fdens hold US input and are the
     * only ones registered with the custom keyboard.
     */
    EditText in1, in2, in3, in4, in5, in6, dens, fin1, fin2, fin3, fin4, fin5, fin6, fdens,mm;
    TextView result;
    ImageView impwork;
    TableLayout metriclay, uslay;
    LinearLayout usbutton;
    Spinner sp1,sp2,sp3,sp4,sp5,sp6;
    /**
     * Each unitScale is 1, 2 or 3, set from the matching spinner's position; until a spinner
     * reports a selection it stays 0.0, which conversion() treats the same as metres.
     */
    double unitScale1, unitScale2, unitScale3, unitScale4, unitScale5, unitScale6, cubicMetresPerCubicYard;
    /**
     * Shared scratch values that solve() and solveft() each overwrite in full before use, so
     * neither path depends on what the other left behind.
     */
    float height1,height2,height3,height4, width, length, density, spareValue,  spareMeasure, spareLength;
    /**
     * Both volumes and both masses are stored in float, so the double constants used to derive
     * them are narrowed by casts.
     */
    float volumeM3, volumeYD, massKg, massLb;
    Boolean FOOTRUN =false;
    AmericanConverter americanConverter;
    Helpfull helper;
    /**
     * All three formats use the default locale's grouping and decimal marks and only cap the
     * number of fraction digits.
     */
    NumberFormat threeDigitFormat, wholeFormat, oneDigitFormat;
    Animation animImp,animRotate;
    CustomKeyboard mCustomKeyboard;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_six);
        // Cubic metres in one cubic yard; solve() divides by it to turn the metric volume into
        // yards.
        cubicMetresPerCubicYard=0.764554;
// create an AmericanConverter object
        americanConverter = new AmericanConverter();
        helper = new Helpfull();
        // The keyboard is built from R.xml.ftkbd and attached to the seven US fields registered
        // below.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.ftkbd );
        mCustomKeyboard.registerEditText(R.id.fin1);
        mCustomKeyboard.registerEditText(R.id.fin2);
        mCustomKeyboard.registerEditText(R.id.fin3);
        mCustomKeyboard.registerEditText(R.id.fin4);
        mCustomKeyboard.registerEditText(R.id.fin5);
        mCustomKeyboard.registerEditText(R.id.fin6);
        mCustomKeyboard.registerEditText(R.id.fdens);
// Link TableLayout
        metriclay =findViewById(R.id.metriclay);
        uslay=findViewById(R.id.uslay);
        usbutton=findViewById(R.id.usbutton);
        impwork=findViewById(R.id.impwork);
        animRotate= AnimationUtils.loadAnimation(this,R.anim.coat_rotation);

        animImp=AnimationUtils.loadAnimation(this, R.anim.slow_rotation);
// Font setup
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/worksans_medium.ttf");
// Link EditText
        fin1 = findViewById(R.id.fin1);
        fin1.setTypeface(typeface);
        fin2 = findViewById(R.id.fin2);
        fin2.setTypeface(typeface);
        fin3 = findViewById(R.id.fin3);
        fin3.setTypeface(typeface);
        fin4= findViewById(R.id.fin4);
        fin4.setTypeface(typeface);
        fin5 = findViewById(R.id.fin5);
        fin5.setTypeface(typeface);
        fin6 = findViewById(R.id.fin6);
        fin6.setTypeface(typeface);
        fdens = findViewById(R.id.fdens);
        fdens.setTypeface(typeface);

        in1=findViewById(R.id.in1);

        in2=findViewById(R.id.in2);

        in3=findViewById(R.id.in3);

        in4=findViewById(R.id.in4);

        in5=findViewById(R.id.in5);

        in6=findViewById(R.id.in6);
        dens=findViewById(R.id.dens);

        mm=findViewById(R.id.mm);

        // The field filter is added before this activity's own watcher on each input.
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

        in6.addTextChangedListener(new EdtextFil1(in6));
        in6.addTextChangedListener(this);
        dens.addTextChangedListener(new EdtextFil1(dens));
        dens.addTextChangedListener(this);

        // Three fraction digits for volumes, one for masses; wholeFormat is set up the same way
        // with none.
        threeDigitFormat = NumberFormat.getInstance();
        threeDigitFormat.setMaximumFractionDigits(3);

        oneDigitFormat = NumberFormat.getInstance();
        oneDigitFormat.setMaximumFractionDigits(1);

        wholeFormat = NumberFormat.getInstance();
        wholeFormat.setMaximumFractionDigits(0);

        result =findViewById(R.id.result);

        sp1 = findViewById(R.id.sp1);
        sp2 = findViewById(R.id.sp2);
        sp3 = findViewById(R.id.sp3);
        sp4 = findViewById(R.id.sp4);
        sp5 = findViewById(R.id.sp5);
        sp6 = findViewById(R.id.sp6);
// 1-st spinner
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adapter1);
        // Positions 0, 1 and 2 map to scales 1.0, 2.0 and 3.0, which conversion() reads as metres,
        // centimetres and millimetres. Each case recomputes at once, so changing a unit refreshes
        // the result without touching the fields.
        sp1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                switch (position) {
                    case 0:
                        unitScale1 = 1.0;
                        solve();
                        break;
                    case 1:
                        unitScale1 = 2.0;
                        solve();
                        break;
                    case 2:
                        unitScale1 = 3.0;
                        solve();
                        break;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
// 2-st spinner
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp2.setAdapter(adapter2);
        sp2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                switch (position) {
                    case 0:
                        unitScale2 = 1.0;
                        solve();
                        break;
                    case 1:
                        unitScale2 = 2.0;
                        solve();
                        break;
                    case 2:
                        unitScale2 = 3.0;
                        solve();
                        break;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
// 3-st spinner
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp3.setAdapter(adapter3);
        sp3.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                switch (position) {
                    case 0:
                        unitScale3 = 1.0;
                        solve();
                        break;
                    case 1:
                        unitScale3 = 2.0;
                        solve();
                        break;
                    case 2:
                        unitScale3 = 3.0;
                        solve();
                        break;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
// 4-st spinner
        sp4.setAdapter(adapter3);
        sp4.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                switch (position) {
                    case 0:
                        unitScale4 = 1.0;
                        solve();
                        break;
                    case 1:
                        unitScale4 = 2.0;
                        solve();
                        break;
                    case 2:
                        unitScale4 = 3.0;
                        solve();
                        break;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
// 5-st spinner
        sp5.setAdapter(adapter3);
        sp5.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                switch (position) {
                    case 0:
                        unitScale5 = 1.0;
                        solve();
                        break;
                    case 1:
                        unitScale5 = 2.0;
                        solve();
                        break;
                    case 2:
                        unitScale5 = 3.0;
                        solve();
                        break;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
// 6-st spinner
        sp6.setAdapter(adapter3);
        sp6.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                switch (position) {
                    case 0:
                        unitScale6 = 1.0;
                        solve();
                        break;
                    case 1:
                        unitScale6 = 2.0;
                        solve();
                        break;
                    case 2:
                        unitScale6 = 3.0;
                        solve();
                        break;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
//***** The Begin counting for a foot measure ***********************************
    public void solveft(View v){
        // All six dimensions must be filled, but the density field may be left empty. The single |
        // still gives the same yes/no answer as ||; it just checks every field.
        if (fin1.length()==0|fin2.length()==0|fin3.length()==0
                |fin4.length()==0|fin5.length()==0|fin6.length()==0){
            helper.snackbarshow(v,R.string.error_empty_fields);
            return;
        }
        // Each foot entry goes through AmericanConverter, which is passed the view as well as the
        // text.
        height1=americanConverter.converter(v,fin1.getText().toString());

        height2=americanConverter.converter(v,fin2.getText().toString());

        height3=americanConverter.converter(v,fin3.getText().toString());

        height4=americanConverter.converter(v,fin4.getText().toString());

        width=americanConverter.converter(v,fin5.getText().toString());

        length=americanConverter.converter(v,fin6.getText().toString());

        // The four heights are averaged, then multiplied by width and length. Dividing by 1728 and
        // then by 27 turns cubic inches into cubic feet and then cubic yards, so the converted
        // values are used as inches. For example, width 120, length 240 and an average height of
        // 36 give 1,036,800, then 600 ft³, then 22.222 yd³, shown as about 16.989 m³.
        volumeYD= width*length*(height1+height2+height3+height4)/4/1728/27 ;
        // 1.308 is the rounded number of cubic yards in a cubic metre, so this figure differs
        // slightly from the metric path, which divides by the more exact
        // cubicMetresPerCubicYard.
        volumeM3=(float)(volumeYD/1.308);

        result.setText(getString(R.string.volume_res1));
        result.append(getString(R.string.volume_resM,
                threeDigitFormat.format(volumeM3)));
        result.append(getString(R.string.volume_resY,
                threeDigitFormat.format(volumeYD)));

        // Density here is read as pounds per cubic yard, because it multiplies the yard volume.
        // For example, 22.222 yd³ at 2700 gives 60,000 lb, shown as about 27,215.5 kg.
        if (fdens.length()!=0) {
            try {
                density = Float.parseFloat(fdens.getText().toString());
            } catch (NumberFormatException e) { // the feet keyboard can type marks or a lone dot here
                helper.snackbarshow(v, R.string.error_density);
                return;
            }
            // The pound mass is computed first, then divided by the number of pounds in a
            // kilogram. The US result lists pounds first, with kilograms in brackets.
            massLb = volumeYD * density;
            massKg = (float) (massLb / 2.2046223302272);
            result.append("\n" + getString(R.string.grunt_weigth) + " " + oneDigitFormat.format(massLb)
                    + getString(R.string.hint_lb) + " ( " + oneDigitFormat.format(massKg) + getString(R.string.hint_kg) + " )");
        }
        // After a successful calculation the custom keyboard is closed so the result is visible;
        // the early returns above leave it open.
        if (mCustomKeyboard.isCustomKeyboardVisible())mCustomKeyboard.hideCustomKeyboard();
    }

//***** The Begin counting for a metric measure ***********************************
    public void solve(){
        // The result is blanked first, so an incomplete set of fields never leaves an earlier
        // answer on screen.
        result.setText("");
        // Because this runs on every keystroke, any empty dimension simply ends the method in
        // silence, with no snackbar as in solveft().
        if (in1.length()==0|in2.length()==0|in3.length()==0
                |in4.length()==0|in5.length()==0|in6.length()==0){
            result.setText("");
            return;
        }
        height1=Float.parseFloat(in1.getText().toString());
        height2=Float.parseFloat(in2.getText().toString());
        height3=Float.parseFloat(in3.getText().toString());
        height4=Float.parseFloat(in4.getText().toString());
        width=Float.parseFloat(in5.getText().toString());
        length=Float.parseFloat(in6.getText().toString());
        // conversion() must run after parsing and before the volume formula, because it rescales
        // the parsed fields in place to metres.
        conversion();
        // The average of the four corner heights times width times length. For example, heights
        // 1.2, 1.4, 1.0 and 1.6 m with width 5 and length 10 give an average of 1.3 and a volume
        // of 65 m³, which is about 85.017 yd³.
        volumeM3= width*length*(height1+height2+height3+height4)/4 ;
        volumeYD=(float)(volumeM3/cubicMetresPerCubicYard);

        result.setText(getString(R.string.volume_res1));
        result.append(getString(R.string.volume_resM,
                threeDigitFormat.format(volumeM3)));
        result.append(getString(R.string.volume_resY,
                threeDigitFormat.format(volumeYD)));

        // Density is read as kilograms per cubic metre. For example, 65 m³ at 1600 gives 104,000
        // kg, or about 229,280.7 lb, with kilograms shown first.
        if (dens.length()!=0) {
            density = Float.parseFloat(dens.getText().toString());
            massKg = volumeM3 * density;
            massLb = (float) (massKg * 2.2046223302272);
            result.append("\n" + getString(R.string.grunt_weigth) + " " + oneDigitFormat.format(massKg)
                    + getString(R.string.hint_kg) + " ( " + oneDigitFormat.format(massLb) + getString(R.string.hint_lb) + " )");
        }
    }
//***** unit conversion to meters *****************************************
    public void conversion(){
        // Each dimension is handled on its own: scale 2 divides by 100 and scale 3 by 1000, and
        // any other value leaves it in metres. For example, 150 with its spinner on position 1
        // becomes 1.5.
        if (unitScale1 == 2) { //CM to M
            height1 = height1/100;
        }if (unitScale1 == 3) { //MM to M
            height1 = height1/1000;
        }
        if (unitScale2 == 2) { //CM to M
            height2 = height2/100;
        }if (unitScale2 == 3) { //MM to M
            height2 =height2/1000;
        }
        if (unitScale3 == 2) { //CM to M
            height3 = height3/100;
        }if (unitScale3 == 3) { //MM to M
            height3 = height3/1000;
        }
        if (unitScale4 == 2) { //CM to M
            height4 = height4/100;
        }if (unitScale4 == 3) { //MM to M
            height4 = height4/1000;
        }
        if (unitScale5 == 2) { //CM to M
            width = width/100;
        }if (unitScale5 == 3) { //MM to M
            width = width/1000;
        }
        if (unitScale6 == 2) { //CM to M
            length = length/100;
        }if (unitScale6 == 3) { //MM to M
            length = length/1000;
        }
    }
//***** Click  ***********************************



    public void allclean(View v){
        clean();
    }
    /**
     * Emptying the metric fields fires their text watchers, so solve() runs once for each field
     * and returns early on the empty input. The final blanking also covers a US result, which no
     * watcher clears.
     */
    public void clean(){
        in1.setText("");
        in2.setText("");
        in3.setText("");
        in4.setText("");
        in5.setText("");
        in6.setText("");
        dens.setText("");
        fin1.setText("");
        fin2.setText("");
        fin3.setText("");
        fin4.setText("");
        fin5.setText("");
        fin6.setText("");
        fdens.setText("");
        result.setText("");
    }
    public void metricchoose(View v){
        // When checked, it switches to the US table and clears both input sets first, starts the
        // rotation animation and shows the foot-entry help. When unchecked, it switches back and
        // stops the animation without clearing.
        if (((ToggleButton)v).isChecked()){
            clean();
            helper.tabchange(this,true,uslay,metriclay,usbutton);
            impwork.startAnimation(animImp);
            FOOTRUN=true;
            helper.footsolve_show(this);
        }else{
            helper.tabchange(this,false,uslay,metriclay,usbutton);
            impwork.clearAnimation();
            FOOTRUN=false;
        }
    }
    /**
     * Rounds the decimal written in value to the given number of places, with halves rounded up.
     * For example, "2.345" with 2 places gives 2.35. Text that BigDecimal cannot parse throws
     * NumberFormatException.
     */
    public BigDecimal roundUp(String value, int places) {
        return new BigDecimal(""+value).setScale(places, BigDecimal.ROUND_HALF_UP);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    /**
     * Only the metric fields register this activity as a watcher, so the US fields never cause an
     * automatic calculation.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to in1 to in6 or dens recomputes at once.
        solve();
    }
//***** menu inflation  ***********************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each menu id is checked on its own, and every item is still passed on to the superclass.
        if (id == R.id.menu_calc) {
            Intent intent = new Intent(this, Calculator.class);
            startActivity(intent);
        }
        if (id == R.id.menu_ft) {
            helper.footsolve_show(this);
        }
        if (id == R.id.menu_del) {
            clean();
        }
        return super.onOptionsItemSelected(item);
    }
//***** on back pressed  ***********************************
    @Override
    public void onBackPressed() {
        // When the custom keyboard is open, Back only closes it; a second press finishes the
        // activity.
        if(mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
        else finish();
    }
 }
