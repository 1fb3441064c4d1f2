/*
 * Stand-in for SmoothRefreshLayout's refresh-listener adapter (obfuscated d_2), written for this
 * project's callers: implement a(boolean) only; b(boolean) does nothing.
 */
package me.dkzwm.widget.srl;

public abstract class d_2 implements SmoothRefreshLayout.i {

    @Override
    public void b(boolean isSuccessful) {
    }
}
