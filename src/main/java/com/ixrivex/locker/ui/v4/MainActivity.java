/*
 * An empty FragmentActivity with no behaviour of its own.
 */
package com.ixrivex.locker.ui.v4;

import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {

}
