/*
 * Mortgage tool screen that only shows the activity_mortgage_tool layout and sets up no views or
 * listeners.
 */
package com.nordalor.lmore.activity;

import android.os.Bundle;

import com.nordalor.lmore.R;

/**
 * 按揭工具类
 */
public class MortgageToolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mortgage_tool);
    }

}
