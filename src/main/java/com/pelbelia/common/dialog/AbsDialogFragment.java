/*
 * Template for dialog fragments: onCreateDialog builds a plain Dialog from the subclass's style
 * and layout, then applies its cancel rule and window settings. As a result, subclasses only have
 * to supply the four hooks.
 */
package com.pelbelia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is assigned only here, so it is null until the dialog has been created.
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(getLayoutId());
        setCancelable(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    protected View findViewById(int id) {
        // Valid only after onCreateDialog, because getDialog() returns null before then.
        return getDialog().findViewById(id);
    }
}
