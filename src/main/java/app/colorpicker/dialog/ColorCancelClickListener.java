package app.colorpicker.dialog;

import android.content.DialogInterface;

/**
 * Listener for the negative dialog button click; reports the initial color again.
 */
public final class ColorCancelClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialogFragment fragment;

    public ColorCancelClickListener(ColorPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (fragment.listener != null) {
            fragment.listener.onColorSelected(fragment.color);
        }
    }
}
