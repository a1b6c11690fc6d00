/*
 * Shows the channels of one device, or of several devices of a zone at once, as a horizontal list
 * of sliders. Menu actions copy and paste values, set all of them to 255 or 0, and pick a colour
 * for RGB channels. The two factories differ only in passing one position or a list: onCreate
 * turns both into a list, and initDevice gathers the channels of every chosen device into one
 * channels list that all actions work on. The screen that creates this fragment can register an
 * OnSliderValueChangeListener either before or after the view exists.
 */
package pl.solnolix.px272.editable_scene_activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import app.colorpicker.dialog.ColorPickerDialogFragment;
import app.common.ColorChangeListener;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelBlue;
import pl.solnolix.px272.definitions.devices.channels.ChannelGreen;
import pl.solnolix.px272.definitions.devices.channels.ChannelRed;
import pl.solnolix.px272.definitions.devices.channels.DeviceUtils;

public class SlidersListFragment extends Fragment implements AdapterSliderList.PassColorToActivity {

  /**
   * Argument keys; a DEVICE_POSITIONS_LIST entry marks multi-device mode.
   */
  private static final String DEVICE_POSITION = "device_position";
  private static final String DEVICE_POSITIONS_LIST = "device_position_list";
  private static final String SCENE_INDEX = "scene_index";
  private static final String ZONE_POSITION = "zone_position";

  private RecyclerView recyclerView;
  private AdapterSliderList adapter;
  private LinearLayoutManager layoutManager;
  private ArrayList<Device> currentDevices;
  private int sceneIndex;
  private int zonePosition;
  /**
   * zonePosition is the place in the user's zone list; zoneIndex is that zone's getIndex() value,
   * used when sending to the driver.
   */
  private int zoneIndex;
  /**
   * Set by the first initDevice call that finds an RGB device; once true, later calls stop
   * checking.
   */
  private boolean isDeviceRGB = false;
  private boolean isMultiDeviceMode;
  private OnSliderValueChangeListener listener = null;
  /**
   * Channels of all chosen devices, in device-position order; copy, paste and the set-all actions
   * act on this list.
   */
  private ArrayList<Channel> channels;
  /**
   * Set only when RGB is detected; the rgb menu item and acceptColor read these three references.
   */
  private ChannelRed channelRed = null;
  private ChannelGreen channelGreen  = null;
  private ChannelBlue channelBlue = null;

  /**
   * Default for a missing argument, which initDevice rejects.
   */
  public static final int WRONG_INDEX = -1;

  public static SlidersListFragment newInstance(int zonePosition, int sceneIndex, int devicePosition) {
    SlidersListFragment slidersListFragment = new SlidersListFragment();
    Bundle args = new Bundle();
    args.putInt(DEVICE_POSITION, devicePosition);
    args.putInt(SCENE_INDEX, sceneIndex);
    args.putInt(ZONE_POSITION, zonePosition);
    slidersListFragment.setArguments(args);
    return slidersListFragment;
  }

  public static SlidersListFragment newInstanceForMultiControl(int zonePosition, int sceneIndex, ArrayList<Integer>devicePosition) {
    SlidersListFragment slidersListFragment = new SlidersListFragment();
    Bundle args = new Bundle();
    args.putIntegerArrayList(DEVICE_POSITIONS_LIST, devicePosition);
    args.putInt(SCENE_INDEX, sceneIndex);
    args.putInt(ZONE_POSITION, zonePosition);
    slidersListFragment.setArguments(args);
    return slidersListFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sceneIndex = getArguments().getInt(SCENE_INDEX, WRONG_INDEX);
    zonePosition = getArguments().getInt(ZONE_POSITION, WRONG_INDEX);
    // Looked up once here so that acceptColor can send without another lookup.
    zoneIndex = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition).getIndex();
    channels = new ArrayList<>();

    currentDevices = new ArrayList<>();
    ArrayList<Integer> devicePositions = getArguments().getIntegerArrayList(DEVICE_POSITIONS_LIST);
    // A missing list means the single-device factory was used.
    if(devicePositions == null) {
      // if its not multi device mode create list with one element in it to maintain consistency of code
      isMultiDeviceMode = false;
      devicePositions = new ArrayList<>();
      devicePositions.add(getArguments().getInt(DEVICE_POSITION, WRONG_INDEX));
    }
    else
    {
      isMultiDeviceMode = true;
    }

    for (Integer position : devicePositions)
    {
        // Passing !isDeviceRGB runs RGB detection only until a call finds it, so the colour
        // channels stay the ones found at that point.
        initDevice(position, !isDeviceRGB);

        // Single mode titles the screen with the device's label; multi mode uses a fixed string.
        if(isMultiDeviceMode == false) {
          getActivity().setTitle(currentDevices.get(0).getLabel());
        }
        else
        {
          getActivity().setTitle(R.string.multidevice);
        }
    }
  }

  private void initDevice(int devicePosition, boolean isDeviceMustBeRGB) {

    if (devicePosition == WRONG_INDEX || sceneIndex == WRONG_INDEX || zonePosition == WRONG_INDEX) {
      Toast.makeText(getActivity().getApplicationContext(), getString(R.string.device_not_passed_error), Toast
          .LENGTH_SHORT).show();
      getActivity().finish();
    }

    Zone currentZone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition);
    currentDevices.add(currentZone.getDevices().get(devicePosition));
    // The new device is last in currentDevices, so its channels are appended after those of
    // earlier devices.
    channels.addAll(currentDevices.get(currentDevices.size() - 1).getChannels());
    if (isDeviceMustBeRGB) {
      // Detection runs over all channels gathered so far, not only this device's; if one colour
      // appears more than once, the loop keeps the last.
      isDeviceRGB = DeviceUtils.isRGBDevice(channels);
      if (isDeviceRGB) {
        for (Channel channel : channels) {
          if (channel instanceof ChannelRed){
            channelRed = (ChannelRed) channel;
          } else if (channel instanceof ChannelGreen) {
            channelGreen = (ChannelGreen) channel;
          } else if (channel instanceof ChannelBlue) {
            channelBlue = (ChannelBlue) channel;
          }
        }
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_sliders_list, container, false);
    recyclerView = rootView.findViewById(R.id.recycler_sliders);

    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // The adapter gets the listener field, which already holds anything set through setListener
    // before the view was created.
    adapter = new AdapterSliderList(currentDevices, DriversSingleton.getCurrentDriver().getCurrentUser().getZones()
        .get(zonePosition).getIndex(), this, listener);
    recyclerView.setAdapter(adapter);
    setHasOptionsMenu(true);

    return rootView;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_sliders, menu);

    // The rgb item appears only after initDevice has detected an RGB device.
    if (isDeviceRGB) {
      MenuItem itemRGB = menu.findItem(R.id.action_rgb);
      itemRGB.setVisible(true);
    }

    //show paste button if there is copied value for data
    if(DriversSingleton.getCurrentDriver().getCurrentUser().hasCopiedChannels())
    {
      for(Channel currentChannel : channels )
      {
        // Copied values are keyed by the simple name of the channel class, so paste shows when any
        // channel here has a type that was copied.
        Integer copiedValue = DriversSingleton.getCurrentDriver().getCurrentUser().getCopiedValueOfChannel(currentChannel.getClass().getSimpleName());
        if( copiedValue != null )
        {
            MenuItem itemPaste = menu.findItem(R.id.action_paste);
            itemPaste.setVisible(true);

        }
      }


    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_copy:
        // Copies from all shown channels at once, across every device in multi mode.
        DriversSingleton.getCurrentDriver().getCurrentUser().addCopiedChannels(channels);

        return true;

      case R.id.action_paste:
        boolean isPasted = false;
        Integer copiedValue;
        // Paste matches by channel type: with a copied ChannelRed value of 200, every ChannelRed
        // here becomes 200, and types with no copied value keep their values.
        for(Channel currentChannel : channels ) {
          copiedValue = DriversSingleton.getCurrentDriver().getCurrentUser().getCopiedValueOfChannel(
              currentChannel.getClass().getSimpleName());
          if(copiedValue != null) {
            currentChannel.setValue(copiedValue);
            isPasted = true;
          }

          // The list is refreshed after the first pasted value and again after each later channel.
          if(isPasted && adapter != null) {
            adapter.notifyDataSetChanged();
          }

        }

        return true;

      case R.id.action_setAllToMax:
        // Unlike the grid's version, this changes only the shown channels and sends nothing to the
        // driver.
        for(Channel channel : channels)
        {
          channel.setValue(255);
          if (channel.isDouble()) {
            channel.setDoubleValue(255);
          }
        }
        if(adapter != null)
        {
          adapter.notifyDataSetChanged();
        }
        return true;
      case R.id.action_setAllToMin:
        for(Channel channel : channels)
        {
          channel.setValue(0);
          if (channel.isDouble()) {
            channel.setDoubleValue(0);
          }
        }
        if(adapter != null)
        {
          adapter.notifyDataSetChanged();
        }
        return true;
      case R.id.action_rgb:
        final ColorPickerDialogFragment colorPickerDialog = new ColorPickerDialogFragment();
        Bundle colorArgs = new Bundle();
        // The picker starts from the colour built out of the current 0–255 channel values.
        colorArgs.putInt("color", Color.rgb(channelRed.getValue(),
            channelGreen.getValue(), channelBlue.getValue()));
        colorPickerDialog.setArguments(colorArgs);
        colorPickerDialog.listener = new ColorChangeListener(27, this);
        colorPickerDialog.show(getFragmentManager(), "ColorPickerDialog");
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * The colour chosen in the picker.
   */
  public void acceptColor(int rgb) {
            // Splits the picked colour into its parts, e.g. 0xFF8040 gives red 255, green 128 and
            // blue 64, then refreshes the sliders and, when logged in, sends the zone's scene
            // values.
            channelRed.setValue(Color.red(rgb));
            channelGreen.setValue(Color.green(rgb));
            channelBlue.setValue(Color.blue(rgb));
            adapter.notifyDataSetChanged();
            if(DriversSingleton.getCurrentDriver().isLogged())
            {
              DriversSingleton.getCommunication(getActivity().getApplicationContext()).sendEditableSceneValues(zoneIndex);
            }

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void changeActionBarColor(int color) {
    ((EditableSceneActivity) getActivity()).applyToolbarColor(color);
  }


  /**
   * Given to the slider adapter; DevicesFragment implements it to refresh the grid cells being
   * edited.
   */
  interface OnSliderValueChangeListener {
    void valueChanged();
  }

  /**
   * Can be called before onCreateView, as DevicesFragment does right after creating the fragment:
   * the field keeps the listener for the adapter's constructor, and an adapter that already exists
   * gets it directly.
   */
  public void setListener(OnSliderValueChangeListener listener) {
    this.listener = listener;
    if (adapter != null) {
      adapter.setListener(listener);
    }
  }
}
