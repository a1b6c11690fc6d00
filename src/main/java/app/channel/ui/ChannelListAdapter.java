/*
 * Adapts device channels to a RecyclerView. The constructor flattens every device's channels
 * except ChannelSwitch; in edit mode with several devices it keeps one channel per class (and per
 * BTB type) and stores the full list in allChannels. getItemViewType maps each channel's simple
 * class name to a layout resource id, onCreateViewHolder inflates that id and chooses the holder
 * class from it, and onBindViewHolder casts the holder by channel type and attaches listeners.
 * Changes from the controls go through the static helpers and syncChannelValue, which refreshes
 * the labels, copies the value to matching channels, updates the color tiles and sends scene
 * values when the driver is logged in.
 */
package app.channel.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import pl.solnolix.px272.custom_ui.VerticalSeekBar;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB.BTBType;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioTrack;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioVolume;
import pl.solnolix.px272.definitions.devices.channels.ChannelColor;
import pl.solnolix.px272.definitions.devices.channels.ChannelDWColor;
import pl.solnolix.px272.definitions.devices.channels.ChannelGobo;
import pl.solnolix.px272.definitions.devices.channels.ChannelMovingHeadX;
import pl.solnolix.px272.definitions.devices.channels.ChannelMovingHeadY;
import pl.solnolix.px272.definitions.devices.channels.ChannelMulticolor;
import pl.solnolix.px272.definitions.devices.channels.ChannelMultilabel;
import pl.solnolix.px272.definitions.devices.channels.ChannelSimple;
import pl.solnolix.px272.definitions.devices.channels.ChannelSwitch;
import pl.solnolix.px272.definitions.devices.channels.ChannelWater;
import pl.solnolix.px272.definitions.devices.channels.DeviceUtils;

/**
 * Adapter over device channels. The view type of each row is the layout resource id returned by
 * getItemViewType(), and onCreateViewHolder() inflates that id directly, so both must agree on every id.
 */
public final class ChannelListAdapter extends RecyclerView.Adapter
{
    /**
     * The rows being shown, indexed by adapter position; holder.getAdapterPosition() is used as an
     * index into this list, and filterAudioChannels() replaces it with a new list.
     */
    public ArrayList channels;
    /**
     * Read only in onCreateViewHolder(), so toggling it affects holders created afterwards, while
     * already created holders keep their styling.
     */
    public boolean compactLayout;
    /**
     * Holds one representative channel per key in first-seen order, because LinkedHashMap keeps
     * insertion order; filled only in edit mode with more than one device.
     */
    public final LinkedHashMap channelsByName;
    /**
     * Passed to sendEditableSceneValues() each time a value is synced while the driver is logged
     * in.
     */
    public final int zoneIndex;
    /**
     * May be null; syncChannelValue() checks for it before refreshing color tiles.
     */
    public final DeviceChannelsFragment panel;
    /**
     * Stays null unless edit mode is on and more than one device was given; syncChannelValue()
     * copies values to this list only when it is set and non-empty.
     */
    public ArrayList allChannels;

    public ChannelListAdapter(ArrayList<Device> devices, int zoneIndex, DeviceChannelsFragment channelsFragment)
    {
        compactLayout = false;
        channelsByName = new LinkedHashMap();
        channels = new ArrayList();

        // Flatten all channels from devices, skipping ChannelSwitch
        for (Device device : devices)
        {
            for (Channel channel : device.getChannels())
            {
                // Switch channels never enter the list here, whatever the mode.
                if (!(channel instanceof ChannelSwitch))
                    channels.add(channel);
            }
        }

        // In edit mode with several devices, show only one channel per channel type
        if (DriversSingleton.getInstance().isEditMode() && devices.size() > 1)
        {
            for (Object item : channels)
            {
                Channel channel = (Channel) item;
                // The key is the runtime class's simple name, so two devices that each have a
                // ChannelRed produce one "ChannelRed" entry and the first device's channel is the
                // one kept.
                String channelName = channel.getClass().getSimpleName();
                // BTB channels also get "-" and their type appended, so channels of different
                // types are not merged into one entry even when their class names match.
                if (channel instanceof ChannelAudioBTB)
                    channelName += "-" + ((ChannelAudioBTB) channel).getType();
                // The first channel seen for a key wins; later duplicates are only reachable
                // through allChannels.
                if (!channelsByName.containsKey(channelName))
                    channelsByName.put(channelName, channel);
            }

            // The full flattened list is copied before channels is cleared, because clearing it
            // would otherwise lose the non-representative channels.
            allChannels = new ArrayList();
            allChannels.addAll(channels);

            channels.clear();
            // From here on a change to a shown representative reaches its hidden duplicates only
            // through the copying loop in syncChannelValue().
            channels.addAll(channelsByName.values());
        }

        this.zoneIndex = zoneIndex;
        panel = channelsFragment;
    }

    // -------------------------------------------------------------------------
    // Static helpers
    // -------------------------------------------------------------------------

    /** Posts a ChannelAudioBTB update for the given holder to the main thread. */
    public static void postBtbUpdate(ChannelListAdapter adapter, BtbControlHolder holder, ChannelAudioBTB channel)
    {
        // The runnable runs later on the main thread, so it is safe to call from any thread, but
        // the view is not updated before this method returns; the current BTB value is read now,
        // at posting time.
        new Handler(Looper.getMainLooper())
                .post(new ChannelValueRunnable(adapter, holder, channel.getBTB(), channel, 3));
    }

    /** Applies a new playback mode to a ChannelAudioMode channel and re-syncs its value. */
    public static void applyAudioMode(ChannelListAdapter adapter, ChannelAudioMode.Mode mode, PlaybackModeHolder holder)
    {
        // The holder's adapter position must be a valid index into channels, as it is while the
        // holder is bound.
        ChannelAudioMode channel = (ChannelAudioMode) adapter.channels.get(holder.getAdapterPosition());
        // The model, the holder's buttons and then the label and network state are updated in that
        // order, so syncChannelValue() sees the new mode.
        channel.setMode(mode);
        holder.setMode(mode);
        adapter.syncChannelValue(holder, channel);
    }

    /** Posts a ChannelAudioVolume update for the given {@code volume} percent to the main thread. */
    public static void postVolumeUpdate(int volume, ChannelAudioVolume channel, ChannelListAdapter adapter, VolumeHolder holder)
    {
        // Same posting pattern as postBtbUpdate(), but the value is the caller's volume percent
        // rather than one read from the channel.
        new Handler(Looper.getMainLooper())
                .post(new ChannelValueRunnable(adapter, holder, volume, channel, 0));
    }

    /** Parses, clamps to 1..85, and applies the text-field input value to a ChannelAudioTrack channel. */
    public static void applyTrackInput(ChannelListAdapter adapter, TextInputHolder holder)
    {
        ChannelAudioTrack channel = (ChannelAudioTrack) adapter.channels.get(holder.getAdapterPosition());
        // The text is read at call time, so the value is whatever the user typed before the editor
        // action or focus change fired.
        String text = holder.editText.getText().toString();
        int value;
        try
        {
            value = Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            // Empty or non-numeric text such as "" or "ab" falls back to the channel's current
            // track, so the value is re-applied unchanged.
            value = channel.getTrack();
        }

        // Clamping example: "0" becomes 1, "120" becomes 85, and "42" is kept as 42.
        if (value < 1) value = 1;
        if (value > 85) value = 85;
        // The channel is updated at once, while the text field refresh is posted to the main
        // thread through postTrackUpdate().
        channel.setTrack(value);
        adapter.postTrackUpdate(holder, value, channel);
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /** Returns true for any audio-related channel type. */
    public static boolean isAudioChannel(Channel channel)
    {
        // The five audio classes here are the same ones that audioSortRank() ranks 0 to 4.
        return channel instanceof ChannelAudioControl
                || channel instanceof ChannelAudioMode
                || channel instanceof ChannelAudioTrack
                || channel instanceof ChannelAudioVolume
                || channel instanceof ChannelAudioBTB;
    }

    /** Returns the sort rank used to group audio channels in consistent visual order. */
    public static int audioSortRank(Channel channel)
    {
        // Ranks give the order control, mode, track, volume, then BTB; any other channel gets 5
        // and sorts last.
        if (channel instanceof ChannelAudioControl) return 0;
        if (channel instanceof ChannelAudioMode)    return 1;
        if (channel instanceof ChannelAudioTrack)   return 2;
        if (channel instanceof ChannelAudioVolume)  return 3;
        if (channel instanceof ChannelAudioBTB)     return 4;
        return 5;
    }

    // -------------------------------------------------------------------------

    @Override
    public final int getItemCount()
    {
        // Reflects the current channels list, which may be the deduplicated list or the audio-only
        // list.
        return channels.size();
    }

    /** Returns the layout resource id used for the channel at the given position. */
    @Override
    public final int getItemViewType(int i)
    {
        // The returned view type is a layout resource id, passed unchanged to onCreateViewHolder()
        // as its int argument.
        Channel channel = (Channel) channels.get(i);
        // Matching is by exact simple name rather than instanceof, so a subclass with a different
        // simple name falls through to the default id unless it is listed explicitly, as the BTB
        // subclasses are below.
        String simpleName = channel.getClass().getSimpleName();
        if (simpleName.equals("ChannelRed")) return 2131492966;
        if (simpleName.equals("ChannelBlue")) return 2131492954;
        if (simpleName.equals("ChannelGreen")) return 2131492960;
        if (simpleName.equals("ChannelAmber")) return 2131492953;
        if (simpleName.equals("ChannelWarmWhite")) return 2131492968;
        if (simpleName.equals("ChannelNeutralWhite")) return 2131492963;
        if (simpleName.equals("ChannelColdWhite")) return 2131492955;
        if (simpleName.equals("ChannelDWColor")) return 2131492958;
        if (simpleName.equals("ChannelDWBrightness")) return 2131492957;
        if (simpleName.equals("ChannelDimmer")) return 2131492956;
        if (simpleName.equals("ChannelSwitch")) return 2131492940;
        if (simpleName.equals("ChannelAudioControl")) return 2131492935;
        if (simpleName.equals("ChannelAudioTrack")) return 2131492937;
        if (simpleName.equals("ChannelAudioVolume")) return 2131492939;
        if (simpleName.equals("ChannelAudioMode")) return 2131492936;
        if (simpleName.equals("ChannelMovingHeadY")) return 2131492965;
        if (simpleName.equals("ChannelMovingHeadX")) return 2131492964;
        if (simpleName.equals("ChannelGobo")) return 2131492959;
        if (simpleName.equals("ChannelMultilabel")) return 2131492962;
        if (simpleName.equals("ChannelMulticolor")) return 2131492961;
        // The three nested BTB classes are accepted by name here so that their type, not their
        // class, picks the layout.
        if (simpleName.equals("ChannelAudioBTB")
                || simpleName.equals(ChannelAudioBTB.ChannelBass.class.getSimpleName())
                || simpleName.equals(ChannelAudioBTB.ChannelBalance.class.getSimpleName())
                || simpleName.equals(ChannelAudioBTB.ChannelTreble.class.getSimpleName()))
        {
            // The layout depends on the BTB type; any type other than Bass, Balance or Treble gets
            // the last id.
            BTBType type = ((ChannelAudioBTB) channel).getType();
            switch (type)
            {
                case Bass:
                    return 2131492933;
                case Balance:
                    return 2131492932;
                case Treble:
                    return 2131492938;
                default:
                    return 2131492934;
            }
        }

        if (simpleName.equals("ChannelWater")) return 2131492969;
        // Every simple name not matched above, ChannelSimple included, gets this id, which
        // onCreateViewHolder() turns into a SimpleHolder.
        return 2131492967;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The position indexes the same channels list that getItemViewType() read, so the holder
        // type matches the channel type as long as the list has not changed in between.
        Channel channel = (Channel) channels.get(i);
        BaseChannelHolder holder = (BaseChannelHolder) viewHolder;
        View seekBarRight;
        View textSum;
        // Double channels show the right seek bar and the summary text; single channels hide them.
        // Both views are null-checked because not every layout contains them.
        if (channel.isDouble())
        {
            seekBarRight = holder.rightSeekBar;
            if (seekBarRight != null)
                holder.rightSeekBar.setVisibility(View.VISIBLE);
            textSum = holder.summaryText;
            if (textSum != null)
                holder.summaryText.setVisibility(View.VISIBLE);
        }
        else
        {
            if (holder.rightSeekBar != null)
                holder.rightSeekBar.setVisibility(View.GONE);
            if (holder.summaryText != null)
                holder.summaryText.setVisibility(View.GONE);
        }

        TextView textBottom = holder.detailText;
        // Kept in a local so the double-channel block at the end can attach its listener without
        // looking the view up again.
        SeekBar seekBar = holder.rightSeekBar;

        TextView textView = holder.labelText;
        // detailText is not null-checked, so every layout must provide it. The address is shown
        // 1-based and zero-padded, e.g. address 0 shows "DMX001" and address 99 shows "DMX100".
        textBottom.setText(String.format("DMX%03d", channel.getAddress() + 1));

        if (!channel.isDouble())
        {
            float v = (float) channel.getValue();
            int m = 100;
            // Gobo and moving-head channels show their raw value, e.g. "128"; all others show a
            // percentage of 255.
            if (channel instanceof ChannelGobo
                    || channel instanceof ChannelMovingHeadX
                    || channel instanceof ChannelMovingHeadY)
            {
                textView.setText("" + channel.getValue());
            }
            else
            {
                // Percent example: value 128 gives round(128 × 100 / 255) = round(50.2) = 50,
                // shown as "50%"; 255 gives "100%" and 0 gives "0%".
                m = Math.round(v * (float) m / 255.0f);
                holder.labelText.setText(m + "%");
            }
        }
        else
        {
            textSum = holder.summaryText;
            if (textSum != null)
            {
                // Double channels are read as a 16-bit value, so 32768 gives 50%.
                holder.summaryText.setText(channel.getDoublePercent() + "%");
            }
        }

        final ImageHolder holder2;
        // Color channels are handled first, so a color subclass never reaches the later branches.
        if (channel instanceof ChannelColor)
        {
            // Relies on onCreateViewHolder() having built an ImageHolder for every color layout id. That is its
            // fallback branch.
            holder2 = (ImageHolder) viewHolder;
            if (channel instanceof ChannelDWColor)
            {
                // The gradient color tints both the seek bar's progress layer and the icon. The
                // progress drawable must be a LayerDrawable whose progress layer is a
                // ClipDrawable, or the casts fail.
                int i2 = DeviceUtils.getGradientValue(channel.getValue());
                ((ClipDrawable) ((LayerDrawable) holder2.leftSeekBar
                        .getProgressDrawable())
                        .findDrawableByLayerId(android.R.id.progress))
                        .setColorFilter(i2, PorterDuff.Mode.SRC_IN);
                holder2.icon.setColorFilter(i2);
            }
            if (holder2.leftSeekBar != null)
            {
                // Listeners are attached on every bind because holders are recycled between rows,
                // and each new listener is built with the holder being bound now.
                holder2.leftSeekBar.setOnSeekBarChangeListener(new ChannelSeekListener(this, holder2, 2));
                // The listener is attached before setProgress(), so it also receives this
                // programmatic change, which SeekBar reports with fromUser set to false.
                holder2.leftSeekBar.setProgress(channel.getValue());
            }
        }
        else if (channel instanceof ChannelAudioControl)
        {
            PlaybackControlHolder holder3 = (PlaybackControlHolder) viewHolder;
            // The buttons' state is set from the model before the click listeners are attached.
            holder3.setState(((ChannelAudioControl) channel).getState());
            holder3.playButton.setOnClickListener(new PlayClickListener(this, holder3));
            holder3.pauseButton.setOnClickListener(new PauseClickListener(this, holder3));
            holder3.stopButton.setOnClickListener(new StopClickListener(this, holder3));
        }
        else if (channel instanceof ChannelSwitch)
        {
            ToggleButtonsHolder holder4 = (ToggleButtonsHolder) viewHolder;
            // Each button gets its own listener instance, and the last argument tells them apart.
            holder4.setOn(((ChannelSwitch) channel).isOn());
            holder4.onButton.setOnClickListener(new SwitchClickListener(this, holder4, 0));
            holder4.offButton.setOnClickListener(new SwitchClickListener(this, holder4, 1));
        }
        else if (channel instanceof ChannelAudioTrack)
        {
            // Casting the same holder object through different names. The layout chosen by getItemViewType()
            // must produce this holder type in onCreateViewHolder().
            TextInputHolder holder5 = (TextInputHolder) holder;
            EditText editText = holder5.editText;
            // The current track is written into the field on each bind, which replaces any text
            // left over from the previously bound row.
            editText.setText("" + ((ChannelAudioTrack) channel).getTrack());
            View upButton = holder5.upButton;
            // The up and down buttons share listener classes and are told apart only by the last
            // argument, 0 for up and 1 for down.
            upButton.setOnClickListener(new TrackClickListener(this, holder5, channel, 0));
            upButton.setOnLongClickListener(new TrackHoldListener(this, holder5, 0));
            View downButton = holder5.downButton;
            downButton.setOnLongClickListener(new TrackHoldListener(this, holder5, 1));
            downButton.setOnClickListener(new TrackClickListener(this, holder5, channel, 1));
            // Both the editor action and the focus change lead to applyTrackInput(), so the typed
            // value is applied even when the user leaves the field without pressing done.
            editText.setOnEditorActionListener(new EditorDoneListener(this, holder5));
            editText.setOnFocusChangeListener(new FocusCommitListener(this, holder5));
        }
        else if (channel instanceof ChannelAudioVolume)
        {
            VolumeHolder holder6 = (VolumeHolder) holder;
            ChannelAudioVolume channel2 = (ChannelAudioVolume) channel;
            // The holder is given the channel's percent value, which is why onCreateViewHolder()
            // caps the volume seek bar at 100.
            holder6.setVolume(channel2.getPercentValue());
            View upButton = holder6.upButton;
            upButton.setOnClickListener(new VolumeStepClickListener(0, channel2, this, holder6));
            upButton.setOnLongClickListener(new HoldVolumeListener(this, holder6, 0));
            View downButton = holder6.downButton;
            downButton.setOnLongClickListener(new HoldVolumeListener(this, holder6, 1));
            downButton.setOnClickListener(new VolumeStepClickListener(1, channel2, this, holder6));
            // The volume seek bar is optional in this layout; the buttons work without it.
            if (holder6.volumeSeekBar != null)
            {
                holder6.volumeSeekBar.setOnSeekBarChangeListener(new ChannelSeekListener(this, holder6, 0));
            }
        }
        else if (channel instanceof ChannelAudioMode)
        {
            PlaybackModeHolder holder7 = (PlaybackModeHolder) holder;
            // The mode buttons reflect the model's mode before any listener can change it;
            // applyAudioMode() later keeps model and holder in step.
            holder7.setMode(((ChannelAudioMode) channel).getMode());
            holder7.shuffleButton.setOnClickListener(new ShuffleClickListener(this, holder7));
            holder7.repeatAllButton.setOnClickListener(new RepeatAllClickListener(this, holder7));
            holder7.allTracksButton.setOnClickListener(new AllTracksClickListener(this, holder7));
            holder7.repeatSingleButton.setOnClickListener(new SingleRepeatClickListener(this, holder7));
            holder7.singleTrackButton.setOnClickListener(new SingleTrackClickListener(this, holder7));
        }
        else if (channel instanceof ChannelAudioBTB)
        {
            BtbControlHolder holder8 = (BtbControlHolder) holder;
            // The holder shows the model's BTB value; its type was fixed when the holder was
            // created from the layout id.
            holder8.setValue(((ChannelAudioBTB) channel).getBTB());
            View upButton = holder8.upButton;
            upButton.setOnClickListener(new BtbClickListener(this, holder8, 0));
            upButton.setOnLongClickListener(new BtbHoldListener(this, holder8, 0));
            View downButton = holder8.downButton;
            downButton.setOnLongClickListener(new BtbHoldListener(this, holder8, 1));
            downButton.setOnClickListener(new BtbClickListener(this, holder8, 1));
            if (holder8.seekBar != null)
            {
                holder8.seekBar.setOnSeekBarChangeListener(new ChannelSeekListener(this, holder8, 5));
            }
        }
        else if (channel instanceof ChannelWater)
        {
            // ChannelWater rows get an EmptyHolder built for the water layout id, and only its
            // left seek bar is wired.
            EmptyHolder holder9 = (EmptyHolder) (viewHolder);
            VerticalSeekBar verticalSeekBar = holder9.leftSeekBar;
            if (verticalSeekBar != null)
            {
                verticalSeekBar.setOnSeekBarChangeListener(new ChannelSeekListener(this, holder9, 4));
                holder9.leftSeekBar.setProgress(channel.getValue());
            }
        }
        else if (channel instanceof ChannelSimple
                || channel instanceof ChannelMovingHeadX
                || channel instanceof ChannelMovingHeadY
                || channel instanceof ChannelGobo
                || channel instanceof ChannelMulticolor
                || channel instanceof ChannelMultilabel)
        {
            // This branch covers the classes whose layout ids lead to SimpleHolder in
            // onCreateViewHolder().
            SimpleHolder simpleHolder = (SimpleHolder) holder;
            VerticalSeekBar seekBarLeft = simpleHolder.leftSeekBar;
            if (seekBarLeft != null)
            {
                seekBarLeft.setOnSeekBarChangeListener(new ChannelSeekListener(this, simpleHolder, 3));
            }
            simpleHolder.leftSeekBar.setProgress(channel.getValue());
        }

        // For double channels the right seek bar captured earlier is wired after the type-specific
        // code and set to the channel's double value.
        if (channel.isDouble())
        {
            if (seekBar != null)
            {
                seekBar.setOnSeekBarChangeListener(new ChannelSeekListener(this, holder, 1));
                seekBar.setProgress(channel.getDoubleValue());
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // attachToRoot is false so that the parent supplies layout params while RecyclerView
        // itself adds the view.
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(i, viewGroup, false);

        // Compact styling applies only to the eight audio and BTB layout ids listed here; other
        // layouts are inflated unchanged.
        if (compactLayout)
        {
            // Audio layouts
            if (i == 2131492935 ||
                    i == 2131492936 ||
                    i == 2131492937 ||
                    i == 2131492939 ||
                    i == 2131492933 ||
                    i == 2131492938 ||
                    i == 2131492932 ||
                    i == 2131492934)
            {

                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null)
                {
                    // The row is stretched to the parent's width only when the inflated view
                    // already carries layout params.
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.setLayoutParams(params);
                }

                // Remove the card background and tighten the padding
                view.setBackground(null);
                // setPadding() takes pixels, so this bottom padding is 12 px whatever the screen
                // density, unlike the dp-based height below.
                view.setPadding(0, 0, 0, 12);

                View channelRoot = view.findViewById(2131296661);
                if (channelRoot != null)
                {
                    channelRoot.setBackground(null);
                    channelRoot.setElevation(0);

                    View overlay = channelRoot.findViewById(2131296868);
                    if (overlay != null)
                    {
                        overlay.setVisibility(View.GONE);
                    }

                    ViewGroup.LayoutParams rootParams = channelRoot.getLayoutParams();
                    if (rootParams != null)
                    {
                        // 28 dp is converted to pixels and truncated; e.g. density 2.0 gives 56 px
                        // and density 2.625 gives 73.5, stored as 73.
                        rootParams.height = (int)(28 * view.getResources().getDisplayMetrics().density);
                        channelRoot.setLayoutParams(rootParams);
                    }

                    // Three icon ids are tried in turn and only the first one found is hidden.
                    View icon = channelRoot.findViewById(2131296575);
                    if (icon == null)
                        icon = channelRoot.findViewById(2131296577);
                    if (icon == null)
                        icon = channelRoot.findViewById(2131296578);
                    if (icon != null)
                    {
                        icon.setVisibility(View.GONE);
                    }

                    View label = channelRoot.findViewById(2131296864);
                    // instanceof also rejects a null result, so a layout without this view is
                    // skipped silently.
                    if (label instanceof TextView)
                    {
                        TextView labelText = (TextView) label;
                        labelText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        labelText.setTextColor(
                            view.getResources().getColor(2131100474)
                        );
                    }
                }
            }
        }

        // The holder class is chosen from the same layout id that getItemViewType() returned, and
        // onBindViewHolder() casts it back by channel type, so the two mappings must stay in step.
        if (i == 2131492940)
        {
            ToggleButtonsHolder holder = new ToggleButtonsHolder(view);
            holder.onButton = view.findViewById(2131296377);
            holder.offButton = view.findViewById(2131296376);
            return holder;
        }
        else if (i == 2131492939)
        {
            VolumeHolder holder = new VolumeHolder(view);
            // Initial icon resource; the holder is left to track changes to it.
            holder.currentIconRes = 2131230958;
            holder.upButton = view.findViewById(2131296373);
            holder.downButton = view.findViewById(2131296375);
            holder.percentText = view.findViewById(2131296898);
            holder.volumeSeekBar = view.findViewById(2131296763);
            holder.muteIcon = view.findViewById(2131296575);
            if (holder.volumeSeekBar != null)
            {
                // Caps the volume seek bar at 100 so it works in the same 0 to 100 percent range
                // as the channel's percent value.
                holder.volumeSeekBar.setMax(100);
            }
            return holder;
        }
        else if (i == 2131492937)
        {
            TextInputHolder holder = new TextInputHolder(view);
            holder.upButton = view.findViewById(2131296373);
            holder.downButton = view.findViewById(2131296375);
            holder.editText = view.findViewById(2131296896);
            return holder;
        }
        else if (i == 2131492935)
        {
            PlaybackControlHolder holder = new PlaybackControlHolder(view);
            holder.playButton = view.findViewById(2131296379);
            holder.pauseButton = view.findViewById(2131296378);
            holder.stopButton = view.findViewById(2131296384);
            holder.icon = view.findViewById(2131296577);
            return holder;
        }
        else if (i == 2131492936)
        {
            PlaybackModeHolder holder = new PlaybackModeHolder(view);
            holder.shuffleButton = view.findViewById(2131296383);
            holder.repeatAllButton = view.findViewById(2131296381);
            holder.allTracksButton = view.findViewById(2131296380);
            holder.repeatSingleButton = view.findViewById(2131296382);
            holder.singleTrackButton = view.findViewById(2131296385);
            holder.icon = view.findViewById(2131296578);
            return holder;
        }
        else if (i == 2131492932)
        {
            // The BTB type comes from the layout id, not from the channel, so getItemViewType()
            // must map each type to its own id.
            return new BtbControlHolder(view, BTBType.Balance);
        }
        else if (i == 2131492933)
        {
            return new BtbControlHolder(view, BTBType.Bass);
        }
        else if (i == 2131492938)
        {
            return new BtbControlHolder(view, BTBType.Treble);
        }
        else if (i == 2131492969)
        {
            return new EmptyHolder(view);
        }
        else if (i != 2131492967
                && i != 2131492964
                && i != 2131492959
                && i != 2131492962
                && i != 2131492961
                && i != 2131492965)
        {
            ImageHolder holder = new ImageHolder(view);
            holder.icon = view.findViewById(2131296576);
            return holder;
        }
        else
        {
            // The default id and the moving-head, gobo, multilabel and multicolor ids all share
            // SimpleHolder.
            return new SimpleHolder(view);
        }
    }

    /** Filters the channel list down to audio-only channels and sorts them by a consistent group order. */
    public final void filterAudioChannels()
    {
        ArrayList audioChannels = new ArrayList();
        ArrayList allChannelsList = this.channels;
        // Filtering starts from the current channels list, so in edit mode only the
        // representatives are kept, and allChannels is left untouched.
        for (Object item : allChannelsList)
        {
            if (isAudioChannel((Channel) item))
                audioChannels.add(item);
        }
        // Collections.sort is stable, so channels with the same rank keep their previous relative
        // order.
        Collections.sort(audioChannels, Comparator.comparingInt(c -> audioSortRank((Channel) c)));
        // The field now points to a new list and the old list object is not modified; positions
        // used by existing holders refer to the old order.
        this.channels = audioChannels;
    }

    /**
     * Shows the new channel value, copies it to same-type channels, updates the color tiles
     * and sends the scene values when logged in.
     */
    public final void syncChannelValue(BaseChannelHolder holder, Channel channel)
    {
        // The label uses the same raw-versus-percent rule as onBindViewHolder(), so a change shows in the same
        // format as a fresh bind.
        if (!(channel instanceof ChannelMovingHeadX)
                && !(channel instanceof ChannelMovingHeadY)
                && !(channel instanceof ChannelGobo))
        {
            holder.labelText.setText(
                    Math.round((float) channel.getValue() * 100.0F / 255.0F) + "%"
            );
        }
        else
        {
            holder.labelText.setText("" + channel.getValue());
        }

        // The summary is refreshed only for double channels whose layout has the view.
        if (channel.isDouble() && holder.summaryText != null)
        {
            holder.summaryText.setText(channel.getDoublePercent() + "%");
        }

        // Copying runs only when allChannels was filled in the constructor, that is, in edit mode
        // with several devices.
        if (allChannels != null && !allChannels.isEmpty())
        {
            for (Object item : allChannels)
            {
                Channel otherChannel = (Channel) item;
                // Channels at the source's address are skipped, including the source itself.
                // Example: two ChannelRed at addresses 0 and 4; setting the one at 0 to 200 also
                // sets the one at 4 to 200.
                if (otherChannel.getAddress() != channel.getAddress()
                        && otherChannel.getClass().getSimpleName().equals(channel.getClass().getSimpleName()))
                {
                    // BTB channels with the same class name but a different type are skipped,
                    // matching the type part of the key built in the constructor.
                    if (otherChannel instanceof ChannelAudioBTB
                            && ((ChannelAudioBTB) otherChannel).getType() != ((ChannelAudioBTB) channel).getType())
                    {
                        continue;
                    }
                    // Only getValue() is copied, and the targets are not rebound here, so their
                    // rows show the new value only after they are bound again.
                    otherChannel.setValue(channel.getValue());
                }
            }
        }

        if (channel instanceof ChannelDWColor)
        {
            // The DWColor row was built as an ImageHolder, so this cast mirrors the color branch
            // of onBindViewHolder().
            ImageHolder imageHolder = (ImageHolder) holder;
            int gradientColor = DeviceUtils.getGradientValue(channel.getValue());
            ((ClipDrawable) ((LayerDrawable) imageHolder.leftSeekBar
                    .getProgressDrawable())
                    .findDrawableByLayerId(android.R.id.progress))
                    .setColorFilter(gradientColor, PorterDuff.Mode.SRC_IN);
            imageHolder.icon.setColorFilter(gradientColor);
        }

        // The color is recomputed from the shown channels only, then the fragment's tiles are
        // refreshed. Without a panel the tiles are not touched.
        if (channel instanceof ChannelColor && panel != null)
        {
            DeviceUtils.calculateCurrentColor(channels);
            panel.updateColorTiles();
        }

        // overlayView must be non-null here, because its context supplies the application context
        // used for communication.
        if (DriversSingleton.getCurrentDriver().isLogged())
        {
            DriversSingleton.getCommunication(
                    holder.overlayView.getContext().getApplicationContext()
            ).sendEditableSceneValues(zoneIndex);
        }
    }

    /** Posts a ChannelAudioTrack update at the given {@code track} value. */
    public final void postTrackUpdate(TextInputHolder holder, int track, Channel channel)
    {
        // Same main-thread posting as the static helpers, with the clamped track as the value.
        new Handler(Looper.getMainLooper())
                .post(new ChannelValueRunnable(this, holder, track, channel, 1));
    }
}
