/*
 * Runs each tick of a held-button Timer on that timer's own background thread. Modes 0 to 5 read
 * one listener back from source and check whether its button is still pressed. If it is, they
 * perform one step on the channel at the holder's adapter position and post the result through
 * ChannelListAdapter; otherwise they cancel the Timer kept in timer. The pairs are 0/1 volume
 * up/down, 2/3 next/previous track and 4/5 BTB up/down. In the default mode source is an
 * EditableSceneActivity and timer holds a Zone, so what both fields mean depends on the mode.
 */
package app.channel.ui;

import java.util.Timer;
import java.util.TimerTask;

import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioTrack;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioVolume;
import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;

/**
 * Repeats the action of a held button on every tick and cancels its timer once the button
 * is released; the default mode sends the editable scene values of a zone.
 */
public final class RepeatTask extends TimerTask {

    /**
     * Must match the type of source: 0 and 1 need a HoldVolumeListener, 2 and 3 a
     * TrackHoldListener, 4 and 5 a BtbHoldListener, and any other value an EditableSceneActivity.
     */
    public final int mode;
    public final Object source;
    /**
     * Declared as Object because it holds either the Timer running this task or, in the default
     * mode, a Zone.
     */
    public final Object timer;

    public RepeatTask(Object source, int mode, Object timer) {
        this.mode = mode;
        this.source = source;
        this.timer = timer;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                HoldVolumeListener holdVolumeListener = (HoldVolumeListener) source;
                // isPressed is polled on every tick; once the button is released it returns false
                // and the else branch ends the repeat.
                if (((VolumeHolder) holdVolumeListener.holder).upButton.isPressed()) {
                    ChannelAudioVolume channel = (ChannelAudioVolume)
                            ((ChannelListAdapter) holdVolumeListener.owner).channels.get(((VolumeHolder) holdVolumeListener.holder).getAdapterPosition());
                    // The value returned by volumeUp is what gets posted as the new volume,
                    // together with the channel, adapter and holder.
                    ChannelListAdapter.postVolumeUpdate(channel.volumeUp(), channel, (ChannelListAdapter) holdVolumeListener.owner, (VolumeHolder) holdVolumeListener.holder);
                } else ((Timer) timer).cancel();
                return;
            }
            case 1: {
                HoldVolumeListener holdVolumeListener = (HoldVolumeListener) source;
                if (((VolumeHolder) holdVolumeListener.holder).downButton.isPressed()) {
                    ChannelAudioVolume channel = (ChannelAudioVolume)
                            ((ChannelListAdapter) holdVolumeListener.owner).channels.get(((VolumeHolder) holdVolumeListener.holder).getAdapterPosition());
                    ChannelListAdapter.postVolumeUpdate(channel.volumeDown(), channel, (ChannelListAdapter) holdVolumeListener.owner, (VolumeHolder) holdVolumeListener.holder);
                } else ((Timer) timer).cancel();
                return;
            }
            case 2: {
                TrackHoldListener trackHoldListener = (TrackHoldListener) source;
                if (trackHoldListener.holder.upButton.isPressed()) {
                    ChannelAudioTrack channel = (ChannelAudioTrack)
                            trackHoldListener.owner.channels.get(trackHoldListener.holder.getAdapterPosition());
                    // goToNextTrack both advances the channel and returns the track number that
                    // postTrackUpdate shows.
                    int track = channel.goToNextTrack();
                    trackHoldListener.owner.postTrackUpdate(trackHoldListener.holder, track, channel);
                } else ((Timer) timer).cancel();
                return;
            }
            case 3: {
                TrackHoldListener trackHoldListener = (TrackHoldListener) source;
                if (trackHoldListener.holder.downButton.isPressed()) {
                    ChannelAudioTrack channel = (ChannelAudioTrack)
                            trackHoldListener.owner.channels.get(trackHoldListener.holder.getAdapterPosition());
                    // goToPreviousTrack steps back and returns the track number that is posted.
                    int track = channel.goToPreviousTrack();
                    trackHoldListener.owner.postTrackUpdate(trackHoldListener.holder, track, channel);
                } else ((Timer) timer).cancel();
                return;
            }
            case 4: {
                BtbHoldListener btbHoldListener = (BtbHoldListener) source;
                // Mode 4 watches the up button; mode 5 below watches the down button of the same
                // holder.
                if (btbHoldListener.holder.upButton.isPressed()) {
                    ChannelAudioBTB channel = (ChannelAudioBTB) btbHoldListener.owner.channels.get(btbHoldListener.holder.getAdapterPosition());
                    channel.increaseBTB();
                    ChannelListAdapter.postBtbUpdate(btbHoldListener.owner, btbHoldListener.holder, channel);
                } else ((Timer) timer).cancel();
                return;
            }
            case 5: {
                BtbHoldListener btbHoldListener = (BtbHoldListener) source;
                if (btbHoldListener.holder.downButton.isPressed()) {
                    ChannelAudioBTB channel = (ChannelAudioBTB) btbHoldListener.owner.channels.get(btbHoldListener.holder.getAdapterPosition());
                    channel.decreaseBTB();
                    ChannelListAdapter.postBtbUpdate(btbHoldListener.owner, btbHoldListener.holder, channel);
                } else ((Timer) timer).cancel();
                return;
            }
            default: {
                EditableSceneActivity activity = (EditableSceneActivity) source;
                // Here the timer field carries a Zone, whose index selects the zone whose editable
                // scene values are sent.
                Zone zone = (Zone) timer;

                // This branch has no button check and no cancel; each run sends the zone's values
                // once.
                DriversSingleton.getCommunication(activity.getApplicationContext())
                        .sendEditableSceneValues(zone.getIndex());
            }
        }
    }
}
