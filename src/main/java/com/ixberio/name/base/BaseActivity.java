package com.ixberio.name.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Superclass of every screen. Each subclass sets its own layout in onCreate.
 */
public class BaseActivity extends AppCompatActivity {
}
