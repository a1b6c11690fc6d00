/*
 * Channel holder for play, pause and stop buttons and a state icon. setState shows the icon for
 * the given state and activates only the matching button.
 */
package app.channel.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;

public final class PlaybackControlHolder extends BaseChannelHolder {
    public ImageView icon;
    public ImageButton pauseButton;
    public ImageButton playButton;
    public ImageButton stopButton;

    /**
     * All three flags start false, and each case sets exactly one of them. For PLAY, STOP or
     * PAUSE, one button ends up activated and the other two are cleared. The icon and all three
     * buttons must be assigned first, because none of them is null-checked.
     */
    public final void setState(ChannelAudioControl.State state) {
        boolean pauseActive = false;
        boolean playActive = false;
        boolean stopActive = false;
        switch (state) {
            case PLAY:
                this.icon.setImageResource(2131230940);
                playActive = true;
                break;
            case STOP:
                this.icon.setImageResource(2131230952);
                stopActive = true;
                break;
            case PAUSE:
                this.icon.setImageResource(2131230939);
                pauseActive = true;
                break;
        }
        this.pauseButton.setActivated(pauseActive);
        this.playButton.setActivated(playActive);
        this.stopButton.setActivated(stopActive);
    }

    public PlaybackControlHolder(View view) {
        super(view);
    }
}
