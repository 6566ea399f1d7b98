/*
 * Builds the about screen: it inflates about_app, starts the animated background, applies three
 * Work Sans weights from assets to the title, text and button views, and routes the rating,
 * developer-message and privacy clicks to Helpfull.
 */
package com.ralbelor.excavation;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbelor.excavation.Plugins.Helpfull;

public class AboutApp extends Activity {
    TextView tvtitle, tvdiscription, tvdev, tvdevname, tvversion,tvversioncode;
    TextView button_rate, button_devmes, but_privacypol, but_share;
    RelativeLayout mainbg;
    Helpfull hp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app);
        // Created before any click can arrive, because the three click handlers below all call
        // through hp.
        hp=new Helpfull();

        Typeface tf_light =Typeface.createFromAsset(this.getAssets(), "fonts/worksans_light.ttf");
        Typeface tf_medium =Typeface.createFromAsset(this.getAssets(), "fonts/worksans_medium.ttf");
        Typeface tf_bold =Typeface.createFromAsset(this.getAssets(), "fonts/worksans_bold.ttf");

        //animation
        mainbg =findViewById(R.id.mainbg);
        // The cast assumes mainbg's background in about_app is an AnimationDrawable; any other
        // drawable there makes it throw ClassCastException. Each frame fades in and out over 6000
        // ms, and both durations are set before the cycle is started.
        AnimationDrawable animationDrawable = (AnimationDrawable) mainbg.getBackground();
        animationDrawable.setEnterFadeDuration(6000);
        animationDrawable.setExitFadeDuration(6000);
        animationDrawable.start();


        tvtitle=   findViewById(R.id.tvtitle);
        tvdiscription=  findViewById(R.id.tvdiscription);
        tvdev=   findViewById(R.id.tvdev);
        tvdevname=  findViewById(R.id.tvdevname);
        tvversion=  findViewById(R.id.tvversion);
        tvversioncode=  findViewById(R.id.tvversion_code);

        button_rate=   findViewById(R.id.button_rate);
        button_devmes=   findViewById(R.id.button_devmes);
        but_privacypol=   findViewById(R.id.but_privacypol);
        but_share=  findViewById(R.id.but_share);

        tvtitle.setTypeface(tf_bold);
        tvdiscription.setTypeface(tf_light);
        tvdev.setTypeface(tf_light);
        tvdevname.setTypeface(tf_medium);
        tvversion.setTypeface(tf_light);
        tvversioncode.setTypeface(tf_medium);
        button_rate.setTypeface(tf_medium);
        button_devmes.setTypeface(tf_medium);
        but_privacypol.setTypeface(tf_medium);
        but_share.setTypeface(tf_medium);

    }


    /**
     * Public with a single View parameter so it can be named as an onClick handler in the layout;
     * it passes this activity to Helpfull as the context.
     */
    public void dev_message(View view) {
        hp.dev_message(this);
    }

    public void privacy(View view) {
        hp.privacy(this);
    }

    public void rate(View view) {
        hp.rate(this);
    }


}
