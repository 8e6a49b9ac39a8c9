/*
 * Empty Activity subclass that adds no behaviour of its own.
 */
package com.bridetix.grocerystore.activities;

import android.app.Activity;

public class BaseActivity extends Activity {
}
