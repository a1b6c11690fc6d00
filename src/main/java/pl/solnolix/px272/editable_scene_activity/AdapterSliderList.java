/*
 * Shows device channels as RecyclerView rows, each one a slider, an on/off pair or a set of media
 * buttons, picked by the channel's class. getItemViewType returns a layout resource id.
 * onCreateViewHolder inflates that layout and wraps it in the matching ChannelViewHolder subtype.
 * onBindViewHolder fills the row and attaches listeners that look up their channel by adapter
 * position when they fire. Every edit goes through updateItemOnChange, which refreshes the labels,
 * copies the value to same-class channels in edit mode, recolours the action bar and sends the
 * zone's values when logged in. Long-press repeats run on Timer threads and post their UI work to
 * the main looper. The onBind flag stops notifyDmxChannelChanged from reacting while a row is
 * being filled.
 */
package pl.solnolix.px272.editable_scene_activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelAmber;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioTrack;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioVolume;
import pl.solnolix.px272.definitions.devices.channels.ChannelBlue;
import pl.solnolix.px272.definitions.devices.channels.ChannelColdWhite;
import pl.solnolix.px272.definitions.devices.channels.ChannelColor;
import pl.solnolix.px272.definitions.devices.channels.ChannelDWBrightness;
import pl.solnolix.px272.definitions.devices.channels.ChannelDWColor;
import pl.solnolix.px272.definitions.devices.channels.ChannelDimmer;
import pl.solnolix.px272.definitions.devices.channels.ChannelGobo;
import pl.solnolix.px272.definitions.devices.channels.ChannelGreen;
import pl.solnolix.px272.definitions.devices.channels.ChannelMovingHeadX;
import pl.solnolix.px272.definitions.devices.channels.ChannelMovingHeadY;
import pl.solnolix.px272.definitions.devices.channels.ChannelMulticolor;
import pl.solnolix.px272.definitions.devices.channels.ChannelMultilabel;
import pl.solnolix.px272.definitions.devices.channels.ChannelNeutralWhite;
import pl.solnolix.px272.definitions.devices.channels.ChannelRed;
import pl.solnolix.px272.definitions.devices.channels.ChannelSimple;
import pl.solnolix.px272.definitions.devices.channels.ChannelSwitch;
import pl.solnolix.px272.definitions.devices.channels.ChannelWarmWhite;
import pl.solnolix.px272.definitions.devices.channels.ChannelWater;
import pl.solnolix.px272.definitions.devices.channels.DeviceUtils;

/**
 * View types are layout resource ids, and holders are recycled across rows, so a holder's
 * listeners never rely on the channel it was first bound with when they need the current one.
 */
public class AdapterSliderList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in adapter order: every channel of every device, or in edit mode only the first channel
     * of each class name.
     */
    private ArrayList<Channel> channels;
    /**
     * Full flattened list, set only by the device constructor in edit mode; when it is null,
     * updateItemOnChange skips copying values to same-class channels.
     */
    private ArrayList<Channel> allChannels;
    /**
     * Zone number handed to sendEditableSceneValues after each edit.
     */
    private int zoneIndex;

    /**
     * Receives the recomputed action bar color; it stays null with the channel-list constructor,
     * so every use checks it first.
     */
    private PassColorToActivity colorInterface;

    /**
     * Callback through which color edits report the value of DeviceUtils.calculateCurrentColor
     * over the shown rows as one color int.
     */
    public interface PassColorToActivity {
        void changeActionBarColor(int color);
    }

    /**
     * Uses the given list directly as the rows, with no listener, no color callback and no
     * edit-mode merge.
     */
    public AdapterSliderList(ArrayList<Channel> channels, int zoneIndex) {
        this.channels = channels;
        this.zoneIndex = zoneIndex;
    }

    /**
     * Flattens the channels of all devices in device order, then optionally collapses them for
     * edit mode.
     */
    public AdapterSliderList(List<Device> devices, int zoneIndex, PassColorToActivity cti, SlidersListFragment.OnSliderValueChangeListener listener) {
        channels = new ArrayList<>();

        for (Device device : devices) {
            channels.addAll(device.getChannels());
        }
        // In edit mode, rows are collapsed per channel class: three devices that each have a
        // ChannelRed give one red row (the first one met), and the full list is kept in
        // allChannels so one edit can reach all three.
        if (DriversSingleton.getInstance().isEditMode()) {
            for (Channel ch : channels) {
                String className = ch.getClass().getSimpleName();
                // uniqueChannels is already initialized here, because field initializers run
                // before this constructor body even though they are declared below it. Insertion
                // order is kept, so row order follows the first appearance of each class.
                if (!uniqueChannels.containsKey(className))
                    uniqueChannels.put(className, ch);
            }
            allChannels = new ArrayList<>();
            allChannels.addAll(channels);
            // The list built above is cleared and refilled rather than replaced, so channels keeps
            // the same list object.
            channels.clear();
            channels.addAll(uniqueChannels.values());
        }


        // Runs after the field initializer that sets listener to null, so this value is the one
        // kept.
        this.listener = listener;

        this.zoneIndex = zoneIndex;
        colorInterface = cti;
    }



    /**
     * Single-device form; it delegates to the list constructor, so edit-mode merging applies the
     * same way.
     */
    public AdapterSliderList(Device device, int zoneIndex, PassColorToActivity cti, SlidersListFragment.OnSliderValueChangeListener listener) {
        this(Collections.singletonList(device), zoneIndex, cti, listener);
    }

    /**
     * Replaces the callback that notifyDmxChannelChanged tells about value changes.
     */
    public void setListener(SlidersListFragment.OnSliderValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * True only while onBindViewHolder runs; notifyDmxChannelChanged does nothing in that window,
     * so refreshes started during binding do not cascade into more notifications.
     */
    private boolean onBind = false;
    /**
     * First-seen channel per simple class name, filled only by the device constructor in edit
     * mode.
     */
    private LinkedHashMap<String, Channel> uniqueChannels = new LinkedHashMap<>();

    /**
     * Told through valueChanged each time notifyDmxChannelChanged runs outside binding.
     */
    private SlidersListFragment.OnSliderValueChangeListener listener = null;

    /**
     * Matches on the exact simple class name, so a class missing from this chain falls through to
     * item_slider_simple, even if it extends a listed class.
     */
    @Override
    public int getItemViewType(int position) {
        Channel channel = channels.get(position);
        String className = channel.getClass().getSimpleName();
        if (className.equals(ChannelRed.class.getSimpleName())) {
            return R.layout.item_slider_red;
        } else if (className.equals(ChannelBlue.class.getSimpleName())) {
            return R.layout.item_slider_blue;
        } else if (className.equals(ChannelGreen.class.getSimpleName())) {
            return R.layout.item_slider_green;
        } else if (className.equals(ChannelAmber.class.getSimpleName())) {
            return R.layout.item_slider_amber;
        } else if (className.equals(ChannelWarmWhite.class.getSimpleName())) {
            return R.layout.item_slider_warm_white;
        } else if (className.equals(ChannelNeutralWhite.class.getSimpleName())) {
            return R.layout.item_slider_neutral_white;
        } else if (className.equals(ChannelColdWhite.class.getSimpleName())) {
            return R.layout.item_slider_cold_white;
        } else if (className.equals(ChannelDWColor.class.getSimpleName())) {
            return R.layout.item_slider_dw_color;
        } else if (className.equals(ChannelDWBrightness.class.getSimpleName())) {
            return R.layout.item_slider_dw_brightness;
        } else if (className.equals(ChannelDimmer.class.getSimpleName())) {
            return R.layout.item_slider_dimmer;
        } else if (className.equals(ChannelSwitch.class.getSimpleName())) {
            return R.layout.item_clicable_switch;
        } else if (className.equals(ChannelAudioControl.class.getSimpleName())) {
            return R.layout.item_clicable_media_control;
        } else if (className.equals(ChannelAudioTrack.class.getSimpleName())) {
            return R.layout.item_clicable_media_track;
        } else if (className.equals(ChannelAudioVolume.class.getSimpleName())) {
            return R.layout.item_clicable_media_volume;
        } else if (className.equals(ChannelAudioMode.class.getSimpleName())) {
            return R.layout.item_clicable_media_mode;
        } else if (className.equals(ChannelMovingHeadY.class.getSimpleName())) {
            return R.layout.item_slider_position_y;
        } else if (className.equals(ChannelMovingHeadX.class.getSimpleName())) {
            return R.layout.item_slider_position_x;
        } else if (className.equals(ChannelGobo.class.getSimpleName())) {
            return R.layout.item_slider_gobo;
        } else if (className.equals(ChannelMultilabel.class.getSimpleName())) {
            return R.layout.item_slider_multilabel;
        } else if (className.equals(ChannelMulticolor.class.getSimpleName())) {
            return R.layout.item_slider_mulitcolor;
        } else if (className.equals(ChannelAudioBTB.class.getSimpleName()) ||
                className.equals(ChannelAudioBTB.ChannelBass.class.getSimpleName()) ||
                className.equals(ChannelAudioBTB.ChannelBalance.class.getSimpleName()) ||
                className.equals(ChannelAudioBTB.ChannelTreble.class.getSimpleName())) {
            // The plain BTB class and its bass, balance and treble nested classes share one cast,
            // and the layout then follows getType() rather than the class name.
            ChannelAudioBTB btbChannel = (ChannelAudioBTB) channel;
            ChannelAudioBTB.BTBType type = btbChannel.getType();
            switch (type) {
                case Bass:
                    return R.layout.item_clicable_media_bass;
                case Treble:
                    return R.layout.item_clicable_media_treble;
                case Balance:
                    return R.layout.item_clicable_media_balance;
                default:
                    // Any other BTB type gets the generic BTB layout, which onCreateViewHolder has
                    // no dedicated branch for.
                    return R.layout.item_clicable_media_btb;
            }
        } else if (className.equals(ChannelWater.class.getSimpleName())) {
            return R.layout.item_slider_water;
        } else
            return R.layout.item_slider_simple;
    }

    /**
     * viewType is the layout id from getItemViewType. Inflating with attachToRoot false leaves
     * attaching to RecyclerView, and each layout must pair with the holder whose fields it
     * contains.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.item_clicable_switch) {
            return new ChannelViewHolder.SwitchChannelViewHolder(view);
        } else if (viewType == R.layout.item_clicable_media_volume) {
            return new ChannelViewHolder.MediaVolumeChannelViewHolder(view);
        } else if (viewType == R.layout.item_clicable_media_track) {
            return new ChannelViewHolder.MediaTrackChannelViewHolder(view);
        } else if (viewType == R.layout.item_clicable_media_control) {
            return new ChannelViewHolder.MediaControlChannelViewHolder(view);
        } else if (viewType == R.layout.item_clicable_media_mode) {
            return new ChannelViewHolder.MediaModeChannelViewHolder(view);
        } else if (viewType == R.layout.item_clicable_media_balance) {
            // The three BTB layouts share one holder class, which is told its type through the
            // constructor.
            return new ChannelViewHolder.MediaBTBChannelViewHolder(view, ChannelAudioBTB.BTBType.Balance);
        } else if (viewType == R.layout.item_clicable_media_bass) {
            return new ChannelViewHolder.MediaBTBChannelViewHolder(view, ChannelAudioBTB.BTBType.Bass);
        } else if (viewType == R.layout.item_clicable_media_treble) {
            return new ChannelViewHolder.MediaBTBChannelViewHolder(view, ChannelAudioBTB.BTBType.Treble);
        } else if (viewType == R.layout.item_slider_water) {
            return new ChannelViewHolder.WaterChannelViewHolder(view);
        } else if (viewType == R.layout.item_slider_simple ||
                viewType == R.layout.item_slider_position_x ||
                viewType == R.layout.item_slider_gobo ||
                viewType == R.layout.item_slider_multilabel ||
                viewType == R.layout.item_slider_mulitcolor ||
                viewType == R.layout.item_slider_position_y) {
            // Plain, position, gobo, multilabel and multicolor sliders all use the same simple
            // slider holder.
            return new ChannelViewHolder.SimpleSliderViewHolder(view);
        } else {
            // Every remaining layout gets the color holder: the color and white sliders, DW color
            // and brightness, dimmer, and the generic BTB layout.
            return new ChannelViewHolder.ColorChannelViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Held true for the whole bind, so changes caused by filling the row are ignored by
        // notifyDmxChannelChanged.
        onBind = true;

        Channel channel = channels.get(position);
        final ChannelViewHolder viewHolder = (ChannelViewHolder) holder;

        if (channel.isDouble())
            viewHolder.setDoublePrecision();

        // Addresses are zero-based but shown one-based and padded to three digits: address 0 shows
        // DMX001 and address 41 shows DMX042.
        viewHolder.tvDmxNumber.setText(String.format("DMX%03d", channel.getAddress() + 1));
        // An 8-bit value maps to a rounded percentage: 128 * 100 / 255 = 50.2, shown as 50%.
        if (!channel.isDouble())
            viewHolder.tvValue.setText(Math.round(channel.getValue() * 100 / 255f) + "%");
        else if (viewHolder.tvDoubleValue != null) {
            // A double channel is shown as a percentage of its 16-bit value.
            viewHolder.tvDoubleValue.setText(channel.getDoublePercent() + "%");
        }

        // Dispatch here is by instanceof, while the holder type came from the class-name match in
        // getItemViewType; each cast relies on both choices agreeing for that channel.
        if (channel instanceof ChannelColor) {
            onBindColorViewHolder((ChannelViewHolder.ColorChannelViewHolder) holder, channel);
        } else if (channel instanceof ChannelAudioControl)
            onBindMediaControl((ChannelViewHolder.MediaControlChannelViewHolder) holder, channel);
        else if (channel instanceof ChannelSwitch)
            onBindSwitch((ChannelViewHolder.SwitchChannelViewHolder) holder, channel);
        else if (channel instanceof ChannelAudioTrack)
            onBindMediaTrack((ChannelViewHolder.MediaTrackChannelViewHolder) viewHolder, channel);
        else if (channel instanceof ChannelAudioVolume)
            onBindMediaVolume((ChannelViewHolder.MediaVolumeChannelViewHolder) viewHolder, (ChannelAudioVolume) channel);
        else if (channel instanceof ChannelAudioMode)
            onBindMediaMode((ChannelViewHolder.MediaModeChannelViewHolder) viewHolder, (ChannelAudioMode) channel);
        else if (channel instanceof ChannelAudioBTB)
            onBindMediaBTB((ChannelViewHolder.MediaBTBChannelViewHolder) viewHolder, (ChannelAudioBTB) channel);
        else if (channel instanceof ChannelWater)
            onBindWaterViewHolder((ChannelViewHolder.WaterChannelViewHolder) viewHolder, channel);
        else if (channel instanceof ChannelSimple ||
                channel instanceof ChannelMovingHeadX ||
                channel instanceof ChannelMovingHeadY ||
                channel instanceof ChannelGobo ||
                channel instanceof ChannelMulticolor ||
                channel instanceof ChannelMultilabel) {
            onBindSimpleViewHolder((ChannelViewHolder.SimpleSliderViewHolder) viewHolder, channel);
        }
        // The fine slider is wired after the type-specific bind; its listener writes through
        // setDoubleValue and then shares updateItemOnChange with the other controls.
        if (channel.isDouble() && viewHolder.doubleValueSlider != null) {
            viewHolder.doubleValueSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The channel is fetched by the holder's current adapter position at event
                    // time, because the holder may have been rebound to another row since this
                    // bind.
                    Channel channel = channels.get(viewHolder.getAdapterPosition());
                    channel.setDoubleValue(progress);
                    updateItemOnChange(viewHolder, channel);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Progress is set after the listener is attached, so a changed progress runs the
            // listener and the labels follow it.
            viewHolder.doubleValueSlider.setProgress(channel.getDoubleValue());
        }

        onBind = false;

    }

    /**
     * A tap moves the BTB value by one step; holding a button repeats the step on a Timer until
     * the button is released.
     */
    private void onBindMediaBTB(final ChannelViewHolder.MediaBTBChannelViewHolder viewHolder, final ChannelAudioBTB btb) {
        viewHolder.setValueToTV(btb.getBTB());
        viewHolder.bttAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChannelAudioBTB btbAt = (ChannelAudioBTB) channels.get(viewHolder.getAdapterPosition());
                btbAt.increaseBTB();
                updateBTBTV(viewHolder, btbAt);
            }
        });
        // Returning true consumes the long press, so releasing the button does not also fire the
        // single-step click.
        viewHolder.bttAdd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press creates its own Timer: the first run is after 100 ms, then one
                // every 150 ms. Held for one second, it runs at 100, 250, 400, 550, 700, 850 and
                // 1000 ms, which is seven steps, and it cancels itself on the first run after
                // release.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (viewHolder.bttAdd.isPressed()) {
                            ChannelAudioBTB btbAt = (ChannelAudioBTB) channels.get(viewHolder.getAdapterPosition());
                            btbAt.increaseBTB();
                            updateBTBTV(viewHolder, btbAt);
                        } else
                            timer.cancel();
                    }
                }, 100l, 150l);
                return true;
            }
        });
        // Mirror of the add button, calling decreaseBTB on the same 100/150 ms schedule.
        viewHolder.bttMinus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (viewHolder.bttMinus.isPressed()) {
                            final ChannelAudioBTB btbAt = (ChannelAudioBTB) channels.get(viewHolder.getAdapterPosition());
                            btbAt.decreaseBTB();
                            updateBTBTV(viewHolder, btbAt);
                        } else
                            timer.cancel();
                    }
                }, 100l, 150l);
                return true;
            }
        });
        viewHolder.bttMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChannelAudioBTB btbAt = (ChannelAudioBTB) channels.get(viewHolder.getAdapterPosition());
                btbAt.decreaseBTB();
                updateBTBTV(viewHolder, btbAt);
            }
        });
    }

    /**
     * Timer tasks run off the main thread, so the label refresh and updateItemOnChange are posted
     * to the main looper. Taps take the same path, and btb is read when the post runs.
     */
    private void updateBTBTV(final ChannelViewHolder.MediaBTBChannelViewHolder viewHolder, final ChannelAudioBTB btb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                viewHolder.setValueToTV(btb.getBTB());
                updateItemOnChange(viewHolder, btb);
            }
        });
    }

    /**
     * Five buttons each select one Mode; all go through onClickAudioModeButton, so the channel,
     * the buttons and the propagation change together.
     */
    private void onBindMediaMode(final ChannelViewHolder.MediaModeChannelViewHolder viewHolder, final ChannelAudioMode modeChannel) {
        viewHolder.setMode(modeChannel.getMode());
        viewHolder.bttShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAudioModeButton(ChannelAudioMode.Mode.SHUFFLE, viewHolder);
            }
        });
        viewHolder.bttPlaylistLoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAudioModeButton(ChannelAudioMode.Mode.ALL_REPEAT, viewHolder);
            }
        });
        viewHolder.bttPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAudioModeButton(ChannelAudioMode.Mode.ALL_TRACKS, viewHolder);
            }
        });
        viewHolder.bttSingleLoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAudioModeButton(ChannelAudioMode.Mode.SINGLE_REPEAT, viewHolder);
            }
        });
        viewHolder.bttSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAudioModeButton(ChannelAudioMode.Mode.SINGLE_TRACK, viewHolder);
            }
        });
    }

    /**
     * Writes the mode to the channel at the holder's current position, shows it on the buttons,
     * then propagates it.
     */
    private void onClickAudioModeButton(ChannelAudioMode.Mode mode, ChannelViewHolder.MediaModeChannelViewHolder viewHolder) {
        final ChannelAudioMode modeChannel = (ChannelAudioMode) channels.get(viewHolder.getAdapterPosition());
        modeChannel.setMode(mode);
        viewHolder.setMode(mode);
        updateItemOnChange(viewHolder, modeChannel);
    }

    /**
     * The label shows whatever volumeUp or volumeDown returns. When a button is held, repeats come
     * every 30 ms after a 100 ms delay, five times the BTB rate.
     */
    private void onBindMediaVolume(final ChannelViewHolder.MediaVolumeChannelViewHolder viewHolder, final ChannelAudioVolume channel) {
        viewHolder.updatePercent(channel.getPercentValue());
        viewHolder.bttUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int newVolume = ((ChannelAudioVolume) channels.get(viewHolder.getAdapterPosition())).volumeUp();
                updateVolumeTV(viewHolder, newVolume, channel);
            }
        });
        viewHolder.bttUp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A separate Timer for each long press; it stops itself once bttUp is no longer
                // pressed.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (viewHolder.bttUp.isPressed()) {
                            ChannelAudioVolume channel1 = (ChannelAudioVolume) channels.get(viewHolder.getAdapterPosition());
                            int newVolume = channel1.volumeUp();
                            updateVolumeTV(viewHolder, newVolume, channel1);
                        } else
                            timer.cancel();
                    }
                }, 100l, 30l);
                return true;
            }
        });
        viewHolder.bttDown.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same schedule as the up button, stepping with volumeDown until bttDown is
                // released.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (viewHolder.bttDown.isPressed()) {
                            ChannelAudioVolume channel1 = (ChannelAudioVolume) channels.get(viewHolder.getAdapterPosition());
                            int newVolume = channel1.volumeDown();
                            updateVolumeTV(viewHolder, newVolume, channel1);
                        } else
                            timer.cancel();
                    }
                }, 100l, 30l);
                return true;
            }
        });
        viewHolder.bttDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int newVolume = ((ChannelAudioVolume) channels.get(viewHolder.getAdapterPosition())).volumeDown();
                updateVolumeTV(viewHolder, newVolume, channel);
            }
        });
    }

    /**
     * Posts to the main looper for the same reason as updateBTBTV; newVolume is the level captured
     * at that step, not reread when the post runs.
     */
    private void updateVolumeTV(final ChannelViewHolder.MediaVolumeChannelViewHolder viewHolder, final int newVolume, final ChannelAudioVolume channel) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                viewHolder.updatePercent(newVolume);
                updateItemOnChange(viewHolder, channel);
            }
        });
    }

    /**
     * The track number is the label text; a tap steps once, and holding steps every 100 ms after a
     * 100 ms delay.
     */
    private void onBindMediaTrack(final ChannelViewHolder.MediaTrackChannelViewHolder viewHolder, final Channel channel) {
        // Concatenating with an empty string turns the track int into label text.
        viewHolder.tvTrackNumber.setText("" + ((ChannelAudioTrack) channel).getTrack());
        viewHolder.bttAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int track = ((ChannelAudioTrack) channels.get(viewHolder.getAdapterPosition())).goToNextTrack();
                updateTrackTV(viewHolder, track, channel);
            }
        });
        viewHolder.bttAdd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Timer task runs off the main thread and cancels itself on its first run after
                // bttAdd stops being pressed.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (viewHolder.bttAdd.isPressed()) {
                            ChannelAudioTrack channel1 = (ChannelAudioTrack) channels.get(viewHolder.getAdapterPosition());
                            int track = channel1.goToNextTrack();
                            updateTrackTV(viewHolder, track, channel1);
                        } else
                            t.cancel();
                    }
                }, 100l, 100l);
                return true;
            }
        });
        viewHolder.bttMinus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Mirror of the next-track repeat, calling goToPreviousTrack.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (viewHolder.bttMinus.isPressed()) {
                            ChannelAudioTrack channel1 = (ChannelAudioTrack) channels.get(viewHolder.getAdapterPosition());
                            int track = channel1.goToPreviousTrack();
                            updateTrackTV(viewHolder, track, channel1);
                        } else
                            t.cancel();
                    }
                }, 100l, 100l);
                return true;
            }
        });
        viewHolder.bttMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int track = ((ChannelAudioTrack) channels.get(viewHolder.getAdapterPosition())).goToPreviousTrack();
                updateTrackTV(viewHolder, track, channel);
            }
        });
    }

    /**
     * Posts the new track number and the propagation to the main looper, since the timer callers
     * run on a background thread.
     */
    private void updateTrackTV(final ChannelViewHolder.MediaTrackChannelViewHolder viewHolder, final int track, final Channel channel) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                viewHolder.tvTrackNumber.setText("" + track);
                updateItemOnChange(viewHolder, channel);
            }
        });
    }

    /**
     * Play, pause and stop each set the channel state and the shown button state to the same value
     * before propagating.
     */
    private void onBindMediaControl(final ChannelViewHolder.MediaControlChannelViewHolder viewHolder, final Channel channel) {
        viewHolder.setState(((ChannelAudioControl) channel).getState());
        viewHolder.bttPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelAudioControl c = (ChannelAudioControl) channels.get(viewHolder.getAdapterPosition());
                c.setState(ChannelAudioControl.State.PLAY);
                viewHolder.setState(ChannelAudioControl.State.PLAY);
                updateItemOnChange(viewHolder, c);
            }
        });
        viewHolder.bttPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelAudioControl c = (ChannelAudioControl) channels.get(viewHolder.getAdapterPosition());
                c.setState(ChannelAudioControl.State.PAUSE);
                viewHolder.setState(ChannelAudioControl.State.PAUSE);
                updateItemOnChange(viewHolder, c);
            }
        });
        viewHolder.bttStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelAudioControl c = (ChannelAudioControl) channels.get(viewHolder.getAdapterPosition());
                c.setState(ChannelAudioControl.State.STOP);
                viewHolder.setState(ChannelAudioControl.State.STOP);
                updateItemOnChange(viewHolder, c);
            }
        });
    }

    /**
     * The on and off buttons set the switch channel and the shown state together, then propagate
     * the change.
     */
    private void onBindSwitch(final ChannelViewHolder.SwitchChannelViewHolder viewHolder, final Channel channel) {
        viewHolder.setBttOn(((ChannelSwitch) channel).isOn());
        viewHolder.bttOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelSwitch cs = (ChannelSwitch) channels.get(viewHolder.getAdapterPosition());
                cs.setIsOn(true);
                viewHolder.setBttOn(true);
                updateItemOnChange(viewHolder, cs);
            }
        });
        viewHolder.bttOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelSwitch cs = (ChannelSwitch) channels.get(viewHolder.getAdapterPosition());
                cs.setIsOn(false);
                viewHolder.setBttOn(false);
                updateItemOnChange(viewHolder, cs);
            }
        });
    }

    /**
     * A DW color row tints its slider and icon with the gradient color for the current value
     * before the slider is wired.
     */
    private void onBindColorViewHolder(final ChannelViewHolder.ColorChannelViewHolder viewHolder, Channel channel) {
        if (channel instanceof ChannelDWColor) {
            setDWSliderColor(viewHolder, DeviceUtils.getGradientValue(channel.getValue()));
        }
        // Rows whose layout has no valueSlider get no slider wiring and no progress set.
        if (viewHolder.valueSlider != null) {
            viewHolder.valueSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Channel channel = channels.get(viewHolder.getAdapterPosition());
                    channel.setValue(progress);
                    updateItemOnChange(viewHolder, channel);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            viewHolder.valueSlider.setProgress(channel.getValue());
        }
    }

    /**
     * Plain slider rows write the raw progress as the channel value and then propagate it.
     */
    private void onBindSimpleViewHolder(final ChannelViewHolder.SimpleSliderViewHolder viewHolder, Channel channel) {
        if (viewHolder.valueSlider != null) {
            viewHolder.valueSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    Channel channel = channels.get(viewHolder.getAdapterPosition());
                    channel.setValue(i);
                    updateItemOnChange(viewHolder, channel);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        viewHolder.valueSlider.setProgress(channel.getValue());
    }

    /**
     * Water rows follow the same slider path as the simple rows, with the progress set inside the
     * null check.
     */
    private void onBindWaterViewHolder(final ChannelViewHolder.WaterChannelViewHolder viewHolder, Channel channel) {
        if (viewHolder.valueSlider != null) {
            viewHolder.valueSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    Channel channel = channels.get(viewHolder.getAdapterPosition());
                    channel.setValue(i);
                    updateItemOnChange(viewHolder, channel);
                }



                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            viewHolder.valueSlider.setProgress(channel.getValue());
        }
    }


    /**
     * Common step after every edit: refresh the labels, copy the value in edit mode, recolour,
     * then send the zone's values.
     */
    private void updateItemOnChange(ChannelViewHolder viewHolder, Channel channel) {
        viewHolder.tvValue.setText(Math.round(channel.getValue() * 100 / 255f) + "%");
        if (channel.isDouble() && viewHolder.tvDoubleValue != null)
            viewHolder.tvDoubleValue.setText(channel.getDoublePercent() + "%");
        // allChannels exists only in edit mode. Each channel with the same class name and a
        // different address takes the edited 8-bit value: if the red rows at addresses 0 and 10
        // share one shown row set to 200, the address-10 red also becomes 200, and the edited
        // channel itself is skipped by its own address.
        if (allChannels != null && !allChannels.isEmpty()) {
            for (Channel ch : allChannels) {
                if (ch.getAddress() != channel.getAddress() &&
                        ch.getClass().getSimpleName().equals(channel.getClass().getSimpleName())) {
                    // Bass, treble and balance can share this class, so only a matching BTB type
                    // receives the value.
                    if (ch instanceof ChannelAudioBTB) {
                        ChannelAudioBTB chBTB = (ChannelAudioBTB) ch;
                        ChannelAudioBTB chB = (ChannelAudioBTB) channel;
                        if (chBTB.getType() != chB.getType())
                            continue;
                    }
                    // Only the 8-bit value is copied; the double value of the other channels is
                    // left as it is.
                    ch.setValue(channel.getValue());
                }
            }
        }
        // The DW color tint is refreshed from the new value, so the slider color tracks every
        // step.
        if (channel instanceof ChannelDWColor) {
            setDWSliderColor((ChannelViewHolder.ColorChannelViewHolder) viewHolder, DeviceUtils.getGradientValue(channel.getValue()));
        }

        // The color is recomputed from the shown rows, so in edit mode it reflects the one row
        // kept per class.
        if (channel instanceof ChannelColor) {
            if (colorInterface != null)
                colorInterface.changeActionBarColor(DeviceUtils.calculateCurrentColor(channels));
        }
        // Values are sent only while the current driver reports logged in; otherwise edits stay
        // local. The application context is taken from the row's view.
        if (DriversSingleton.getCurrentDriver().isLogged()) {
            DriversSingleton.getCommunication(viewHolder.nameContainer.getContext().getApplicationContext()).sendEditableSceneValues(zoneIndex);
        }
    }

    /**
     * Expects the slider's progress drawable to be a LayerDrawable whose android.R.id.progress
     * layer is a ClipDrawable. SRC_IN paints only the filled part in the given color and keeps its
     * shape.
     */
    public void setDWSliderColor(ChannelViewHolder.ColorChannelViewHolder viewHolder, int color) {
        LayerDrawable layerDrawable = (LayerDrawable) viewHolder.valueSlider.getProgressDrawable();
        ClipDrawable clip = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        clip.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        viewHolder.imageColor.setColorFilter(color);
    }


    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Takes the row that changed and its zero-based DMX address, and refreshes every other row on
     * that address. With rows 2 and 5 both at address 7, a change from row 2 calls
     * notifyItemChanged(5) only, and the rebind that follows sets onBind, so it is ignored here.
     */
    public void notifyDmxChannelChanged(int adapterPosition, int changedDmxChannelNumber) {
        boolean notifyActionBarChanged = false;
        if (!onBind) {
            if (listener != null) {
                listener.valueChanged();
            }

            for (int i = 0; i < channels.size(); i++) {
                final Channel channel = channels.get(i);
                if (channel.getAddress() == changedDmxChannelNumber && i != adapterPosition) {
                    notifyItemChanged(i);
                    if (channel instanceof ChannelColor)
                        notifyActionBarChanged = true;
                }
            }
        }

        // The flag is set only when a refreshed row is a color channel, and the action bar color
        // is then recomputed once rather than once per row.
        if (notifyActionBarChanged) {
            if (colorInterface != null)
                colorInterface.changeActionBarColor(DeviceUtils.calculateCurrentColor(channels));
        }
    }

}
