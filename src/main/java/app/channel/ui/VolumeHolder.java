/*
 * Channel holder that shows a volume percent as text, on an optional seek bar, and through a mute
 * icon that changes at zero.
 */
package app.channel.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public final class VolumeHolder extends BaseChannelHolder {
    public int currentIconRes;
    public ImageButton upButton;
    public ImageButton downButton;
    public ImageView muteIcon;
    public TextView percentText;
    public SeekBar volumeSeekBar;

    /**
     * percent serves both as the percent shown and as the bar progress. For example, 35 shows "35%" at
     * progress 35.
     */
    public final void setVolume(int percent) {
        this.percentText.setText(percent + "%");
        SeekBar seekBar = this.volumeSeekBar;
        if (seekBar != null) {
            seekBar.setProgress(percent);
        }
        // Zero selects one icon and any other value selects the other. currentIconRes starts at 0,
        // which matches neither resource id, so the first call always sets the icon. Later calls
        // skip setImageResource while the choice stays the same.
        int iconRes = percent == 0 ? 2131230957 : 2131230958;
        if (this.currentIconRes != iconRes) {
            this.muteIcon.setImageResource(iconRes);
            this.currentIconRes = iconRes;
        }
    }

    public VolumeHolder(View view) {
        super(view);
    }
}
