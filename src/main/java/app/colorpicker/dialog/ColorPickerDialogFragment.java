/*
 * Asks for an RGB color in an AlertDialog built around the library's ColorPickerView. onCreate
 * reads the starting color from the arguments. onCreateDialog then hides the alpha slider, limits
 * the hex field to six digits, loads the color and registers a ColorPickerListener that forwards
 * every change to listener. OK is handled by an OptionClickListener holding the picker, and Cancel
 * reports the starting color again.
 */
package app.colorpicker.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.rarepebble.colorpicker.ColorPickerView;

import app.R;
import app.callbacks.OptionClickListener;
import app.colorpicker.widget.HexFilters;

import app.common.ColorChangeListener;

/**
 * A dialog fragment used to ask user to choose a color.
 */
public class ColorPickerDialogFragment extends DialogFragment {
    public int color = Color.BLACK;
    public ColorChangeListener listener = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.color_picker, null);

        ColorPickerView colorPicker = view.findViewById(R.id.color_picker_view);
        colorPicker.alphaView.setVisibility(View.GONE);
        EditText text = colorPicker.hexEdit;
        text.setFilters(HexFilters.rgbHexFilters);
        // Setting the text again runs it through the new filters, so an eight-digit value already
        // present is cut to its last six digits by HexLengthFilter.
        text.setText(text.getText());
        colorPicker.setColor(color);
        // Registered after setColor, so loading the starting color does not reach listener.
        colorPicker.observableColor.addListener(
                new ColorPickerListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);
        builder.setTitle("RGB");
        builder.setPositiveButton(getString(R.string.dialog_ok),
                        new OptionClickListener(this, colorPicker, 1))
               .setNegativeButton(getString(R.string.dialog_cancel),
                        new ColorCancelClickListener(this));

        return builder.create();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Bundle.getInt returns 0 when the key is missing, so arguments without "color" give 0
        // rather than Color.BLACK.
        color = args == null ? Color.BLACK : args.getInt("color");
    }
}
