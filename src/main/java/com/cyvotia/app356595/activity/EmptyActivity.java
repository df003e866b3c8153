/*
 * Shows the fortestsonly layout in the base activity's untitled window and does nothing else.
 */
package com.cyvotia.app356595.activity;

import android.os.Bundle;

import com.cyvotia.app356595.R;

/**
 * Simple screen for tests only
 */

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fortestsonly);
    }
}
