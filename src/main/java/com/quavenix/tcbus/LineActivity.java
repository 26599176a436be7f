/*
 * Declares a fragment activity with no behaviour of its own.
 */
package com.quavenix.tcbus;

import android.support.v4.app.FragmentActivity;

public class LineActivity extends FragmentActivity {
}
