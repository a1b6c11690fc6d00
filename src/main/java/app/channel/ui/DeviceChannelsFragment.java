/*
 * Shows the channels of one device, or of several devices given as a position list, for editing
 * within a scene, and lets Cancel undo the edits. onCreate resolves the zone and devices from the
 * arguments, gathers their channels into one list, detects the RGB, media and audio cases, and
 * snapshots every channel value. onCreateView then picks one of three list layouts. onResume wires
 * the panel buttons through ChannelPanelClickListener and tints the colour tiles.
 * restoreChannelValues depends on the channels list keeping the order it had when the snapshot was
 * taken.
 */
package app.channel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.MaxHeightRecyclerView;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelBlue;
import pl.solnolix.px272.definitions.devices.channels.ChannelGreen;
import pl.solnolix.px272.definitions.devices.channels.ChannelRed;
import pl.solnolix.px272.definitions.devices.channels.DeviceUtils;

public class DeviceChannelsFragment extends Fragment {
    
    /**
     * Read from the arguments with -1 as the missing marker. onCreate checks it together with each
     * device position.
     */
    public int sceneIndex;
    public int zonePosition;
    /**
     * Holds the zone's own index, looked up through zonePosition, and is the value passed to
     * sendEditableSceneValues.
     */
    public int zoneIndex;
    
    /**
     * Raw lists of Channel and Device objects. channels joins each selected device's channels in
     * device order.
     */
    public ArrayList channels;
    public ArrayList devices;
    /**
     * Holds getValue() results only, so a double channel is restored from that same int.
     */
    public int[] channelValues; // Stored values for cancel/restore

    /**
     * adapter shows all channels or only the audio ones. speedAdapter is created only in the audio
     * layout, so both are null-checked before every refresh.
     */
    public ChannelListAdapter adapter;
    public MaxHeightRecyclerView recyclerView;

    /**
     * True whenever the arguments carry a device position list, even one with a single element.
     * The media and audio layouts apply only when this is false.
     */
    public boolean fromList;
    public boolean isRgbDevice = false; // True if the channels form an RGB device
    public boolean isMediaDevice; // True for a single media device (shows only audio controls)
    public boolean hasAudioChannels; // True for a single device that has audio channels
    public ChannelListAdapter speedAdapter; // Adapter for the non-audio channels
    public MaxHeightRecyclerView speedRecyclerView; // RecyclerView for the non-audio channels

    // RGB channel references for color picker
    public ChannelRed redChannel = null;
    public ChannelGreen greenChannel = null;
    public ChannelBlue blueChannel = null;

    /**
     * Listeners are set on every resume. Cancel may be absent from the layout, so it alone is
     * null-checked, while the colour picker and action buttons must exist.
     */
    @Override public void onResume() {
        super.onResume();
        View v = getView();
        if (v==null) return;
        // Get references to the reusable panel buttons
        ImageView btnColorPicker = v.findViewById(R.id.customAutoMode);
        View btnActionMenu = v.findViewById(R.id.actionOpenButton);
        View btnCancel = v.findViewById(R.id.customCancel);

        // Hiding the picker for non-RGB devices keeps action 0 from running with null channel
        // references.
        btnColorPicker.setVisibility(isRgbDevice ? View.VISIBLE : View.GONE);
        btnColorPicker.setOnClickListener(new ChannelPanelClickListener(this, 0));

        updateColorTiles();

        btnActionMenu.setOnClickListener(new ChannelPanelClickListener(this, 1));

        if (btnCancel != null) {
            btnCancel.setOnClickListener(new ChannelPanelClickListener(this, 2));
        }
    }

    /**
     * Chooses one of three tile views: a three-part tile, a two-part top/bottom tile, or a single
     * tile tinted with the current colour. The three-part test runs first, so a device that passes
     * both split tests shows three parts.
     */
    public void updateColorTiles() {

        View v = getView();
        if(v==null) return;
        
        View tile = v.findViewById(R.id.colorTileBackground);
        View tileSplit = v.findViewById(R.id.colorTileBackgroundSplit);
        View tileSplit3 = v.findViewById(R.id.colorTileBackgroundSplit3);
        
        // If the layout lacks any of the three tile views, the method returns without tinting
        // anything.
        if(tile==null || tileSplit==null || tileSplit3==null) return;
        
        // Early exit: not RGB and not split - hide all tiles
        if(!isRgbDevice && !DeviceUtils.isSplitTileDevice(channels) && !DeviceUtils.isSplit3TileDevice(channels)) {
            tile.setVisibility(View.GONE);
            tileSplit.setVisibility(View.GONE);
            tileSplit3.setVisibility(View.GONE);
            return;
        }

        if(DeviceUtils.isSplit3TileDevice(channels)){
            // The returned colours are read as left, centre and right at indices 0 to 2.
            int[] cols = DeviceUtils.getSplitThirdColors(channels);
            tile.setVisibility(View.GONE);
            tileSplit.setVisibility(View.GONE);
            tileSplit3.setVisibility(View.VISIBLE);
            BaseRowHolder.tintBackground(v.findViewById(R.id.colorTileLeft), cols[0]);
            BaseRowHolder.tintBackground(v.findViewById(R.id.colorTileCenter), cols[1]);
            BaseRowHolder.tintBackground(v.findViewById(R.id.colorTileRight), cols[2]);
        } else if(DeviceUtils.isSplitTileDevice(channels)){
            tile.setVisibility(View.GONE);
            tileSplit.setVisibility(View.VISIBLE);
            tileSplit3.setVisibility(View.GONE);
            BaseRowHolder.tintBackground(v.findViewById(R.id.colorTileTop), DeviceUtils.getSplitTopColor(channels));
            BaseRowHolder.tintBackground(v.findViewById(R.id.colorTileBottom), DeviceUtils.getSplitBottomColor(channels));
        } else {
            tile.setVisibility(View.VISIBLE);
            tileSplit.setVisibility(View.GONE);
            tileSplit3.setVisibility(View.GONE);
            // This branch is reached only by an RGB device that fails both split tests.
            BaseRowHolder.tintBackground(tile, DeviceUtils.calculateCurrentColor(channels));
        }
    }

    /**
     * Writes the snapshot back by index and stops at the shorter of channels and channelValues, so
     * extra channels keep their current values. Both adapters are then refreshed. Without a
     * snapshot nothing happens, not even a refresh.
     */
    public void restoreChannelValues() {
        if (channelValues == null) return;

        ArrayList<Channel> chs = channels;
        for (int i = 0; i < chs.size() && i < channelValues.length; i++) {
            Channel c = chs.get(i);
            c.setValue(channelValues[i]);
            // A double channel also gets the same int through setDoubleValue, as
            // setAllChannelValues does.
            if(c.isDouble()) c.setDoubleValue(channelValues[i]);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        if (speedAdapter != null) speedAdapter.notifyDataSetChanged();

        // Send restored values
        if (DriversSingleton.getCurrentDriver().isLogged() && getActivity() != null) {
            DriversSingleton.getCommunication(getActivity().getApplicationContext()).sendEditableSceneValues(zoneIndex);
        }
    }

    /**
     * Sets every channel to one value and refreshes both lists. Unlike restoreChannelValues, it
     * sends nothing to the driver.
     */
    public void setAllChannelValues(int value) {
        for(Channel c : (ArrayList<Channel>)channels) {
            c.setValue(value);
            if(c.isDouble()) c.setDoubleValue(value);
        }
        if(adapter!=null) adapter.notifyDataSetChanged();
        if(speedAdapter!=null) speedAdapter.notifyDataSetChanged();
    }

    /**
     * Back closes the panel (the dialog's key listener dismisses it). The values already sent live
     * stay, unlike with Cancel.
     */
    public void onBackPressed() {
    }

    /**
     * Sizes a RecyclerView to the panel width and a maximum height.
     * @param recyclerView The RecyclerView to size
     * @param heightFraction Maximum height as a fraction of the screen height (0.0-1.0)
     */
    public void sizeRecyclerView(MaxHeightRecyclerView recyclerView, float heightFraction) {
        // Set width from dimens, height wraps content
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Width comes from a dimension resource and height wraps the content, limited by the
        // maximum set below.
        params.width = getResources().getDimensionPixelSize(R.dimen.channel_panel_width);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(params);
        
        // Calculate max height as percentage of screen
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int maxHeightPx = (int) (screenHeight * heightFraction);
        
        // Apply a reasonable maximum based on dimens
        int maxAllowed = getResources().getDimensionPixelSize(R.dimen.max_recyclerview_height);
        // The smaller of the fraction-based height and the dimension cap wins. For example, a 2000
        // px screen at 0.4 gives 800, and against a 600 px cap the result is 600.
        maxHeightPx = Math.min(maxHeightPx, maxAllowed);
        
        // Set max height on the RecyclerView
        recyclerView.setMaxHeightPx(maxHeightPx);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires zone_position to be a valid index into the user's zone list, because it is used
        // to look up the zone right away.
        sceneIndex = getArguments().getInt("scene_index", -1);
        zonePosition = getArguments().getInt("zone_position", -1);
        zoneIndex = ((Zone)DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition)).getIndex();
        
        channels = new ArrayList();
        devices = new ArrayList();
        
        // A device_position_list selects several devices. Without one, the single device_position
        // is wrapped in a one-element list so the same loop handles both cases.
        ArrayList<Integer> devicePos = getArguments().getIntegerArrayList("device_position_list");
        if(devicePos==null) {
            fromList = false;
            devicePos = new ArrayList<>(); devicePos.add(getArguments().getInt("device_position", -1));
        } else fromList=true;
        
        for(int dp : devicePos) {
            // A missing scene, zone or device position shows a configuration-error toast and
            // finishes the activity.
            if(dp==-1 || sceneIndex==-1 || zonePosition==-1) { Toast.makeText(getActivity().getApplicationContext(),getString(R.string.device_configuration_error),Toast.LENGTH_SHORT).show(); getActivity().finish(); }
            Device d = (Device)((Zone) DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition)).getDevices().get(dp);
            devices.add(d);
            // Channels accumulate across devices, so the RGB test below runs on every channel
            // gathered so far, not only on this device's channels.
            channels.addAll(d.getChannels());
            // Once a pass finds RGB, later devices are not tested again and the red, green and
            // blue references keep their values. If the list holds several channels of one colour,
            // the last one wins.
            if(!isRgbDevice) { 
                isRgbDevice = DeviceUtils.isRGBDevice(channels); 
                if(isRgbDevice) {
                    for(Channel c : (ArrayList<Channel>)channels) {
                        if(c instanceof ChannelRed) redChannel = (ChannelRed) c;
                        else if(c instanceof ChannelGreen) greenChannel = (ChannelGreen) c;
                        else if(c instanceof ChannelBlue) blueChannel = (ChannelBlue) c;
                    }
                }
            }
        }
        
        // Check if this is a single media device, not from a list
        isMediaDevice = !fromList && devices.size() == 1 && 
                        devices.get(0) instanceof Device.DeviceMedia;
        
        // Check if a single device has an audio channel
        if (!isMediaDevice && !fromList && devices.size() == 1) {
            // Only a single, directly opened, non-media device is scanned. The first audio channel
            // found sets hasAudioChannels and ends the scan.
            for (Channel c : (ArrayList<Channel>) channels) {
                if (ChannelListAdapter.isAudioChannel(c)) {
                    hasAudioChannels = true;
                    break;
                }
            }
        }
        
        // Store initial values for cancel/restore
        channelValues = new int[channels.size()];
        // The snapshot is taken after all devices are gathered, so channelValues[i] matches
        // channels.get(i). For example, two devices with 3 and 2 channels give 5 entries, and
        // indices 3 and 4 belong to the second device.
        for (int i = 0; i < channels.size(); i++) {
            channelValues[i] = ((Channel) channels.get(i)).getValue();
        }
    }
    
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_control, container, false);
        recyclerView = v.findViewById(R.id.channelRecyclerView);
        speedRecyclerView = v.findViewById(R.id.speedChannelRecyclerView);
        
        // This local zoneIndex is computed the same way as in onCreate and shadows the field.
        int zoneIndex = ((Zone)DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition)).getIndex();
        
        // There are three layouts. The media layout shows only audio channels in a vertical list
        // up to 65% of the screen height. A device with audio channels shows them in a vertical
        // list capped at 40%, with the other channels in a horizontal list. Any other device shows
        // every channel in one horizontal list.
        if(isMediaDevice) {
            // Media device - single column list with width constraint
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
            // Max height: 65% of the screen
            sizeRecyclerView(recyclerView, 0.65f);
            // In this layout only one list exists and speedAdapter stays null.
            adapter = new ChannelListAdapter(devices, zoneIndex, this);
            adapter.compactLayout = true;
            adapter.filterAudioChannels(); // Show only audio channels
            recyclerView.setAdapter(adapter);
        } else if (hasAudioChannels) {
            // Audio channels in a vertical list, the other channels in a horizontal list
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
            // Max height: 40% of the screen
            sizeRecyclerView(recyclerView, 0.4f);
            adapter = new ChannelListAdapter(devices, zoneIndex, this);
            adapter.compactLayout = true;
            adapter.filterAudioChannels(); // Show only audio channels in top
            recyclerView.setAdapter(adapter);
            
            // Horizontal list for the other channels
            LinearLayoutManager llmHorizontal = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            speedRecyclerView.setLayoutManager(llmHorizontal);
            speedRecyclerView.setVisibility(View.VISIBLE);
            speedAdapter = new ChannelListAdapter(devices, zoneIndex, this);
            // Keep only the non-audio channels
            java.util.ArrayList speedChannels = new java.util.ArrayList();
            // speedAdapter is built from the same devices, and its channel list is then replaced
            // with only the channels that isAudioChannel rejects.
            for (Channel ch : (java.util.ArrayList<Channel>) speedAdapter.channels) {
                if (!ChannelListAdapter.isAudioChannel(ch)) {
                    speedChannels.add(ch);
                }
            }
            speedAdapter.channels = speedChannels;
            speedRecyclerView.setAdapter(speedAdapter);
        } else {
            // Regular device - use horizontal list
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llm);
            adapter = new ChannelListAdapter(devices, zoneIndex, this);
            recyclerView.setAdapter(adapter);
        }
        return v;
    }
}
