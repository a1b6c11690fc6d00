/*
 * Stand-in for com.rarepebble.colorpicker.ColorPickerView (com.rarepebble:colorpicker is served by no
 * registry). Only what ColorPickerDialogFragment and OptionClickListener use: the alpha bar (e), the
 * hex field (f), kept in step with the colour by the app's HexColorWatcher, the observed colour (g),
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
    public final View e;
    /** The hex field. */
    public final EditText f;
    /** The colour being picked. */
    public final HsvColor g = new HsvColor();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        SeekBar alphaBar = new SeekBar(context);
        alphaBar.setMax(255);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    g.alpha = progress;
                    g.notifyChanged(null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        e = alphaBar;
        f = new EditText(context);
        f.setSingleLine(true);
        addView(e);
        addView(f);
        HexColorWatcher hexWatcher = new HexColorWatcher(f, g);
        f.addTextChangedListener(hexWatcher);
        g.addListener(hexWatcher);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, g.hsv);
        g.alpha = Color.alpha(color);
        g.notifyChanged(null);
    }

    public int getColor() {
        return Color.HSVToColor(g.alpha, g.hsv);
    }
}
