/*
 * Fills RecyclerView rows from Device objects, with one holder subclass per layout.
 * onCreateViewHolder looks up a layout's views once and caches them on the holder.
 * onBindViewHolder casts the holder back and writes colour tiles, switch state, media readouts and
 * 0 to 255 levels into it. Edit mode from DriversSingleton controls checkbox visibility at bind
 * time and edit decoration on attach. The static updateSelection copies a device's checked state
 * into the fragment's checkedPositions list. Detaching a row cancels any animator stored on it and
 * resets its rotation.
 */
package app.channel.ui;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import helpers.DecorHelper;
import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.VerticalSeekBar;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.DeviceLight;
import pl.solnolix.px272.definitions.devices.DeviceWater;
import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioTrack;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioVolume;
import pl.solnolix.px272.definitions.devices.channels.ChannelType;
import pl.solnolix.px272.definitions.devices.channels.DeviceUtils;

/**
 * Shows a list of Device objects as rows and picks a layout per device class. The layout resource
 * id returned by getItemViewType also serves as the view type, and onCreateViewHolder inflates that id directly.
 */
public final class DeviceAdapter extends RecyclerView.Adapter {

    /**
     * Rows shown by the adapter, each cast to Device when typed and bound. A null list makes
     * getItemCount report 0, while getItemViewType and onBindViewHolder index it without a null
     * check.
     */
    public ArrayList devices;
    public int zoneIndex;
    /**
     * Host fragment, used only by updateSelection, which returns at once when it is null. There,
     * the fragment's own devices list and checkedPositions drive the selection, not this adapter's
     * list.
     */
    public SceneEditFragment fragment;
    /**
     * Set to true at the start of onBindViewHolder and back to false as its last step, so it reads
     * true while row views are being filled from device state.
     */
    public boolean binding;

    /**
     * Keeps fragment.checkedPositions in step with the checked state of the device at position.
     * Edit mode is switched on even when position is out of range, because the bounds check comes
     * after it. The bounds check uses fragment.devices, not this adapter's list.
     */
    public static void updateSelection(DeviceAdapter adapter, int position) {
        SceneEditFragment fragment = adapter.fragment;
        if (fragment == null) {
            return;
        }
        ArrayList checkedDevices = fragment.checkedPositions;
        fragment.setEditMode(true);
        if (position >= fragment.devices.size()) {
            return;
        }
        Device device = (Device) fragment.devices.get(position);
        // A checked device is added only when its position is absent, so repeated calls leave no
        // duplicates.
        if (device.isChecked() && !checkedDevices.contains(position)) {
            checkedDevices.add(position);
        } else if (!device.isChecked()) {
            // Boxing with Integer.valueOf selects ArrayList.remove(Object), so position 3 removes
            // the value 3 wherever it sits rather than the element at index 3. An absent value
            // leaves the list unchanged.
            checkedDevices.remove(Integer.valueOf(position));
        }
    }

    @Override
    public final int getItemCount() {
        ArrayList devices = this.devices;
        if (devices == null) {
            return 0;
        }
        return devices.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The checks run in a fixed order, so a DeviceLight gets the optional layout before any
        // later test. Every other device falls through to item_device_basic, whose row
        // onBindViewHolder handles in its final branch by casting the device to
        // Device.DeviceCustom.
        Device device = (Device) this.devices.get(position);
        int type;
        if (device instanceof DeviceLight) {
            type = R.layout.item_device_optional;
        } else if (device instanceof Device.DeviceSwitch) {
            type = R.layout.item_device_switch;
        } else if (device instanceof DeviceWater) {
            type = R.layout.item_device_slider;
        } else if (device instanceof Device.DeviceMedia) {
            type = R.layout.item_device_media;
        } else {
            type = R.layout.item_device_basic;
        }
        return type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRowHolder row = (BaseRowHolder) holder;
        // Raised before any view is touched and cleared only at the end of the method, so it
        // covers every branch below.
        binding = true;
        Device device = (Device) devices.get(position);
        // Edit mode is read once per bind. Outside edit mode the checkbox is GONE, so it takes no
        // space in the row.
        boolean editMode = DriversSingleton.getInstance().isEditMode();
        int visibility = editMode ? View.VISIBLE : View.GONE;
        CheckBox checkBox = row.checkBox;
        View item = row.itemView;
        checkBox.setVisibility(visibility);
        DecorHelper.applyEditMode(item, position, editMode);
        // The checkbox, long-click and check listeners are set again on every bind, so a recycled
        // holder's listeners refer to the device now at this position.
        checkBox.setChecked(device.isChecked());
        item.setOnLongClickListener(new HoldVolumeListener(this, row, 2));
        checkBox.setOnCheckedChangeListener(new DeviceCheckListener(this, device, row));
        boolean simpleSwitch = device instanceof Device.DeviceSwitch;
        // Switch rows skip this generic click handler. They get theirs in the switch branch, built
        // from the holder and flag 1 rather than from the device and flag 0.
        if (!simpleSwitch) {
            item.setOnClickListener(new DeviceClickListener(this, device, row, 0));
        }
        if (device instanceof DeviceLight) {
            OptionalViewsHolder lightHolder = (OptionalViewsHolder) row;
            DeviceLight lightDevice = (DeviceLight) device;
            // Three tile styles are chosen from the light's channels: a three-colour split, a
            // two-colour split, or one colour from getColor. Here colors[0], [1] and [2] tint the
            // side, shadow and frame views, and the split is used only when all four views exist
            // in the inflated layout.
            if (DeviceUtils.isSplit3TileDevice(lightDevice.getChannels())) {
                int[] colors = DeviceUtils.getSplitThirdColors(lightDevice.getChannels());
                int topColor = colors[0];
                int middleColor = colors[1];
                int bottomColor = colors[2];
                View rootView = lightHolder.frameView;
                View shadowView = lightHolder.shadowView;
                View sideView = lightHolder.sideView;
                View bottomView = lightHolder.bottomView;
                if (bottomView != null && sideView != null && shadowView != null && rootView != null) {
                    // hideExtras runs before the chosen view is made visible, so a recycled row
                    // drops whatever tile style it showed for its previous device.
                    lightHolder.hideExtras();
                    bottomView.setVisibility(View.VISIBLE);
                    BaseRowHolder.tintBackground(sideView, topColor);
                    BaseRowHolder.tintBackground(shadowView, middleColor);
                    BaseRowHolder.tintBackground(rootView, bottomColor);
                } else {
                    lightHolder.hideExtras();
                    View colorView = lightHolder.colorTile;
                    colorView.setVisibility(View.VISIBLE);
                    BaseRowHolder.tintBackground(colorView, topColor);
                }
            } else if (DeviceUtils.isSplitTileDevice(lightDevice.getChannels())) {
                int topColor = DeviceUtils.getSplitTopColor(lightDevice.getChannels());
                int middleColor = DeviceUtils.getSplitBottomColor(lightDevice.getChannels());
                View footerView = lightHolder.footerView;
                View contentView = lightHolder.contentView;
                View optionalView = lightHolder.optionalView;
                // The two-colour split needs the optional, content and footer views. Without them,
                // the same single-tile fallback with the top colour applies.
                if (optionalView != null && contentView != null && footerView != null) {
                    lightHolder.hideExtras();
                    optionalView.setVisibility(View.VISIBLE);
                    BaseRowHolder.tintBackground(contentView, topColor);
                    BaseRowHolder.tintBackground(footerView, middleColor);
                } else {
                    lightHolder.hideExtras();
                    View colorView = lightHolder.colorTile;
                    colorView.setVisibility(View.VISIBLE);
                    BaseRowHolder.tintBackground(colorView, topColor);
                }
            } else {
                int color = lightDevice.getColor();
                lightHolder.hideExtras();
                View colorView = lightHolder.colorTile;
                colorView.setVisibility(View.VISIBLE);
                BaseRowHolder.tintBackground(colorView, color);
            }
            lightHolder.nameText.setText(lightDevice.getLabel());
        } else if (simpleSwitch) {
            SwitchHolder switchHolder = (SwitchHolder) row;
            SwitchCompat switchCompat = switchHolder.toggleSwitch;
            // The listener is detached before setChecked, so loading the device state does not
            // fire a listener left from an earlier bind. A fresh one is attached afterwards.
            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(((Device.DeviceSwitch) device).isOn());
            switchHolder.nameText.setText(device.getLabel());
            switchCompat.setOnCheckedChangeListener(new SwitchCheckedListener(this, switchHolder));
            switchHolder.itemView.setOnClickListener(new DeviceClickListener(this, switchHolder, row, 1));
        } else if (device instanceof Device.DeviceMedia) {
            IconTextHolder mediaHolder = (IconTextHolder) row;
            TextView trackText = mediaHolder.titleText;
            TextView volumeText = mediaHolder.subtitleText;
            ImageView controlIcon = mediaHolder.iconView;
            ImageView modeIcon = mediaHolder.secondaryIcon;
            Device.DeviceMedia mediaDevice = (Device.DeviceMedia) device;
            // checkWhatIsEnabled runs before any isHas getter in this branch is read.
            mediaDevice.checkWhatIsEnabled();
            // All four readouts are reset to INVISIBLE first, keeping their space, and then shown
            // one by one for each channel the device has, so a recycled row shows no stale items.
            modeIcon.setVisibility(View.INVISIBLE);
            controlIcon.setVisibility(View.INVISIBLE);
            volumeText.setVisibility(View.INVISIBLE);
            trackText.setVisibility(View.INVISIBLE);
            if (mediaDevice.isHasModeChannel()) {
                modeIcon.setVisibility(View.VISIBLE);
            }
            if (mediaDevice.isHasControlChannel()) {
                controlIcon.setVisibility(View.VISIBLE);
            }
            if (mediaDevice.isHasVolumeChannel()) {
                volumeText.setVisibility(View.VISIBLE);
            }
            if (mediaDevice.isHasTrackChannel()) {
                trackText.setVisibility(View.VISIBLE);
            }
            mediaHolder.nameText.setText(mediaDevice.getLabel());
            if (mediaDevice.isHasVolumeChannel()) {
                // A volume of 40 shows as "40%". If getChannel returns null although the flag is
                // set, the text keeps what an earlier bind left.
                ChannelAudioVolume volume = (ChannelAudioVolume) mediaDevice.getChannel(ChannelType.MediaVolume);
                if (volume != null) {
                    volumeText.setText(volume.getPercentValue() + "%");
                }
            }
            if (mediaDevice.isHasTrackChannel()) {
                ChannelAudioTrack trackChannel = (ChannelAudioTrack) mediaDevice.getChannel(ChannelType.MediaTrack);
                if (trackChannel != null) {
                    int trackNumber = trackChannel.getTrack();
                    // The label is the track_extended_label_pref string followed directly by the
                    // number, with no separator added here.
                    trackText.setText(trackText.getResources().getString(R.string.track_extended_label_pref) + trackNumber);
                }
            }
            if (mediaDevice.isHasModeChannel()) {
                ChannelAudioMode modeChannel = (ChannelAudioMode) mediaDevice.getChannel(ChannelType.MediaMode);
                if (modeChannel != null) {
                    ChannelAudioMode.Mode mode = modeChannel.getMode();
                    // -1 marks that no icon matched, so a mode outside the five listed leaves the
                    // previous drawable in place.
                    int iconRes = -1;
                    switch (mode) {
                        case SINGLE_TRACK:
                            iconRes = R.drawable.ic_playback_single;
                            break;
                        case SINGLE_REPEAT:
                            iconRes = R.drawable.ic_playback_repeat_one;
                            break;
                        case ALL_TRACKS:
                            iconRes = R.drawable.ic_playback_all;
                            break;
                        case ALL_REPEAT:
                            iconRes = R.drawable.ic_playback_repeat_all;
                            break;
                        case SHUFFLE:
                            iconRes = R.drawable.ic_playback_shuffle;
                            break;
                        default:
                            break;
                    }
                    if (iconRes != -1) {
                        Drawable drawable = modeIcon.getResources().getDrawable(iconRes);
                        modeIcon.setImageDrawable(drawable);
                    }
                }
            }
            if (mediaDevice.isHasControlChannel()) {
                ChannelAudioControl controlChannel = (ChannelAudioControl) mediaDevice.getChannel(ChannelType.MediaControl);
                if (controlChannel != null) {
                    ChannelAudioControl.State state = controlChannel.getState();
                    // Same -1 convention as the mode icon: only PLAY, PAUSE and STOP change the
                    // drawable.
                    int iconRes = -1;
                    switch (state) {
                        case PLAY:
                            iconRes = R.drawable.ic_play_large;
                            break;
                        case PAUSE:
                            iconRes = R.drawable.ic_pause_large;
                            break;
                        case STOP:
                            iconRes = R.drawable.ic_stop_large;
                            break;
                        default:
                            break;
                    }
                    if (iconRes != -1) {
                        Drawable drawable = controlIcon.getResources().getDrawable(iconRes);
                        controlIcon.setImageDrawable(drawable);
                    }
                }
            }
            // Null marks a tone setting the device lacks, which keeps it apart from a real value
            // of 0. If there are several channels of one type, the last one in the list wins.
            Integer bass = null;
            Integer treble = null;
            Integer balance = null;
            ArrayList channels = mediaDevice.getChannels();
            Iterator iterator = channels.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                Channel channel = (Channel) obj;
                if (channel instanceof ChannelAudioBTB) {
                    ChannelAudioBTB btbChannel = (ChannelAudioBTB) channel;
                    switch (btbChannel.getType()) {
                        case Bass:
                            bass = btbChannel.getBTB();
                            break;
                        case Treble:
                            treble = btbChannel.getBTB();
                            break;
                        case Balance:
                            balance = btbChannel.getBTB();
                            break;
                        default:
                            break;
                    }
                }
            }
            TextView btbText = mediaHolder.valueText;
            // valueText can be null when the layout has no such view. With bass 3 and balance -2
            // the text is "B: 3  Bal: -2". With bass 3 alone, trim removes the trailing spaces,
            // leaving "B: 3".
            if (btbText != null) {
                if (bass == null && treble == null && balance == null) {
                    btbText.setVisibility(View.GONE);
                } else {
                    StringBuilder builder = new StringBuilder();
                    if (bass != null) {
                        builder.append("B: ");
                        builder.append(bass);
                        builder.append("  ");
                    }
                    if (treble != null) {
                        builder.append("T: ");
                        builder.append(treble);
                        builder.append("  ");
                    }
                    if (balance != null) {
                        builder.append("Bal: ");
                        builder.append(balance);
                    }
                    btbText.setText(builder.toString().trim());
                    btbText.setVisibility(View.VISIBLE);
                }
            }
        } else if (device instanceof DeviceWater) {
            SliderHolder waterHolder = (SliderHolder) row;
            ArrayList channels = device.getChannels();
            // The level comes from the first channel, so the device needs at least one channel.
            // The int product value * 100 is divided as float: 128 gives 12800 / 255 = 50.2,
            // rounded to 50%, and 255 gives 100%.
            int value = ((Channel) channels.get(0)).getValue();
            waterHolder.levelSeekBar.setProgress(value);
            waterHolder.levelText.setText(Math.round(value * 100 / 255.0f) + "%");
            waterHolder.nameText.setText(device.getLabel());
        } else {
            ExtendedControlHolder customHolder = (ExtendedControlHolder) row;
            TextView trackText = customHolder.primaryLabel;
            TextView volumeText = customHolder.secondaryLabel;
            ImageView controlIcon = customHolder.primaryIcon;
            ImageView modeIcon = customHolder.secondaryIcon;
            SwitchCompat enableSwitch = customHolder.enableSwitch;
            Device.DeviceCustom customDevice = (Device.DeviceCustom) device;
            // checkWhatIsEnabled runs before the has and isHas queries below.
            customDevice.checkWhatIsEnabled();
            View indicator = customHolder.badgeView;
            // Every optional part starts hidden and is shown again below only when the device has
            // the matching feature, so a recycled row keeps nothing from its previous device.
            indicator.setVisibility(View.GONE);
            modeIcon.setVisibility(View.GONE);
            controlIcon.setVisibility(View.GONE);
            volumeText.setVisibility(View.GONE);
            trackText.setVisibility(View.GONE);
            customHolder.hideViews();
            enableSwitch.setVisibility(View.GONE);
            View footerView = customHolder.dividerView;
            if (footerView != null) {
                // The divider is set INVISIBLE rather than GONE, so it keeps its space until gobo
                // or position data makes it visible.
                footerView.setVisibility(View.INVISIBLE);
            }
            if (customDevice.hasMedia()) {
                indicator.setVisibility(View.VISIBLE);
            }
            if (customDevice.isHasModeChannel()) {
                modeIcon.setVisibility(View.VISIBLE);
            }
            if (customDevice.isHasControlChannel()) {
                controlIcon.setVisibility(View.VISIBLE);
            }
            if (customDevice.isHasVolumeChannel()) {
                volumeText.setVisibility(View.VISIBLE);
            }
            if (customDevice.isHasTrackChannel()) {
                trackText.setVisibility(View.VISIBLE);
            }
            boolean showSlider = customDevice.hasWater();
            boolean showSwitch = customDevice.hasSwitch();
            boolean showMedia = customDevice.hasMedia();
            View headerView = customHolder.endView;
            DisplayMetrics metrics = customHolder.itemView.getResources().getDisplayMetrics();
            // These convert 8 dp and 4 dp to pixels, truncated by the cast: at density 2.0 they
            // are 16 and 8 px, and at 1.5 they are 12 and 6 px.
            int mediaMargin = (int) (8.0f * metrics.density);
            int switchMargin = (int) (4.0f * metrics.density);
            // leadingView shows only for a slider without a switch, and trailingView only for a
            // slider plus a switch. With no slider, both are GONE.
            boolean sliderAndSwitch = showSlider && showSwitch;
            View leadingView = customHolder.leadingView;
            if (leadingView != null) {
                leadingView.setVisibility(showSlider && !sliderAndSwitch ? View.VISIBLE : View.GONE);
            }
            View trailingView = customHolder.trailingView;
            if (trailingView != null) {
                trailingView.setVisibility(sliderAndSwitch ? View.VISIBLE : View.GONE);
            }
            if (headerView != null) {
                // New RelativeLayout params replace the old ones on every bind. With media, the
                // view sits below the artwork placeholder, centred horizontally with the 8 dp top
                // margin; otherwise it is centred in its parent with no margin.
                RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (showMedia) {
                    relParams.addRule(RelativeLayout.BELOW, R.id.media_artwork_placeholder);
                    relParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    relParams.topMargin = mediaMargin;
                } else {
                    relParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                }
                headerView.setLayoutParams(relParams);
            }
            // The margin is changed only when the switch has LinearLayout params. It gets the 4 dp
            // top margin when a slider is shown and 0 otherwise, which clears a margin set by a
            // previous bind.
            if (enableSwitch.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams switchParams = (LinearLayout.LayoutParams) enableSwitch.getLayoutParams();
                switchParams.topMargin = showSlider ? switchMargin : 0;
                enableSwitch.setLayoutParams(switchParams);
            }
            if (customDevice.hasSwitch()) {
                enableSwitch.setVisibility(View.VISIBLE);
            }
            if (customDevice.hasGobo() || customDevice.hasPositionX() || customDevice.hasPositionY()) {
                View dividerView = customHolder.dividerView;
                if (dividerView != null) {
                    dividerView.setVisibility(View.VISIBLE);
                    Integer goboValue = customDevice.getGoboValue();
                    Integer positionX = customDevice.getPositionXValue();
                    Integer positionY = customDevice.getPositionYValue();
                    TextView goboText = customHolder.goboText;
                    TextView infoText = customHolder.infoText;
                    // The gobo text is written only when a value exists; otherwise it keeps its
                    // earlier text.
                    if (goboText != null && goboValue != null) {
                        goboText.setText("G: " + goboValue);
                    }
                    if (infoText != null) {
                        // With X 10 and Y 20 the text is "X:10 Y:20". With Y alone, the leading
                        // space is trimmed, giving "Y:20", and with neither the text is empty.
                        StringBuilder builder = new StringBuilder();
                        if (positionX != null) {
                            builder.append("X:");
                            builder.append(positionX);
                        }
                        if (positionY != null) {
                            builder.append(" Y:");
                            builder.append(positionY);
                        }
                        infoText.setText(builder.toString().trim());
                    }
                }
            }
            customHolder.nameText.setText(device.getLabel());
            // The level uses the same 0 to 255 scale as the seek bar, and one percent string goes
            // to both optional value views. For example, 64 gives 6400 / 255 = 25.1, shown as 25%.
            int level = customDevice.getWaterValue();
            customHolder.volumeSeekBar.setProgress(level);
            String percent = Math.round(level * 100 / 255.0f) + "%";
            TextView valueText = customHolder.valueText;
            if (valueText != null) {
                valueText.setText(percent);
            }
            TextView statusText = customHolder.counterText;
            if (statusText != null) {
                statusText.setText(percent);
            }
            ArrayList channels = device.getChannels();
            // Readouts are filled in channel order regardless of the isHas flags, so text and
            // icons are set even on views left GONE. A later channel of the same type overwrites
            // an earlier one.
            Iterator iterator2 = channels.iterator();
            while (iterator2.hasNext()) {
                Object obj = iterator2.next();
                Channel channel = (Channel) obj;
                if (channel instanceof ChannelAudioVolume) {
                    ChannelAudioVolume volume = (ChannelAudioVolume) channel;
                    String volumeStr = volume.getPercentValue() + "%";
                    volumeText.setText(volumeStr);
                } else if (channel instanceof ChannelAudioTrack) {
                    ChannelAudioTrack trackChannel = (ChannelAudioTrack) channel;
                    int trackNumber = trackChannel.getTrack();
                    String trackStr = trackText.getResources().getString(R.string.track_extended_label_pref) + trackNumber;
                    trackText.setText(trackStr);
                } else if (channel instanceof ChannelAudioMode) {
                    ChannelAudioMode modeChannel = (ChannelAudioMode) channel;
                    ChannelAudioMode.Mode mode = modeChannel.getMode();
                    int iconRes = -1;
                    switch (mode) {
                        case SINGLE_TRACK:
                            iconRes = R.drawable.ic_playback_single;
                            break;
                        case SINGLE_REPEAT:
                            iconRes = R.drawable.ic_playback_repeat_one;
                            break;
                        case ALL_TRACKS:
                            iconRes = R.drawable.ic_playback_all;
                            break;
                        case ALL_REPEAT:
                            iconRes = R.drawable.ic_playback_repeat_all;
                            break;
                        case SHUFFLE:
                            iconRes = R.drawable.ic_playback_shuffle;
                            break;
                        default:
                            break;
                    }
                    if (iconRes != -1) {
                        Drawable drawable = modeIcon.getResources().getDrawable(iconRes);
                        modeIcon.setImageDrawable(drawable);
                    }
                } else if (channel instanceof ChannelAudioControl) {
                    ChannelAudioControl controlChannel = (ChannelAudioControl) channel;
                    ChannelAudioControl.State state = controlChannel.getState();
                    int iconRes = -1;
                    switch (state) {
                        case PLAY:
                            iconRes = R.drawable.ic_play_large;
                            break;
                        case PAUSE:
                            iconRes = R.drawable.ic_pause_large;
                            break;
                        case STOP:
                            iconRes = R.drawable.ic_stop_large;
                            break;
                        default:
                            break;
                    }
                    if (iconRes != -1) {
                        Drawable drawable = controlIcon.getResources().getDrawable(iconRes);
                        controlIcon.setImageDrawable(drawable);
                    }
                }
            }
            // Detached first so setChecked does not fire a leftover listener. A row without a
            // switch ends the bind with no check listener at all.
            enableSwitch.setOnCheckedChangeListener(null);
            if (customDevice.hasSwitch()) {
                enableSwitch.setChecked(customDevice.isSwitchOn());
                enableSwitch.setOnCheckedChangeListener(new CustomDeviceCheckedListener(this, device, customHolder));
            }
            if (customDevice.hasLight()) {
                // Colour tiles follow the same three-way choice and fallbacks as light rows, using
                // this holder's view fields. hideViews runs again so only the chosen tile is
                // visible.
                ArrayList channels2 = device.getChannels();
                if (DeviceUtils.isSplit3TileDevice(channels2)) {
                    int[] colors = DeviceUtils.getSplitThirdColors(channels2);
                    int topColor = colors[0];
                    int middleColor = colors[1];
                    int bottomColor = colors[2];
                    View rootView = customHolder.actionView;
                    View shadowView = customHolder.summaryView;
                    View sideView = customHolder.contentView;
                    View bottomView = customHolder.bottomView;
                    if (bottomView != null && sideView != null && shadowView != null && rootView != null) {
                        customHolder.hideViews();
                        bottomView.setVisibility(View.VISIBLE);
                        BaseRowHolder.tintBackground(sideView, topColor);
                        BaseRowHolder.tintBackground(shadowView, middleColor);
                        BaseRowHolder.tintBackground(rootView, bottomColor);
                    } else {
                        customHolder.hideViews();
                        View headerCustom = customHolder.headerView;
                        headerCustom.setVisibility(View.VISIBLE);
                        BaseRowHolder.tintBackground(headerCustom, topColor);
                    }
                } else if (DeviceUtils.isSplitTileDevice(channels2)) {
                    int topColor = DeviceUtils.getSplitTopColor(channels2);
                    int middleColor = DeviceUtils.getSplitBottomColor(channels2);
                    View footerView2 = customHolder.footerView;
                    View contentView = customHolder.detailsView;
                    View optionalView = customHolder.optionalView;
                    if (optionalView != null && contentView != null && footerView2 != null) {
                        customHolder.hideViews();
                        optionalView.setVisibility(View.VISIBLE);
                        BaseRowHolder.tintBackground(contentView, topColor);
                        BaseRowHolder.tintBackground(footerView2, middleColor);
                    } else {
                        customHolder.hideViews();
                        View headerCustom = customHolder.headerView;
                        headerCustom.setVisibility(View.VISIBLE);
                        BaseRowHolder.tintBackground(headerCustom, topColor);
                    }
                } else {
                    int color = customDevice.getColor();
                    customHolder.hideViews();
                    View headerCustom = customHolder.headerView;
                    headerCustom.setVisibility(View.VISIBLE);
                    BaseRowHolder.tintBackground(headerCustom, color);
                }
            }
        }
        binding = false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType, so it is inflated as is. attachToRoot is
        // false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Views are looked up once here and cached on the holder, so binding needs no findViewById
        // calls. The default branch is written first but still matches only ids without their own
        // case, which covers item_device_basic. Lookups may return null when a layout lacks an id,
        // and bind null-checks several of these views.
        switch (viewType) {
            default:
                ExtendedControlHolder custom = new ExtendedControlHolder(view);
                custom.endView = view.findViewById(R.id.media_footer);
                custom.leadingView = view.findViewById(R.id.media_header);
                custom.trailingView = view.findViewById(R.id.media_labels);
                custom.counterText = (TextView) view.findViewById(R.id.device_level_text);
                custom.badgeView = view.findViewById(R.id.media_artwork_placeholder);
                custom.primaryIcon = (ImageView) view.findViewById(R.id.icon_main);
                custom.secondaryIcon = (ImageView) view.findViewById(R.id.icon_auxiliary);
                custom.primaryLabel = (TextView) view.findViewById(R.id.media_title);
                custom.secondaryLabel = (TextView) view.findViewById(R.id.audio_text_primary);
                VerticalSeekBar volume = (VerticalSeekBar) view.findViewById(R.id.device_level_slider);
                custom.volumeSeekBar = volume;
                // The seek bar only displays a level, so it is disabled for input. Its max of 255
                // matches the percent calculation in onBindViewHolder.
                volume.setEnabled(false);
                volume.setMax(255);
                custom.valueText = (TextView) view.findViewById(R.id.status_text);
                custom.enableSwitch = (SwitchCompat) view.findViewById(R.id.switch_toggle);
                custom.headerView = view.findViewById(R.id.color_tile);
                custom.optionalView = view.findViewById(R.id.color_tile_split);
                custom.detailsView = view.findViewById(R.id.device_main_panel);
                custom.footerView = view.findViewById(R.id.color_tile_split_bottom);
                custom.bottomView = view.findViewById(R.id.color_indicator);
                custom.contentView = view.findViewById(R.id.device_icon_layout);
                custom.summaryView = view.findViewById(R.id.device_slider_container);
                custom.actionView = view.findViewById(R.id.device_switch);
                custom.dividerView = view.findViewById(R.id.list_content);
                custom.goboText = (TextView) view.findViewById(R.id.scene_edit_cancel_button);
                custom.infoText = (TextView) view.findViewById(R.id.scene_edit_apply_button);
                return custom;
            case R.layout.item_device_media:
                IconTextHolder media = new IconTextHolder(view);
                media.iconView = (ImageView) view.findViewById(R.id.icon_main);
                media.secondaryIcon = (ImageView) view.findViewById(R.id.icon_auxiliary);
                media.titleText = (TextView) view.findViewById(R.id.media_title);
                media.subtitleText = (TextView) view.findViewById(R.id.audio_text_primary);
                media.valueText = (TextView) view.findViewById(R.id.audio_text_secondary);
                return media;
            case R.layout.item_device_optional:
                OptionalViewsHolder optional = new OptionalViewsHolder(view);
                optional.colorTile = view.findViewById(R.id.color_tile);
                optional.optionalView = view.findViewById(R.id.color_tile_split);
                optional.contentView = view.findViewById(R.id.device_main_panel);
                optional.footerView = view.findViewById(R.id.color_tile_split_bottom);
                optional.bottomView = view.findViewById(R.id.color_indicator);
                optional.sideView = view.findViewById(R.id.device_icon_layout);
                optional.shadowView = view.findViewById(R.id.device_slider_container);
                optional.frameView = view.findViewById(R.id.device_switch);
                return optional;
            case R.layout.item_device_slider:
                SliderHolder slider = new SliderHolder(view);
                VerticalSeekBar levelBar = (VerticalSeekBar) view.findViewById(R.id.device_level_slider);
                slider.levelSeekBar = levelBar;
                // Display-only like the custom row's bar, with the same 0 to 255 range that the
                // water percent uses.
                levelBar.setEnabled(false);
                levelBar.setMax(255);
                slider.levelText = (TextView) view.findViewById(R.id.status_text);
                return slider;
            case R.layout.item_device_switch:
                SwitchHolder switchHolder = new SwitchHolder(view);
                switchHolder.toggleSwitch = (SwitchCompat) view.findViewById(R.id.switch_toggle);
                return switchHolder;
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        BaseRowHolder row = (BaseRowHolder) holder;
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while updates are pending.
        // Decoration is reapplied here only when edit mode is on; nothing is undone when it is
        // off.
        if (DriversSingleton.getInstance().isEditMode()) {
            DecorHelper.applyEditMode(row.itemView, row.getAdapterPosition(), true);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        View item = ((BaseRowHolder) holder).itemView;
        // An ObjectAnimator may be stored on the row as a tag. It is cancelled and the tag
        // cleared, so a recycled row does not keep running it.
        Object refreshAnimator = item.getTag(R.id.accessibility_tab_list);
        if (refreshAnimator instanceof ObjectAnimator) {
            ((ObjectAnimator) refreshAnimator).cancel();
            item.setTag(R.id.accessibility_tab_list, null);
        }
        // Rotation is reset to 0 unconditionally, so a reused row starts level whatever a
        // cancelled animation left.
        item.setRotation(0.0f);
    }
}
