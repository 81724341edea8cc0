// Small replacement for StyledDialog's MyDialogListener: the two buttons' callbacks.
package com.hss01248.dialog.interfaces;

public abstract class MyDialogListener {
    public abstract void onFirst();

    public abstract void onSecond();
}
