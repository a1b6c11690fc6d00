/*
 * Holds the views of one device row in a RecyclerView list, with one nested holder for each kind
 * of device. Each holder finds its views in its constructor. decideWhatIsEnabled takes the bound
 * device and shows or hides views to match the channels that device has. The custom and media
 * holders cast the device to their own subtype first, while the lamp, water and switch holders
 * leave the method empty. Setter methods turn channel values into text and icons.
 */
package pl.solnolix.px272.editable_scene_activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.VerticalSeekBar;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;

/**
 * Every subclass finds the label and checkbox through this constructor, and a layout without them
 * leaves the field null.
 */
public abstract class DeviceViewHolder extends RecyclerView.ViewHolder
{
    public TextView tvLabel;
    public CheckBox checkBox;

    /**
     * Called with the device bound to the row. Implementations that cast need the matching Device
     * subtype.
     */
    public abstract void decideWhatIsEnabled(Device device);

    public DeviceViewHolder(View itemView)
    {
        super(itemView);
        tvLabel = itemView.findViewById(R.id.tv_device_label);
        checkBox = itemView.findViewById(R.id.cb);
    }

    public static class DeviceCustomViewHolder extends DeviceViewHolder
    {
        public LinearLayout mediaLayout;
        public ImageView ivControl;
        public ImageView ivMode;
        public TextView tvTrackNumber;
        public TextView tvVolumeLevel;
        public VerticalSeekBar slider;
        public SwitchCompat aSwitch;
        public View colorView;

        public DeviceCustomViewHolder(View itemView)
        {
            super(itemView);
            mediaLayout = itemView.findViewById(R.id.layout_media);
            ivControl = itemView.findViewById(R.id.iv_media_control);
            ivMode = itemView.findViewById(R.id.iv_media_mode);
            tvTrackNumber = itemView.findViewById(R.id.tv_media_track);
            tvVolumeLevel = itemView.findViewById(R.id.tv_media_volume);
            slider = itemView.findViewById(R.id.slider);
            // Display only: the slider is disabled so touches do not move it, and its range is 0
            // to 255. Because the lookup is not null-checked, the layout must contain a slider.
            slider.setEnabled(false);
            slider.setMax(255);
            aSwitch = itemView.findViewById(R.id.device_switch);
            colorView = itemView.findViewById(R.id.color_rectangle);
        }

        @Override
        public void decideWhatIsEnabled(Device device) {
            // A device that is not a DeviceCustom throws ClassCastException here.
            Device.DeviceCustom deviceCustom = (Device.DeviceCustom)device;

            // Each view is shown when the device has it and hidden otherwise, so a reused holder
            // keeps nothing shown for an earlier device.
            if(deviceCustom.hasMedia())
                mediaLayout.setVisibility(View.VISIBLE);
            else
                mediaLayout.setVisibility(View.GONE);
            if(deviceCustom.isHasModeChannel())
                ivMode.setVisibility(View.VISIBLE);
            else
                ivMode.setVisibility(View.GONE);
            if(deviceCustom.isHasControlChannel())
                ivControl.setVisibility(View.VISIBLE);
            else
                ivControl.setVisibility(View.GONE);
            if(deviceCustom.isHasVolumeChannel())
                tvVolumeLevel.setVisibility(View.VISIBLE);
            else
                tvVolumeLevel.setVisibility(View.GONE);
            if(deviceCustom.isHasTrackChannel())
                tvTrackNumber.setVisibility(View.VISIBLE);
            else
                tvTrackNumber.setVisibility(View.GONE);
            if(deviceCustom.hasLight())
                colorView.setVisibility(View.VISIBLE);
            else
                colorView.setVisibility(View.GONE);
            if(deviceCustom.hasWater())
                slider.setVisibility(View.VISIBLE);
            else
                slider.setVisibility(View.GONE);
            if(deviceCustom.hasSwitch())
                aSwitch.setVisibility(View.VISIBLE);
            else
                aSwitch.setVisibility(View.GONE);
        }
    }

    public static class DeviceLampViewHolder extends DeviceViewHolder
    {
        public View colorView;

        public DeviceLampViewHolder(View itemView)
        {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_rectangle);
        }

        /**
         * color is a packed ARGB int, as setBackgroundColor takes it. It fills the whole
         * rectangle.
         */
        public void setColor(int color){
            colorView.setBackgroundColor(color);
        }

        /**
         * Empty, so no view of the lamp row is shown or hidden for a device.
         */
        @Override
        public void decideWhatIsEnabled(Device device) {

        }
    }

    public static class DeviceWaterViewHolder extends DeviceViewHolder
    {
        public VerticalSeekBar slider;

        public DeviceWaterViewHolder(View itemView)
        {
            super(itemView);
            slider = itemView.findViewById(R.id.slider);
            // Same display-only setup as in the custom holder: disabled, with a range of 0 to 255.
            slider.setEnabled(false);
            slider.setMax(255);
        }

        @Override
        public void decideWhatIsEnabled(Device device) {

        }
    }

    public static class DeviceMediaViewHolder extends DeviceViewHolder
    {
        public ImageView ivControl;
        public ImageView ivMode;
        public TextView tvTrackNumber;
        public TextView tvVolumeLevel;

        public DeviceMediaViewHolder(View itemView) {
            super(itemView);
            ivControl = itemView.findViewById(R.id.iv_media_control);
            ivMode = itemView.findViewById(R.id.iv_media_mode);
            tvTrackNumber = itemView.findViewById(R.id.tv_media_track);
            tvVolumeLevel = itemView.findViewById(R.id.tv_media_volume);
        }

        /**
         * Shows 70 as "70%". There is no clamping, so any int appears as given.
         */
        public void setVolumeLevel(int volumeLevel)
        {
            tvVolumeLevel.setText(volumeLevel + "%");
        }

        /**
         * The resource prefix is followed directly by the number with no separator added, so track
         * 3 shows as the prefix followed by "3".
         */
        public void setTrackNumber(int track)
        {
            String trackLabel = tvTrackNumber.getResources().getString(R.string.trach_short);
            trackLabel += track;
            tvTrackNumber.setText(trackLabel);
        }

        public void setModeIcon(ChannelAudioMode.Mode mode)
        {
            // -1 marks no match, so a mode outside the five cases leaves the current icon
            // unchanged.
            int id = -1;
            switch (mode)
            {
                case SINGLE_TRACK:
                    id = R.drawable.audio_single_track;
                    break;
                case SINGLE_REPEAT:
                    id = R.drawable.audio_repeat_track;
                    break;
                case ALL_TRACKS:
                    id = R.drawable.audio_playlist;
                    break;
                case ALL_REPEAT:
                    id = R.drawable.audio_repeat_playlist;
                    break;
                case SHUFFLE:
                    id = R.drawable.audio_shuffle_a;
                    break;
            }

            if(id != -1)
                ivMode.setImageDrawable(ivMode.getResources().getDrawable(id));
        }

        /**
         * Uses the same -1 marker for the three control states, so an unmatched state keeps the
         * current icon.
         */
        public void setControlIcon(ChannelAudioControl.State control)
        {
            int id = -1;
            switch (control)
            {
                case PLAY:
                    id = R.drawable.ic_play;
                    break;
                case PAUSE:
                    id = R.drawable.ic_pause;
                    break;
                case STOP:
                    id = R.drawable.ic_stop;
                    break;
            }

            if(id != -1)
                ivControl.setImageDrawable(ivControl.getResources().getDrawable(id));
        }

        @Override
        public void decideWhatIsEnabled(Device device){
            // Expects a DeviceMedia. Another subtype throws a ClassCastException. As in the custom
            // holder, each view is shown when the device has it and hidden otherwise.
            Device.DeviceMedia media = (Device.DeviceMedia)device;

            if(media.isHasModeChannel())
                ivMode.setVisibility(View.VISIBLE);
            else
                ivMode.setVisibility(View.GONE);
            if(media.isHasControlChannel())
                ivControl.setVisibility(View.VISIBLE);
            else
                ivControl.setVisibility(View.GONE);
            if(media.isHasVolumeChannel())
                tvVolumeLevel.setVisibility(View.VISIBLE);
            else
                tvVolumeLevel.setVisibility(View.GONE);
            if(media.isHasTrackChannel())
                tvTrackNumber.setVisibility(View.VISIBLE);
            else
                tvTrackNumber.setVisibility(View.GONE);
        }
    }

    public static class DeviceSwitchViewHolder extends DeviceViewHolder
    {
        public SwitchCompat aSwitch;

        public DeviceSwitchViewHolder(View itemView) {
            super(itemView);
            aSwitch = itemView.findViewById(R.id.device_switch);
        }

        /**
         * Empty, so the switch row shows or hides nothing for a device.
         */
        @Override
        public void decideWhatIsEnabled(Device device) {

        }
    }
}
