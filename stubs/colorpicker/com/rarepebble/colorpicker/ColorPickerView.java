/*
 * Stand-in for com.rarepebble.colorpicker.ColorPickerView (com.rarepebble:colorpicker is served by no
 * registry). Only what ColorPickerDialogFragment and OptionClickListener use: the alpha bar, the hex
 * field, kept in step with the colour by the app's HexColorWatcher, the observed colour,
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
import colors.HsvColor;

public class ColorPickerView extends LinearLayout {
    /** The alpha bar. */
    public final View alphaBar;
    /** The hex field. */
    public final EditText hexField;
    /** The colour being picked. */
    public final HsvColor observedColor = new HsvColor();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        SeekBar alphaSeekBar = new SeekBar(context);
        alphaSeekBar.setMax(255);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    observedColor.alpha = progress;
                    observedColor.notifyChanged(null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        alphaBar = alphaSeekBar;
        hexField = new EditText(context);
        hexField.setSingleLine(true);
        addView(alphaBar);
        addView(hexField);
        HexColorWatcher hexWatcher = new HexColorWatcher(hexField, observedColor);
        hexField.addTextChangedListener(hexWatcher);
        observedColor.addListener(hexWatcher);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, observedColor.hsv);
        observedColor.alpha = Color.alpha(color);
        observedColor.notifyChanged(null);
    }

    public int getColor() {
        return Color.HSVToColor(observedColor.alpha, observedColor.hsv);
    }
}
