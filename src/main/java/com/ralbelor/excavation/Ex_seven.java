/*
 * Computes the volume and mass of soil dug from a pit whose sides slope outward, with a metric
 * path and an imperial path that share one set of float fields. The metric path, solve(), reruns
 * on every edit of its five input fields and on every unit spinner choice. It scales the lengths
 * by the chosen unit in conversion() and writes the rim sizes, the volume in cubic metres and
 * yards, and an optional mass into one TextView. The imperial path, solveft(), runs only when its
 * button is pressed, reads lengths through AmericanConverter, and reports the same figures
 * starting from cubic yards. A toggle switches which input layout is shown, and clean() empties
 * the length, density and result fields of both paths.
 */
package com.ralbelor.excavation;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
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
 * The activity is itself the TextWatcher for the metric inputs; of its three callbacks, only
 * afterTextChanged has a body, and it recomputes the whole metric result.
 */
public class Ex_seven extends AppCompatActivity implements TextWatcher {

    CustomKeyboard mCustomKeyboard;
    Helpfull hp;
    AmericanConverter ac;
    Animation animRotate, animImp;
    ImageView impwork;

    /**
     * Working values shared by solve() and solveft(); each call overwrites them from its own
     * inputs before using them, so neither path reads numbers left by the other.
     */
    float height, baseWidth, baseDepth;
    float l, h1, h2;
    float masslb, masskg;

    float surface1, surface2;

    TextView result;

    Spinner sp1, sp2, sp3, sp4, sp5, sp6;

    TableLayout uslay, metriclay;
    LinearLayout usbutton;

    /**
     * Unit codes set by the spinners: positions 0 to 2 become 1 to 3. They stay 0 until a spinner
     * reports a selection, and conversion() treats 0 like 1 by leaving the value unscaled.
     */
    double unit1, unit2, unit3, unit4, unit5, unit6;

    /**
     * Cubic metres in one cubic yard; solve() divides by it to get the yard figure.
     */
    double cubicMetresPerCubicYard = 0.764554;

    /**
     * Built from NumberFormat.getInstance(), so decimal and grouping separators follow the device
     * locale; only the number of fraction digits differs between the three.
     */
    NumberFormat oneDecimalFormat, threeDecimalFormat, wholeFormat;

    Boolean FOOTRUN = false;

    private InterstitialAd mInterstitialAd;

    EditText in1, in2, in3, dens, mm;
    EditText fin1, fin2, fin3, fdens;


    /**
     * topWidth and topDepth are the rim sizes derived from base, height and slope; slopeFactor is
     * reread from mm on each calculation.
     */
    float topWidth, topDepth, volumeM3, volumeYD, density, slopeFactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_seven);

        ac = new AmericanConverter();
        hp = new Helpfull();

        //------------------------------------------------------------------------------------
        //---------------------------------------кастомная клавиатура-----------------------
        //------------------------------------------------------------------------------------

        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.ftkbd);
        // регистрация полей ввода
        mCustomKeyboard.registerEditText(R.id.fin1);
        // The custom keyboard is attached to the four imperial fields; solveft() hides it after a
        // calculation that got past the empty-field check.
        mCustomKeyboard.registerEditText(R.id.fin2);
        mCustomKeyboard.registerEditText(R.id.fin3);
        mCustomKeyboard.registerEditText(R.id.fdens);

        metriclay = findViewById(R.id.metriclay);
        uslay = findViewById(R.id.uslay);

        usbutton = findViewById(R.id.usbutton);

        //---------загружаем вращение значка работа
        impwork = findViewById(R.id.impwork);
        animRotate = AnimationUtils.loadAnimation(this, R.anim.coat_rotation);
        animImp = AnimationUtils.loadAnimation(this, R.anim.slow_rotation);//для значка импреил

        //загружаем шрифт
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/worksans_medium.ttf");

        // Исходные данные
        fin1 = findViewById(R.id.fin1);
        fin1.setTypeface(typeface);
        fin2 = findViewById(R.id.fin2);
        fin2.setTypeface(typeface);
        fin3 = findViewById(R.id.fin3);
        fin3.setTypeface(typeface);
        fdens = findViewById(R.id.fdens);
        fdens.setTypeface(typeface);

        //расчет пирамизы
        in1 = findViewById(R.id.in1);
        //подключаем фильтр
        in1.addTextChangedListener(new EdtextFil1(in1));
        in2 = findViewById(R.id.in2);
        //подключаем фильтр
        in2.addTextChangedListener(new EdtextFil1(in2));
        in3 = findViewById(R.id.in3);
        //подключаем фильтр
        in3.addTextChangedListener(new EdtextFil1(in3));

        //слушатель на плотность грунта
        dens = findViewById(R.id.dens);
        dens.addTextChangedListener(new EdtextFil1(dens));
        mm = findViewById(R.id.mm);
        //подключаем фильтр
        mm.addTextChangedListener(new EdtextFil1(mm));

        // обработчик изменения параметров расчета
        in1.addTextChangedListener(this);
        // Each metric field gets the activity as a watcher after its EdtextFil1 filter, so the
        // filter is notified first and solve() then runs on every edit.
        in2.addTextChangedListener(this);
        in3.addTextChangedListener(this);

        dens.addTextChangedListener(this);
        mm.addTextChangedListener(this);

        threeDecimalFormat = NumberFormat.getInstance();
        threeDecimalFormat.setMaximumFractionDigits(3);
        oneDecimalFormat = NumberFormat.getInstance();
        oneDecimalFormat.setMaximumFractionDigits(1);
        // формат целого числа
        wholeFormat = NumberFormat.getInstance();
        wholeFormat.setMaximumFractionDigits(0);

        result = findViewById(R.id.result);

        // sp1, sp2 and sp3 set the unit codes for height, base width and base depth in that order,
        // all from the same string array.
        sp1 = findViewById(R.id.sp1);
        sp2 = findViewById(R.id.sp2);
        sp3 = findViewById(R.id.sp3);

        //адаптер для первого спинера
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        // Указываем layout для отображения списка
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Вставляем адаптер
        sp1.setAdapter(adapter);

        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                // Spinner reports its initial selection once it is laid out, so this also runs at
                // start and fills unit1. A position past 2 leaves unit1 unchanged and skips
                // solve().
                switch (selectedItemPosition) {
                    case 0:
                        unit1 = 1;
                        solve();
                        break;
                    case 1:
                        unit1 = 2;
                        solve();
                        break;
                    case 2:
                        unit1 = 3;
                        solve();
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //адаптер для второго спинера
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        // Указываем layout для отображения списка
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Вставляем адаптер
        sp2.setAdapter(adapter2);

        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                switch (selectedItemPosition) {
                    case 0:
                        unit2 = 1;
                        solve();
                        break;
                    case 1:
                        unit2 = 2;
                        solve();
                        break;
                    case 2:
                        unit2 = 3;
                        solve();
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //адаптер для третьего спинера
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this,
                R.array.mat_lg_type, R.layout.helvspinner);
        // Указываем layout для отображения списка
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Вставляем адаптер
        sp3.setAdapter(adapter3);

        sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                switch (selectedItemPosition) {
                    case 0:
                        unit3 = 1;
                        solve();
                        break;
                    case 1:
                        unit3 = 2;
                        solve();
                        break;
                    case 2:
                        unit3 = 3;
                        solve();
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Runs from a button and reads the imperial fields. It checks that the three lengths are
     * present, converts them, builds the rim and volume from cubic inches, and appends a mass line
     * when a density is given.
     */
    public void solveft(View view) {
        // The non-short-circuit | evaluates all three checks; density and slope may be empty at
        // this point.
        Boolean error = (fin1.length() == 0)
                | (fin2.length() == 0)
                | (fin3.length() == 0);

        if (error) {
            hp.snackbarshow(view,R.string.error_empty_fields);
        } else {

            //составляем выражение

            height = (ac.converter(view, fin1.getText().toString()));
            baseWidth = (ac.converter(view,fin2.getText().toString()));
            baseDepth = (ac.converter(view,fin3.getText().toString()));

            //начальное значение коэффициента откоса
            slopeFactor = 0.5f;

            // The slope comes from mm, the same field solve() reads. When mm is empty, a toast is
            // shown instead and the result text is left as it was.
            if (mm.length() != 0) {
                slopeFactor = Float.parseFloat(mm.getText().toString());
                // The top grows by height·slopeFactor on each side. For h=2 and slopeFactor 0.5 a
                // base of 4 becomes 2·0.5 + 4 + 2·0.5 = 6.
                topWidth = (height * slopeFactor) + baseWidth + (height * slopeFactor);//находим верхнюю ширину
                topDepth = (height * slopeFactor) + baseDepth + (height * slopeFactor);//находим верхнюю длину

                // This is the prismoid volume for a rectangular base a×b and rim a1×b1:
                // h/6·((2a+a1)·b + (2a1+a)·b1).
                volumeYD = (height / 6) * (
                        ((2 * baseWidth) + topWidth) * baseDepth + ((2 * topWidth) + baseWidth) * topDepth);

                //рассчитываем объем
                volumeYD /= 1728;
                // Together with the line above, this divides by 1728 cubic inches per cubic foot
                // and 27 cubic feet per yard, so 46656 in³ becomes 1 yd³.
                volumeYD /= 27;

                // One cubic metre is about 1.308 cubic yards, so 13.08 yd³ gives 10 m³.
                volumeM3 = (float) (volumeYD / 1.308);
                // The rim sizes are divided by 12 before they are shown in feet; for example, 72
                // displays as 6.
                result.setText(getString(R.string.volume_resC, threeDecimalFormat.format(topWidth / 12), getString(R.string.hint_ft)));
                result.append(getString(R.string.volume_resD, threeDecimalFormat.format(topDepth / 12), getString(R.string.hint_ft)));
                result.append(getString(R.string.volume_res1));
                result.append(getString(R.string.volume_resY, threeDecimalFormat.format(volumeYD)));
                result.append(getString(R.string.volume_resM, threeDecimalFormat.format(volumeM3)));
                // A mass is computed only when a density is typed. If it fails to parse, the
                // snackbar shows and the method returns, leaving the volume lines already written
                // and the keyboard open.
                if (fdens.length() != 0) {
                    try {
                        density = (Float.parseFloat(fdens.getText().toString()));
                    } catch (NumberFormatException e) { // the feet keyboard can type marks or a lone dot here
                        hp.snackbarshow(view, R.string.error_density);
                        return;
                    }

                    // The density multiplies cubic yards directly and the product is labelled in
                    // pounds; dividing by 2.2046223302272 lb per kg gives the kilogram figure.
                    masslb = volumeYD * density;
                    masskg = (float) (masslb / 2.2046223302272);

                    result.append("\n" + getString(R.string.grunt_weigth) + " " + oneDecimalFormat.format(masslb) + getString(R.string.hint_lb) + " ( " + oneDecimalFormat.format(masskg) + getString(R.string.hint_kg) + " )");
                }
            } else {
                Toast.makeText(this, R.string.angle_error, Toast.LENGTH_LONG).show();
            }

            if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
        }
    }


    /**
     * Runs on every metric edit and spinner change. It clears the result, stops blank if any
     * length is empty, parses and scales the lengths, then writes rim sizes, both volumes and an
     * optional mass.
     */
    public void solve() {

        result.setText("");

        Boolean error = (in1.length() == 0)
                | (in2.length() == 0)
                | (in3.length() == 0);

        // An incomplete input set leaves the result blank rather than showing an error, because
        // this runs on each keystroke.
        if (error) {
            result.setText("");
        } else {

            //составляем выражение
            height = Float.parseFloat(in1.getText().toString());
            baseWidth = Float.parseFloat(in2.getText().toString());
            baseDepth = Float.parseFloat(in3.getText().toString());

            // Scaling has to happen before the slope step so that the rim sizes and volume use the
            // same unit as each other.
            conversion();//конверсия в метры

            //начальное значение коэффициента откоса
            slopeFactor = 0.5f;
            // Because solve() runs on every edit, an empty mm shows the toast again each time a
            // length changes.
            if (mm.length() != 0) {
                slopeFactor = Float.parseFloat(mm.getText().toString());
                topWidth = (height * slopeFactor) + baseWidth + (height * slopeFactor);//находим верхнюю ширину
                topDepth = (height * slopeFactor) + baseDepth + (height * slopeFactor);//находим верхнюю длину

                // Example: height 2, base 4×3, slope 0.5 gives a rim of 6×5 and 2/6·((8+6)·3 +
                // (12+4)·5) = 2/6·122 ≈ 40.667 m³, which is about 53.19 yd³.
                volumeM3 = (height / 6) * (
                        ((2 * baseWidth) + topWidth) * baseDepth + ((2 * topWidth) + baseWidth) * topDepth);//* высоту пирамидый
                // 10 m³ / 0.764554 ≈ 13.08 yd³.
                volumeYD = (float) (volumeM3 / cubicMetresPerCubicYard);


                result.setText(getString(R.string.volume_resC, threeDecimalFormat.format(topWidth),getString(R.string.hint_m)));
                result.append(getString(R.string.volume_resD, threeDecimalFormat.format(topDepth),getString(R.string.hint_m)));
                result.append(getString(R.string.volume_res1));
                result.append(getString(R.string.volume_resM, threeDecimalFormat.format(volumeM3)));
                result.append(getString(R.string.volume_resY, threeDecimalFormat.format(volumeYD)));
                // The density is applied per cubic metre and gives kilograms; with dens empty, no
                // mass line is added.
                if (dens.length() != 0) {
                    density = (Float.parseFloat(dens.getText().toString()));
                    masskg = volumeM3 * density;
                    masslb = (float) (masskg * 2.2046223302272);
                    result.append("\n" + getString(R.string.grunt_weigth) + " " + oneDecimalFormat.format(masskg) + getString(R.string.hint_kg) + " ( " + oneDecimalFormat.format(masslb) + getString(R.string.hint_lb) + " )");
                }
            } else {
                Toast.makeText(this, R.string.angle_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Divides each length in place by 100 for code 2 or by 1000 for code 3; codes 0 and 1 leave it
     * unchanged. For example, height 250 with unit1 = 2 becomes 2.5. It must be called once per
     * parse, since a second call would scale again.
     */
    public void conversion() {
        if (unit1 == 2) {
            height /= 100;
        }
        if (unit1 == 3) {
            height /= 1000;
        }
        if (unit2 == 2) {
            baseWidth /= 100;
        }
        if (unit2 == 3) {
            baseWidth /= 1000;
        }
        if (unit3 == 2) {
            baseDepth /= 100;
        }
        if (unit3 == 3) {
            baseDepth /= 1000;
        }

    }

    //----------------------------Блок кнопок---------------------
    //------------------------------------------------------------
    //----стирание данных
    public void allclean(View v) {
        clean();
    }

    //-----стирание полей ввода и данных
    public void clean() {
        // Clearing the metric fields fires afterTextChanged, and solve() then blanks the result
        // because the lengths are empty. mm is not cleared, so the slope survives.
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


    /**
     * Called by the unit toggle. Turning it on clears all fields before handing both layouts to
     * hp.tabchange, starts the slow rotation and shows the imperial hint. Turning it off switches
     * back and stops the animation without clearing anything.
     */
    public void metricchoose(View view) {

        // The cast assumes the view passed in is a ToggleButton; another view type would throw a
        // ClassCastException.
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

    //-------------------- окно инфо--------------
    public void infoshow(View view) {
        FragmentManager fm = getFragmentManager();
        // создаем диалоговое окно
        infoFragment dialog = infoFragment.newInstance(3, 4f, false, false);
        // открываем диалоговое окно
        dialog.show(fm, "blur_sample");
    }


    //округление до определенной цифры
    public BigDecimal roundUp(String x, int precision) {
        // Rounds half up to the given number of decimals; for example, "2.345" with precision 2
        // gives 2.35. A string that is not a number makes BigDecimal throw NumberFormatException.
        return new BigDecimal("" + x).setScale(precision, BigDecimal.ROUND_HALF_UP);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Recomputes from all metric fields, whichever one changed; the Editable argument is not used.
     */
    @Override
    public void afterTextChanged(Editable s) {
        solve();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_calc, menu);
        return true;
    }

    /**
     * Each id is checked on its own. The delete item empties the fields exactly as the clean
     * button does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_calc) {
            startActivity(new Intent(this, Calculator.class));
        }
        if (id == R.id.menu_ft) {
            hp.footsolve_show(this);
        }
        if (id == R.id.menu_del) {
            clean();
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first Back press closes the custom keyboard if it is open; only a press with it hidden
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {

        // проверка на видимость нашей клавиатуры
        // если видима, то скрываем
        if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
            // если не видима, то закрываем экран
        else this.finish();
    }

}
