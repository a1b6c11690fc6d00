/*
 * Models a device as a list of channels, with nested subclasses that derive capabilities from
 * which channel classes the list holds. DeviceCustom and DeviceMedia scan the channels in
 * checkWhatIsEnabled, which their list constructors run once, and set boolean flags that their
 * getters return. DeviceCustom also keeps references to specific channels, so its value getters
 * read them directly. DeviceMedia.getChannel uses its flags to decide which audio channel class to
 * search for. DeviceSwitch treats the first channel as its on/off switch and reads and writes
 * through it.
 */
package pl.solnolix.px272.definitions.devices;

import android.util.Log;

import java.util.ArrayList;

import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudio;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioTrack;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioVolume;
import pl.solnolix.px272.definitions.devices.channels.ChannelColor;
import pl.solnolix.px272.definitions.devices.channels.ChannelGobo;
import pl.solnolix.px272.definitions.devices.channels.ChannelMovingHeadX;
import pl.solnolix.px272.definitions.devices.channels.ChannelMovingHeadY;
import pl.solnolix.px272.definitions.devices.channels.ChannelSwitch;
import pl.solnolix.px272.definitions.devices.channels.ChannelType;
import pl.solnolix.px272.definitions.devices.channels.ChannelWater;
import pl.solnolix.px272.definitions.devices.channels.DeviceUtils;

public class Device {
    private int                    index;
    private String                 label;
    private boolean                isChecked;
    private int                    type;
    private ArrayList<Channel>     channels;

    public Device() {}

    /**
     * Keeps the given list reference; subclasses scan it right after this.
     */
    public Device(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * A device whose capabilities come from any mix of channels; only checkWhatIsEnabled sets the
     * flags and channel references below.
     */
    public static class DeviceCustom extends Device {
        private boolean hasLight           = false;
        private boolean hasWater           = false;
        private boolean hasSwitch          = false;
        private boolean hasMedia           = false;
        private boolean hasControlChannel  = false;
        private boolean hasTrackChannel    = false;
        private boolean hasVolumeChannel   = false;
        private boolean hasModeChannel     = false;
        private boolean hasBassChannel     = false;
        private boolean hasBalanceChannel  = false;
        private boolean hasTrebleChannel   = false;
        private ChannelGobo          channelGobo;
        private ChannelMovingHeadX   channelPositionX;
        private ChannelMovingHeadY   channelPositionY;
        private ChannelSwitch        channelSwitch;
        private ChannelWater         channelWater;

        /**
         * Leaves every flag false and every channel reference null until checkWhatIsEnabled is
         * called.
         */
        public DeviceCustom() {}

        public DeviceCustom(ArrayList<Channel> channels) {
            super(channels);
            checkWhatIsEnabled();
        }

        /**
         * The flags are combined with OR and never reset, so calling this again after channels are
         * removed keeps earlier true values. When several channels share a class, the reference
         * fields keep the last one in list order. For a list holding a ChannelSwitch and a
         * ChannelWater, hasSwitch and hasWater become true and both references are set, while
         * hasLight stays false.
         */
        public void checkWhatIsEnabled() {
            for (Channel channel : getChannels()) {
                if (channel instanceof ChannelColor) {
                    hasLight = true;
                }
                if (channel instanceof ChannelSwitch) {
                    hasSwitch = true;
                    channelSwitch = (ChannelSwitch) channel;
                }
                // Set for any instance of ChannelAudio or of a class derived from it.
                if (channel instanceof ChannelAudio) {
                    hasMedia = true;
                }
                if (channel instanceof ChannelWater) {
                    hasWater = true;
                    channelWater = (ChannelWater) channel;
                }
                if (channel instanceof ChannelGobo) {
                    channelGobo = (ChannelGobo) channel;
                }
                if (channel instanceof ChannelMovingHeadX) {
                    channelPositionX = (ChannelMovingHeadX) channel;
                }
                if (channel instanceof ChannelMovingHeadY) {
                    channelPositionY = (ChannelMovingHeadY) channel;
                }
                // Each flag ORs the current channel's test with its old value, so one matching
                // channel anywhere in the list is enough.
                hasControlChannel = channel instanceof ChannelAudioControl || hasControlChannel;
                hasTrackChannel = channel instanceof ChannelAudioTrack || hasTrackChannel;
                hasVolumeChannel = channel instanceof ChannelAudioVolume || hasVolumeChannel;
                hasModeChannel = channel instanceof ChannelAudioMode || hasModeChannel;
                // && binds tighter than ||, so this reads as (is a ChannelAudioBTB and its type is
                // Bass) or the old value; the cast runs only after instanceof succeeds.
                hasBassChannel = channel instanceof ChannelAudioBTB && ((ChannelAudioBTB) channel).getType() == ChannelAudioBTB.BTBType.Bass || hasBassChannel;
                hasBalanceChannel = channel instanceof ChannelAudioBTB && ((ChannelAudioBTB) channel).getType() == ChannelAudioBTB.BTBType.Balance || hasBalanceChannel;
                hasTrebleChannel = channel instanceof ChannelAudioBTB && ((ChannelAudioBTB) channel).getType() == ChannelAudioBTB.BTBType.Treble || hasTrebleChannel;
            }
        }

        public ChannelSwitch getChannelSwitch() {
            return channelSwitch;
        }

        /**
         * Recomputed from the current channel values on every call.
         */
        public int getColor() {
            return DeviceUtils.calculateCurrentColor(this.getChannels());
        }

        /**
         * Null, not 0, means the device has no gobo channel; the two position getters below work
         * the same way.
         */
        public Integer getGoboValue() {
            if (channelGobo == null) {
                return null;
            } else {
                return channelGobo.getValue();
            }
        }

        public Integer getPositionXValue() {
            if (channelPositionX == null) {
                return null;
            } else {
                return channelPositionX.getValue();
            }
        }

        public Integer getPositionYValue() {
            if (channelPositionY == null) {
                return null;
            } else {
                return channelPositionY.getValue();
            }
        }

        /**
         * Returns 0 when there is no water channel, so absence cannot be told apart from a value
         * of 0 here; hasWater makes that distinction.
         */
        public int getWaterValue() {
            if (!hasWater) {
                return 0;
            }
            return channelWater.getValue();
        }

        public boolean hasGobo() {
            return channelGobo != null;
        }

        public boolean hasLight() {
            return hasLight;
        }

        public boolean hasMedia() {
            return hasMedia;
        }

        public boolean hasPositionX() {
            return channelPositionX != null;
        }

        public boolean hasPositionY() {
            return channelPositionY != null;
        }

        public boolean hasSwitch() {
            return hasSwitch;
        }

        public boolean hasWater() {
            return hasWater;
        }

        public boolean isHasBalanceChannel() {
            return hasBalanceChannel;
        }

        public boolean isHasBassChannel() {
            return hasBassChannel;
        }

        public boolean isHasControlChannel() {
            return hasControlChannel;
        }

        public boolean isHasModeChannel() {
            return hasModeChannel;
        }

        public boolean isHasTrackChannel() {
            return hasTrackChannel;
        }

        public boolean isHasTrebleChannel() {
            return hasTrebleChannel;
        }

        public boolean isHasVolumeChannel() {
            return hasVolumeChannel;
        }

        /**
         * The short-circuit keeps channelSwitch from being read when no switch channel was found.
         */
        public boolean isSwitchOn() {
            return hasSwitch && channelSwitch.isOn();
        }
    }

    /**
     * An audio-only device that records which kinds of audio channel its list contains.
     */
    public static class DeviceMedia extends Device {
        private boolean hasControlChannel  = false;
        private boolean hasTrackChannel    = false;
        private boolean hasVolumeChannel   = false;
        private boolean hasModeChannel     = false;
        private boolean hasBassChannel     = false;
        private boolean hasBalanceChannel  = false;
        private boolean hasTrebleChannel   = false;


        public DeviceMedia(ArrayList<Channel> channels) {
            super(channels);
            checkWhatIsEnabled();
        }

        /**
         * Runs the same accumulating OR scan as DeviceCustom, limited to the audio flags.
         */
        public void checkWhatIsEnabled() {
            for (Channel channel : getChannels()) {
                hasControlChannel = channel instanceof ChannelAudioControl || hasControlChannel;
                hasTrackChannel = channel instanceof ChannelAudioTrack || hasTrackChannel;
                hasVolumeChannel = channel instanceof ChannelAudioVolume || hasVolumeChannel;
                hasModeChannel = channel instanceof ChannelAudioMode || hasModeChannel;
                hasBassChannel = channel instanceof ChannelAudioBTB && ((ChannelAudioBTB) channel).getType() == ChannelAudioBTB.BTBType.Bass || hasBassChannel;
                hasBalanceChannel = channel instanceof ChannelAudioBTB && ((ChannelAudioBTB) channel).getType() == ChannelAudioBTB.BTBType.Balance || hasBalanceChannel;
                hasTrebleChannel = channel instanceof ChannelAudioBTB && ((ChannelAudioBTB) channel).getType() == ChannelAudioBTB.BTBType.Treble || hasTrebleChannel;
            }
        }

        /**
         * Picks the channel class for the requested type only when its flag is set, then returns
         * the first channel in list order that is an instance of it. For example, MediaVolume on a
         * device with a ChannelAudioVolume returns that channel. The same call on a device without
         * one leaves classToFind null and returns null.
         */
        public ChannelAudio getChannel(final ChannelType channelType) {
            Class classToFind = null;
            switch (channelType) {
                case MediaControl:
                    classToFind = hasControlChannel ? ChannelAudioControl.class : null;
                    break;
                case MediaTrack:
                    classToFind = hasTrackChannel ? ChannelAudioTrack.class : null;
                    break;
                case MediaVolume:
                    classToFind = hasVolumeChannel ? ChannelAudioVolume.class : null;
                    break;
                // balance, bass and treble channels are not looked up
                case MediaBalance:
                    break;
                case MediaBass:
                    break;
                case MediaTreble:
                    break;
                case MediaMode:
                    classToFind = hasModeChannel ? ChannelAudioMode.class : null;
                    break;
                // Any other channel type returns null without scanning.
                default:
                    return null;
            }
            for (final Channel channel : getChannels()) {
                if (classToFind != null && classToFind.isInstance(channel)) {
                    return (ChannelAudio)channel;
                }
            }
            return null;
        }

        public boolean isHasBalanceChannel() {
            return hasBalanceChannel;
        }

        public boolean isHasBassChannel() {
            return hasBassChannel;
        }

        public boolean isHasControlChannel() {
            return hasControlChannel;
        }

        public boolean isHasModeChannel() {
            return hasModeChannel;
        }

        public boolean isHasTrackChannel() {
            return hasTrackChannel;
        }

        public boolean isHasTrebleChannel() {
            return hasTrebleChannel;
        }

        public boolean isHasVolumeChannel() {
            return hasVolumeChannel;
        }
    }

    /**
     * A device expected to hold exactly one ChannelSwitch.
     */
    public static class DeviceSwitch extends Device {
        private ChannelSwitch channelSwitch;

        public DeviceSwitch() {}

        public DeviceSwitch(final ArrayList<Channel> channels) {
            super(channels);
            // With more than one channel this logs and returns before channelSwitch is set. An
            // empty list makes get(0) throw IndexOutOfBoundsException, and a single channel of
            // another class throws ClassCastException.
            if (channels.size() > 1) {
                Log.e(DeviceSwitch.class.getName(), "channels array should have only one switchchannel");
                return;
            }
            channelSwitch = (ChannelSwitch)channels.get(0);
        }

        /**
         * Falls back to the first channel when the constructor left channelSwitch unset, such as
         * after the no-arg constructor or a multi-channel list; setOn does the same.
         */
        public boolean isOn() {
            if (channelSwitch == null) {
                channelSwitch = (ChannelSwitch)getChannels().get(0);
            }
            return channelSwitch.isOn();
        }

        /**
         * The switch object is taken from the channel list, so the new state is also seen through
         * getChannels().
         */
        public void setOn(boolean on) {
            if (channelSwitch == null) {
                channelSwitch = (ChannelSwitch)getChannels().get(0);
            }
            channelSwitch.setIsOn(on);
        }
    }
}
