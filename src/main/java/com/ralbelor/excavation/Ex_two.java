/*
 * Computes the volume of an excavation as width times the mean of h1 and h2 times length, and an
 * optional mass from a density, and shows both in metric and US units in one result text view.
 * Metric input comes from four plain fields and a density field. Each text change and each unit
 * spinner selection re-runs solve(), which parses those fields, scales them to metres through
 * conversion() using the unitScale values the spinners set, and rewrites the result. Feet input
 * comes from a second set of fields typed on the custom keyboard and is solved by solveft(), which
 * takes the view that triggered it. metricchoose() switches between the two layouts, and both
 * paths write the same h1, h2, length, width, density, volume and mass fields.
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
 * Implements TextWatcher so the activity itself can be added as a listener on each metric field;
 * only afterTextChanged does any work.
 */
public class Ex_two extends AppCompatActivity implements TextWatcher{
    /**
     * Set true by metricchoose() while the feet layout is active and false when it is switched
     * off.
     */
    Boolean FOOTRUN = false;
    /**
     * The in fields and dens hold metric input, while the fin fields and fdens hold feet input
     * from the custom keyboard.
     */
    EditText in1,in2,in3,in4,dens,
            fin1,fin2,fin3,fin4,fdens;
    /**
     * Spinner n sets unitScale n, which conversion() applies to h1, h2, length and width in that
     * order.
     */
    Spinner sp1,sp2,sp3,sp4;
    /**
     * solve() divides by cubicMetresPerCubicYard to get cubic yards.
     */
    double unitScale1,unitScale2,unitScale3,unitScale4,cubicMetresPerCubicYard = 0.764554;
    /**
     * Hold the last parsed inputs and computed results, and solve() and solveft() both overwrite
     * them on every run.
     */
    float h1,h2,length,width,density,volumeYD,volumeM3,masslb,masskg;
    TextView result;
    AmericanConverter ac;
    Helpfull hp;
    CustomKeyboard mCustomKeyboard;
    LinearLayout usbutton;
    TableLayout uslay,metriclay;
    Animation animRotate,animImp;
    ImageView impwork;
    NumberFormat threeDecimalFormat,oneDecimalFormat,wholeNumberFormat;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_two);

        ac = new AmericanConverter(); //класс конвертора и всяких проверок
        hp = new Helpfull();
        // Only the five feet fields are registered here.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.ftkbd); //наша клава для ввода в футах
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

        // One typeface is loaded from assets and shared by the five feet fields.
        Typeface normaltf = Typeface.createFromAsset(getAssets(), "fonts/worksans_medium.ttf"); //шрифт для полей в футах
        fin1 = findViewById(R.id.fin1);
        fin1.setTypeface(normaltf);
        fin2 = findViewById(R.id.fin2);
        fin2.setTypeface(normaltf);
        fin3 = findViewById(R.id.fin3);
        fin3.setTypeface(normaltf);
        fin4 = findViewById(R.id.fin4);
        fin4.setTypeface(normaltf);
        fdens = findViewById(R.id.fdens);
        fdens.setTypeface(normaltf);
        in1 = findViewById(R.id.in1);
        in2 = findViewById(R.id.in2);
        in3 = findViewById(R.id.in3);
        in4 = findViewById(R.id.in4);
        dens = findViewById(R.id.dens);

        // EdtextFil1 is added before the activity on each field, so it receives each change before
        // solve() runs.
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

        // Volumes show up to 3 decimals and masses 1, both in the device locale: 1234.5678
        // becomes "1,234.568" with threeDecimalFormat in an English locale.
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

        // All spinners list R.array.mat_lg_type, and position i becomes unit scale i + 1.
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adapter1);
        // Called once with position 0 when the adapter is first laid out, which sets unitScale1 to 1
        // and triggers a calculation.
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // There is no default branch, so a position above 2 leaves the scale unchanged and
                // does not recompute.
                switch (i){
                    case 0: unitScale1 = 1; solve();                    break;
                    case 1: unitScale1 = 2; solve();                    break;
                    case 2: unitScale1 = 3; solve();                    break;}
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp2.setAdapter(adapter2);
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0: unitScale2 = 1; solve();                    break;
                    case 1: unitScale2 = 2; solve();                    break;
                    case 2: unitScale2 = 3; solve();                    break;}
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp3.setAdapter(adapter3);
        sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0: unitScale3 = 1; solve();                    break;
                    case 1: unitScale3 = 2; solve();                    break;
                    case 2: unitScale3 = 3; solve();                    break;}
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        sp4.setAdapter(adapter3);
        // Sets the unit for width, the fourth factor in the volume.
        sp4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0: unitScale4 = 1; solve();                    break;
                    case 1: unitScale4 = 2; solve();                    break;
                    case 2: unitScale4 = 3; solve();                    break;}
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * v serves as the snackbar anchor and is also passed to the converter. The four dimension
     * fields are required and density is optional.
     */
    public void solveft(View v){
        if (   (fin1.length()==0) | (fin2.length()==0) |  (fin3.length()==0) | (fin4.length()==0)   )
            {hp.snackbarshow(v, R.string.error_empty_fields);return;} //если какое-то поле оказалось пустым
        // The formula below treats each converted value as inches: there are 1728 cubic inches in
        // a cubic foot and 27 cubic feet in a cubic yard.
        h1 = ac.converter(v, fin1.getText().toString()); //вот какой проверкой мы будем проверять футы
        h2 = ac.converter(v, fin2.getText().toString());
        length =  ac.converter(v, fin3.getText().toString());
        width = ac.converter(v, fin4.getText().toString());
        //наши футы
        /*решаем наши проблемы*/ volumeYD = width*(h1 + h2)/2*length/1728/27;
        // 1.308 is cubic yards per cubic metre, so dividing gives about the same result as
        // multiplying by cubicMetresPerCubicYard: 1 yd³ / 1.308 ≈ 0.7645 m³.
        volumeM3 = (float) (volumeYD / 1.308);
        result.setText(getString(R.string.volume_res1));
        result.append(getString(R.string.volume_resY,threeDecimalFormat.format(volumeYD)));
        result.append(getString(R.string.volume_resM,threeDecimalFormat.format(volumeM3)));
        // Density is multiplied by cubic yards and the result is labelled pounds, so it is read as
        // pounds per cubic yard. For example, 3.333 yd³ at 2700 gives 9000 lb, and dividing by the
        // pounds per kilogram gives 4082.3 kg.
        if (fdens.length() != 0 ) {  //погнали проверять плотность
            try {
                density = Float.parseFloat(fdens.getText().toString());
            } catch (NumberFormatException e) { // the feet keyboard can type marks or a lone dot here
                hp.snackbarshow(v, R.string.error_density);
                // Returning here leaves the volume lines already written in result, without a mass
                // line.
                return;
            }
            masslb = volumeYD * density;
            masskg = (float) (masslb / 2.2046223302272);
            result.append("\n"+getString(R.string.grunt_weigth)+" "+oneDecimalFormat.format(masslb)+getString(R.string.hint_lb)+
                    " ( "+oneDecimalFormat.format(masskg)+getString(R.string.hint_kg)+" )");
        }
        // The keyboard is hidden only after a full solve, not on the early returns for empty
        // fields or bad density.
        if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();//прячем клаву, если она видна
    }
    /**
     * Runs on every edit of a metric field and on every spinner selection, so partial input is
     * common. It clears result first, and any empty dimension field leaves the result blank.
     */
    public void solve(){
        result.setText("");
        if (    (in1.length()==0) | (in2.length()==0) |  (in3.length()==0) | (in4.length()==0)   )
        {result.setText("");return;} //если какое-то поле оказалось пустым
        h1 = Float.parseFloat(in1.getText().toString());
        h2 = Float.parseFloat(in2.getText().toString());
        length = Float.parseFloat(in3.getText().toString());
        width= Float.parseFloat(in4.getText().toString());
        conversion();
        //наши метры
        volumeM3 = width*(h1 + h2)/2*length; //находим обьем в кубах
        volumeYD = (float)  (volumeM3 / cubicMetresPerCubicYard); //переводим то в ярды кубические
        result.setText(getString(R.string.volume_res1));
        // The metric path lists cubic metres before cubic yards, the reverse of solveft().
        result.append(getString(R.string.volume_resM,threeDecimalFormat.format(volumeM3)));
        result.append(getString(R.string.volume_resY,threeDecimalFormat.format(volumeYD)));
        // Density times cubic metres is labelled kilograms, so it is read as kg per m³. At 1800
        // the 16 m³ example gives 28800 kg and 63493.1 lb.
        if (dens.length() != 0 ) {  //погнали проверять плотность
            density = Float.parseFloat(dens.getText().toString());
            masskg = volumeM3 * density;
            masslb = (float) (masskg * 2.2046223302272);
            result.append("\n"+getString(R.string.grunt_weigth)+" "+oneDecimalFormat.format(masskg)+getString(R.string.hint_kg)+
                    " ( "+oneDecimalFormat.format(masslb)+getString(R.string.hint_lb)+" )");
        }
    }
    /**
     * Scales the parsed values to metres in place, so it must run once, after parsing and before
     * the volume is computed; a second call would divide again. A unit scale of 2 means centimetres
     * (250 → 2.5), 3 means millimetres (250 → 0.25). It is 0 until a spinner reports a selection, and
     * 0 and 1 both leave the value unchanged.
     */
    public void conversion(){  //конвертор происходит тут
        if (unitScale1 == 2) h1 = h1 /100; //пришел сантиметр
        if (unitScale1 == 3) h1 = h1 /1000; //пришел миллиметр
        if (unitScale2 == 2) h2 = h2 /100; //пришел сантиметр
        if (unitScale2 == 3) h2 = h2 /1000; //пришел миллиметр
        if (unitScale3 == 2) length =length /100; //пришел сантиметр
        if (unitScale3 == 3) length =length /1000; //пришел миллиметр
        if (unitScale4 == 2) width =width /100; //пришел сантиметр
        if (unitScale4 == 3) width =width /1000; //пришел миллиметр
    }
    /**
     * Clearing each metric field fires afterTextChanged and so solve(), which sees empty fields
     * and blanks result. The final setText clears any text left from the feet path.
     */
    public void clean(){
        //чистим поля
        in1.setText(""); in2.setText(""); in3.setText("");  in4.setText("");
        dens.setText(""); fin1.setText(""); fin2.setText(""); fin3.setText(""); fin4.setText("");
        fdens.setText(""); result.setText("");
    }

    /**
     * view must be the ToggleButton. Switching on clears every field before changing layouts, and
     * switching off changes the layout back without clearing.
     */
    public void metricchoose(View view) { // определяем, будет ли юзатся конвертор
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {clean();
            hp.tabchange(this,true,uslay,metriclay,usbutton);  //меняет таблу, убирает лишнее
            // The impwork animation runs only while the feet layout is on, and clearAnimation()
            // stops it when the toggle is switched off.
            impwork.startAnimation(animImp); FOOTRUN =true;
            hp.footsolve_show(this);
        } else {    hp.tabchange(this,false,uslay,metriclay,usbutton);
            impwork.clearAnimation(); FOOTRUN =false;
        }
    }
    /**
     * Rounds half away from zero at the given scale: "2.345" with 2 digits gives 2.35, and
     * "-2.345" gives -2.35. A value that does not parse as a decimal throws NumberFormatException.
     */
    public BigDecimal roundUp(String value, int digits){
        return new BigDecimal("" + value).setScale(digits, BigDecimal.ROUND_HALF_UP);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Any change to any metric field recomputes the whole result from all fields.
     */
    public void afterTextChanged(Editable s) {
        solve();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.menu_calc) {
            Intent myIntent = new Intent(this, Calculator.class);
            startActivity(myIntent);
        }
        if (id == R.id.menu_ft) {
            // Calls the same helper that metricchoose() calls when the toggle is switched on.
            hp.footsolve_show(this);
        }
        if (id == R.id.menu_del) {
            clean();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // The first back press only closes the custom keyboard, and the activity finishes only
        // when that keyboard is not showing.
        if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
        else this.finish();
    }

}
