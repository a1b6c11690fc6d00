/*
 * Holds the row for a balance, treble or bass control. The constructor finds the up and down
 * buttons, the value text and an optional seek bar, gives the bar 21 steps, and labels both the
 * row and its overlay for the type. Later, setValue shows a signed value in the text and on the
 * bar.
 */
package app.channel.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;

public final class BtbControlHolder extends BaseChannelHolder {
    public final ChannelAudioBTB.BTBType btbType;
    public final ImageButton upButton;
    public final ImageButton downButton;
    public final SeekBar seekBar;
    public final TextView valueText;

    /**
     * For Balance, a negative value gets one suffix string and a positive value gets another; zero
     * gets no suffix. Treble and bass show the plain number. For example, -3 on balance shows "-3"
     * plus the first suffix and sets the bar to progress 7.
     */
    public final void setValue(int value) {
        String num = Integer.toString(value);
        if (this.btbType == ChannelAudioBTB.BTBType.Balance) {
            if (value < 0) {
                num = num + this.itemView.getResources().getString(2131820677);
            } else if (value > 0) {
                num = num + this.itemView.getResources().getString(2131820887);
            }
        }
        this.valueText.setText(num);
        SeekBar seekBar = this.seekBar;
        if (seekBar != null) {
            // the seek bar spans 0..20 for values -10..10
            seekBar.setProgress(value + 10);
        }
    }

    public BtbControlHolder(View view, ChannelAudioBTB.BTBType type) {
        super(view);
        this.upButton = (ImageButton) view.findViewById(2131296373);
        this.downButton = (ImageButton) view.findViewById(2131296375);
        this.valueText = (TextView) view.findViewById(2131296862);
        // This lookup is unchecked, so the layout must contain this view for the setText calls
        // below to work.
        TextView nameView = (TextView) view.findViewById(2131296863);
        SeekBar seekBar = (SeekBar) view.findViewById(2131296762);
        this.seekBar = seekBar;
        // Only a layout that has a seek bar gets the maximum set. setValue checks the same field
        // for null before using it.
        if (seekBar != null) {
            seekBar.setMax(20);
        }
        this.btbType = type;
        // The hint is looked up inside overlayView, so that view must exist. Each case writes the
        // same label to the name and to the hint. A type outside the three cases leaves both
        // unset.
        TextView hintView = (TextView) this.overlayView.findViewById(2131296864);
        switch (type) {
            case Balance:
                String balanceLabel = view.getResources().getString(2131820601);
                nameView.setText(balanceLabel);
                hintView.setText(balanceLabel);
                return;
            case Treble:
                String trebleLabel = view.getResources().getString(2131820935);
                nameView.setText(trebleLabel);
                hintView.setText(trebleLabel);
                return;
            case Bass:
                String bassLabel = view.getResources().getString(2131820602);
                nameView.setText(bassLabel);
                hintView.setText(bassLabel);
                return;
            default:
                return;
        }
    }
}
