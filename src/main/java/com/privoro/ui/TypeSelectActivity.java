package com.privoro.ui;

/**
 * Report type selection screen. Only TypeSelectClickListener refers to it, and nothing starts it.
 */
public class TypeSelectActivity extends BaseActivity {
}
