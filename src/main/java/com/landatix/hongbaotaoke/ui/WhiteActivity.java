/*
 * Pass-through screen that sets its layout, immediately starts MainActivity and finishes, so it
 * does not stay on the back stack.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.landatix.hongbaotaoke.R;

public class WhiteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white);
        //前往主界面
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
}
