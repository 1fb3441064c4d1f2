/*
 * Stand-in for the obfuscated appcompat activity base (android.support.v7.app.d_2), written for
 * this project's callers: a FragmentActivity, so no AppCompat theme is needed.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Unlike AppCompatActivity, there is no AppCompat delegate or action bar.
 */
public class d_2 extends FragmentActivity {
}
