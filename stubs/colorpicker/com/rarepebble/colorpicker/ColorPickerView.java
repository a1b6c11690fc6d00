/*
 * Stand-in for com.rarepebble.colorpicker.ColorPickerView (com.rarepebble:colorpicker is served by no
 * registry). Only what ColorPickerDialogFragment and OptionClickListener use: the alpha bar, the
 * hex field, kept in step with the colour by the app's HexColorWatcher, the observed colour,
 * setColor and getColor. A colour is picked by typing its hex value.
 */
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.colorpicker.widget.HexColorWatcher;

public class ColorPickerView extends LinearLayout {
    /** The alpha bar. */
    public final View alphaView;
    /** The hex field. */
    public final EditText hexEdit;
    /** The colour being picked. */
    public final ObservableColor observableColor = new ObservableColor();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        SeekBar alphaBar = new SeekBar(context);
        alphaBar.setMax(255);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    observableColor.alpha = progress;
                    observableColor.notifyChanged(null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        alphaView = alphaBar;
        hexEdit = new EditText(context);
        hexEdit.setSingleLine(true);
        addView(alphaView);
        addView(hexEdit);
        HexColorWatcher hexWatcher = new HexColorWatcher(hexEdit, observableColor);
        hexEdit.addTextChangedListener(hexWatcher);
        observableColor.addListener(hexWatcher);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, observableColor.hsv);
        observableColor.alpha = Color.alpha(color);
        observableColor.notifyChanged(null);
    }

    public int getColor() {
        return Color.HSVToColor(observableColor.alpha, observableColor.hsv);
    }
}
