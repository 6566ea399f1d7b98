/*
 * Shows the start layout and, when a button is tapped, starts the activity whose fully qualified
 * class name is that view's tag, for example com.ralbelor.excavation.Ex_one.
 */
package com.ralbelor.excavation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Start screen: each button carries in its tag the class name of the screen it opens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void open(View view) {
        startActivity(new Intent().setClassName(this, (String) view.getTag()));
    }
}
