/*
 * Holds the views of one channel row in a RecyclerView list, with one nested holder type for each
 * kind of channel. The base constructor finds the sliders, the name container and the value texts
 * that the row layouts share, and each subclass adds the controls of its own layout. Setter
 * methods turn a channel state into which buttons are activated and which icon or text is shown.
 * All view fields are public, so a binder sets values and listeners on them directly.
 */
package pl.solnolix.px272.editable_scene_activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.VerticalSeekBar;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;

/**
 * Any view that the inflated layout lacks is left null, because findViewById returns null for a
 * missing id. Only the two sliders are null-checked, in the constructor and in setDoublePrecision.
 */
public class ChannelViewHolder extends RecyclerView.ViewHolder
{
    public VerticalSeekBar valueSlider = null;
    /**
     * Second slider for channels that need a second value. setDoublePrecision makes it visible and
     * nothing here hides it again, so its starting visibility comes from the layout.
     */
    public VerticalSeekBar doubleValueSlider = null;
    public View nameContainer = null;
    public TextView tvValue = null;
    public TextView tvDoubleValue = null;
    public TextView tvDmxNumber = null;

    public ChannelViewHolder(View itemView)
    {
        super(itemView);
        valueSlider = itemView.findViewById(R.id.slider);
        doubleValueSlider = itemView.findViewById(R.id.slider_double);

        // Both sliders run from 0 to 255, which gives 256 steps, one for each byte value. The null
        // checks let layouts without one or both sliders use this holder without throwing.
        if(valueSlider != null){
            valueSlider.setPadding(0, 0, 0, 0);
            valueSlider.setMax(255);
        }
        if(doubleValueSlider != null) {
            doubleValueSlider.setPadding(0, 0, 0, 0);
            doubleValueSlider.setMax(255);
        }

        // tvValue, tvDoubleValue and tvDmxNumber are not written here; the code that binds the row
        // sets their text.
        nameContainer = itemView.findViewById(R.id.name_container);
        tvValue = itemView.findViewById(R.id.tv_slider_value);
        tvDoubleValue = itemView.findViewById(R.id.tv_slider_double_value);
        tvDmxNumber = itemView.findViewById(R.id.tv_dmx_number);
    }

    /**
     * Shows the second slider and its value text, and skips either one if it is missing. It only
     * ever shows them, so a reused holder keeps them visible.
     */
    public void setDoublePrecision(){
        if(doubleValueSlider != null)
            doubleValueSlider.setVisibility(View.VISIBLE);
        if(tvDoubleValue != null)
            tvDoubleValue.setVisibility(View.VISIBLE);
    }

    /**
     * Adds nothing to the base holder and exists only as a separate type, as does
     * SimpleSliderViewHolder below.
     */
    public static class WaterChannelViewHolder extends ChannelViewHolder
    {
        public WaterChannelViewHolder(View view){
            super(view);
        }
    }

    public static class SimpleSliderViewHolder extends ChannelViewHolder
    {
        public SimpleSliderViewHolder(View view) {
            super(view);
        }
    }

    public static class SwitchChannelViewHolder extends ChannelViewHolder
    {
        public Button bttOn;
        public Button bttOff;

        public SwitchChannelViewHolder(View view){
            super(view);
            bttOn = view.findViewById(R.id.btt_on);
            bttOff = view.findViewById(R.id.btt_off);
        }

        /**
         * Activates exactly one of the two buttons, so the pair always shows a single state. Both
         * buttons must be in the layout, or this throws NullPointerException.
         */
        public void setBttOn(boolean on){
            if(on) {
                bttOn.setActivated(true);
                bttOff.setActivated(false);
            }
            else {
                bttOff.setActivated(true);
                bttOn.setActivated(false);
            }
        }
    }

    public static class ColorChannelViewHolder extends ChannelViewHolder
    {
        public ImageView imageColor;

        public ColorChannelViewHolder(View view) {
            super(view);

            imageColor = view.findViewById(R.id.iv_circle_color);
        }
    }

    public static class MediaControlChannelViewHolder extends ChannelViewHolder
    {
        public ImageButton bttPlay;
        public ImageButton bttPause;
        public ImageButton bttStop;
        public ImageView ivCircle;

        public MediaControlChannelViewHolder(View view) {
            super(view);

            bttPlay = view.findViewById(R.id.btt_play);
            bttPause = view.findViewById(R.id.btt_pause);
            bttStop = view.findViewById(R.id.btt_stop);
            ivCircle = view.findViewById(R.id.iv_circle_control);
        }

        /**
         * Sets the circle icon for the state, activates only the matching button and clears the
         * other two. A later call with another state therefore leaves no stale highlight. A null
         * state throws NullPointerException at the switch.
         */
        public void setState(ChannelAudioControl.State state){
            boolean play = false;
            boolean pause = false;
            boolean stop = false;

            switch (state)
            {
                case PLAY:
                    play = true;
                    ivCircle.setImageResource(R.drawable.ic_play);
                    break;
                case PAUSE:
                    pause = true;
                    ivCircle.setImageResource(R.drawable.ic_pause);
                    break;
                case STOP:
                    stop = true;
                    ivCircle.setImageResource(R.drawable.ic_stop);
                    break;
            }

            bttPause.setActivated(pause);
            bttPlay.setActivated(play);
            bttStop.setActivated(stop);
        }
    }

    public static class MediaTrackChannelViewHolder extends ChannelViewHolder
    {
        public ImageButton bttMinus;
        public ImageButton bttAdd;
        public TextView tvTrackNumber;

        public MediaTrackChannelViewHolder(View view) {
            super(view);

            bttAdd = view.findViewById(R.id.btt_add);
            bttMinus = view.findViewById(R.id.btt_minus);
            tvTrackNumber = view.findViewById(R.id.tv_track);
        }
    }

    public static class MediaVolumeChannelViewHolder extends ChannelViewHolder
    {
        public ImageButton bttUp;
        public ImageButton bttDown;
        public ImageView ivIndicator;
        public TextView tvVolume;
        /**
         * Image resource that ivIndicator last got, used to skip repeat setImageResource calls. It
         * starts as the volume-up icon, so a first call with a nonzero percent sets no image and
         * the layout's own image stays.
         */
        private int currentId = R.drawable.ic_volume_up;

        public MediaVolumeChannelViewHolder(View view) {
            super(view);

            // The volume layout reuses the add and minus button ids of the track layout, and this
            // holder stores them as up and down.
            bttUp = view.findViewById(R.id.btt_add);
            bttDown = view.findViewById(R.id.btt_minus);
            tvVolume = view.findViewById(R.id.tv_volume);
            ivIndicator = view.findViewById(R.id.iv_circle);
        }

        /**
         * Shows 40 as "40%". Only 0 picks the volume-off icon, and any other value, including a
         * negative one, picks volume up. Trace: 0 sets the off icon, then 40 sets the up icon,
         * then 55 changes no image.
         */
        public void updatePercent(int percent){
            tvVolume.setText(percent+"%");
            updateIndicatorImg(percent == 0 ? R.drawable.ic_volume_off : R.drawable.ic_volume_up);
        }

        private void updateIndicatorImg(int id){
            if(currentId != id) {
                ivIndicator.setImageResource(id);
                currentId = id;
            }
        }
    }

    public static class MediaModeChannelViewHolder extends ChannelViewHolder
    {
        public ImageButton bttShuffle;
        public ImageButton bttPlaylistLoop;
        public ImageButton bttPlaylist;
        public ImageButton bttSingleLoop;
        public ImageButton bttSingle;
        public ImageView ivCircle;

        public MediaModeChannelViewHolder(View view) {
            super(view);

            bttShuffle = view.findViewById(R.id.btt_shuffle);
            bttPlaylistLoop = view.findViewById(R.id.btt_repeat_playlist);
            bttPlaylist = view.findViewById(R.id.btt_playlist);
            bttSingleLoop = view.findViewById(R.id.btt_repeat_track);
            bttSingle = view.findViewById(R.id.btt_track);
            ivCircle = view.findViewById(R.id.iv_circle_mode);
        }

        /**
         * Follows the same pattern as setState: each mode sets one icon and activates one button,
         * and the other four buttons are cleared. A null mode throws NullPointerException.
         */
        public void setMode(ChannelAudioMode.Mode mode){
            boolean shuffle = false;
            boolean playlistLoop = false;
            boolean playlist = false;
            boolean singleLoop = false;
            boolean single = false;

            switch (mode){
                case SHUFFLE:
                    shuffle = true;
                    ivCircle.setImageResource(R.drawable.audio_shuffle_a);
                    break;
                case ALL_REPEAT:
                    playlistLoop = true;
                    ivCircle.setImageResource(R.drawable.audio_repeat_playlist);
                    break;
                case ALL_TRACKS:
                    playlist = true;
                    ivCircle.setImageResource(R.drawable.audio_playlist);
                    break;
                case SINGLE_REPEAT:
                    singleLoop = true;
                    ivCircle.setImageResource(R.drawable.audio_repeat_track);
                    break;
                case SINGLE_TRACK:
                    single = true;
                    ivCircle.setImageResource(R.drawable.audio_single_track);
                    break;
            }

            bttShuffle.setActivated(shuffle);
            bttPlaylistLoop.setActivated(playlistLoop);
            bttPlaylist.setActivated(playlist);
            bttSingleLoop.setActivated(singleLoop);
            bttSingle.setActivated(single);
        }
    }

    public static class MediaBTBChannelViewHolder extends ChannelViewHolder
    {
        public ImageButton bttAdd;
        public ImageButton bttMinus;
        public TextView tvBTBValue;
        public TextView tvBTBName;
        /**
         * Set once in the constructor. setValueToTV adds a left or right suffix only when the type
         * is Balance.
         */
        private ChannelAudioBTB.BTBType type;

        public MediaBTBChannelViewHolder(View view, ChannelAudioBTB.BTBType type) {
            super(view);

            bttAdd = view.findViewById(R.id.btt_add);
            bttMinus = view.findViewById(R.id.btt_minus);
            tvBTBValue = view.findViewById(R.id.tv_btb_content);
            tvBTBName = view.findViewById(R.id.tv_btb_name);
            this.type = type;

            // nameContainer must exist, or the lookup throws NullPointerException. For each type,
            // the BTB name and the channel name get the same localized string. A type outside the
            // three cases leaves both labels untouched.
            String string;
            TextView tvName = nameContainer.findViewById(R.id.tv_channel_name);
            switch (type)
            {
                case Bass:
                    string = view.getResources().getString(R.string.bass);
                    tvBTBName.setText(string);
                    tvName.setText(string);
                    break;
                case Balance:
                    string = view.getResources().getString(R.string.balance);
                    tvBTBName.setText(string);
                    tvName.setText(string);
                    break;
                case Treble:
                    string = view.getResources().getString(R.string.treble);
                    tvBTBName.setText(string);
                    tvName.setText(string);
                    break;
            }
        }

        /**
         * For Balance, -5 gives "-5" plus the left suffix, 5 gives "5" plus the right suffix, and
         * 0 stays "0". For Bass and Treble the plain number is shown, sign included.
         */
        public void setValueToTV(int value){
            String string = Integer.toString(value);

            if(type == ChannelAudioBTB.BTBType.Balance){
                if(value<0)
                    string += itemView.getResources().getString(R.string.left_short);
                else
                if(value > 0)
                    string += itemView.getResources().getString(R.string.right_short);
            }

            tvBTBValue.setText(string);
        }
    }
}
