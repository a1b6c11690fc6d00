/*
 * Channel holder for five playback-mode buttons and a mode icon. setMode switches the icon to
 * match the given mode and activates only that mode's button.
 */
package app.channel.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;

public final class PlaybackModeHolder extends BaseChannelHolder {
    public ImageButton allTracksButton;
    public ImageView icon;
    public ImageButton repeatAllButton;
    public ImageButton repeatSingleButton;
    public ImageButton shuffleButton;
    public ImageButton singleTrackButton;

    /**
     * Every flag starts false and each case sets one, so the five buttons behave as a
     * single-choice group. The chosen button is activated and the other four are cleared in the
     * same call, which undoes any earlier selection. For example, going from SHUFFLE to ALL_TRACKS
     * deactivates shuffleButton and activates allTracksButton. The icon and all five buttons must
     * be assigned first.
     */
    public final void setMode(ChannelAudioMode.Mode mode) {
        boolean singleTrackActive = false;
        boolean repeatSingleActive = false;
        boolean allTracksActive = false;
        boolean shuffleActive = false;
        boolean repeatAllActive = false;
        switch (mode) {
            case SHUFFLE:
                this.icon.setImageResource(2131230842);
                shuffleActive = true;
                break;
            case ALL_REPEAT:
                this.icon.setImageResource(2131230840);
                repeatAllActive = true;
                break;
            case ALL_TRACKS:
                this.icon.setImageResource(2131230839);
                allTracksActive = true;
                break;
            case SINGLE_REPEAT:
                this.icon.setImageResource(2131230841);
                repeatSingleActive = true;
                break;
            case SINGLE_TRACK:
                this.icon.setImageResource(2131230843);
                singleTrackActive = true;
                break;
        }
        this.shuffleButton.setActivated(shuffleActive);
        this.repeatAllButton.setActivated(repeatAllActive);
        this.allTracksButton.setActivated(allTracksActive);
        this.repeatSingleButton.setActivated(repeatSingleActive);
        this.singleTrackButton.setActivated(singleTrackActive);
    }

    public PlaybackModeHolder(View view) {
        super(view);
    }
}
