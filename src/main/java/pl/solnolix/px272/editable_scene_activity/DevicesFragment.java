/*
 * Shows the devices of one zone as a grid while one of its scenes is being edited, and sends each
 * device tap to a sliders screen placed in the activity's R.id.activity_scene_edit container. The
 * zone, the scene and the device list come from the current user held by DriversSingleton, looked
 * up by the list positions given in the arguments. Toggling devices turns on the global edit mode
 * and collects their positions, which the multi-device action passes to SlidersListFragment as one
 * sliders screen. Menu actions change channel values on the devices directly and, while the driver
 * is logged in, send the zone's scene values or save the scene.
 */
package pl.solnolix.px272.editable_scene_activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.common.ColorChangeListener;
import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.Utils;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.DMXValues;
import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;

public class DevicesFragment extends Fragment implements AdapterDevices.ListenerForDeviceClick {

  private RecyclerView devicesRecycler;
  private AdapterDevices adapter;
  private Zone currentZone;
  private Scene currentScene;
  private ArrayList<Device> devices;
  private GridLayoutManager gridLayoutManager;

  /**
   * Positions in the user's zone list and in the zone's element list, as given to newInstance;
   * they are list positions, not the getIndex() values sent to the driver.
   */
  private int scenePosition;
  private int zonePosition;
  /**
   * Positions in devices of the devices picked for multi-device control, with no duplicates;
   * emptied when edit mode is entered, when it is left and on every resume.
   */
  ArrayList<Integer> devicesPositionsToMultiControl = new ArrayList<>();

  public static DevicesFragment newInstance(int zone, int scene){
    Bundle args = new Bundle();
    args.putInt("pl.solnolix.272.int_zone_index", zone);
    args.putInt("pl.solnolix.272.int_element_position", scene);
    DevicesFragment fragment = new DevicesFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    zonePosition = getArguments().getInt("pl.solnolix.272.int_zone_index", -1);
    scenePosition = getArguments().getInt("pl.solnolix.272.int_element_position", -1);

    if (zonePosition == -1 || scenePosition == -1) {
      Toast.makeText(getActivity().getApplicationContext(), getString(R.string.zone_not_passed_error), Toast
          .LENGTH_SHORT).show();
      getActivity().finish();
    }
    // The scene is the element at scenePosition in the zone's element list, cast to Scene, so that
    // element has to be a Scene.
    currentZone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition);
    currentScene = (Scene) currentZone.getAllElements().get(scenePosition);
    // The adapter and turnOnMultiDevice both index this list by the same positions that are kept
    // in devicesPositionsToMultiControl.
    devices = currentZone.getDevices();

    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_editable_scene, menu);

    // The master item stays hidden unless the scene allows master editing; its icon reflects the
    // scene's current master value.
    if (currentScene.isMasterEditable()) {
      MenuItem itemMaster = menu.findItem(R.id.action_master);
      itemMaster.setIcon(Utils.chooseMasterIcon(getActivity().getApplicationContext(), currentScene.getMaster()));
      itemMaster.setVisible(true);
    }

    // The clear and multi-device items follow the global edit mode, which is why turnOnMultiDevice
    // invalidates the menu after each switch.
    boolean isEditMode = DriversSingleton.getInstance().isEditMode();
    MenuItem itemClear = menu.findItem(R.id.action_clear);
    MenuItem itemMultiDevice = menu.findItem(R.id.action_multidevice);
    itemClear.setVisible(isEditMode);
    itemMultiDevice.setVisible(isEditMode);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch(item.getItemId()) {
      case R.id.action_multidevice:
        if(devicesPositionsToMultiControl.isEmpty())
        {
          Toast.makeText(getActivity(), R.string.nothing_selected, Toast.LENGTH_SHORT ).show();
          return true;
        }
        // Sorting in place puts the sliders in grid order whatever order the devices were toggled
        // in: toggling 3 and then 1 gives [1, 3].
        Collections.sort(devicesPositionsToMultiControl);
        // The 0 is the scene index, which SlidersListFragment only compares with WRONG_INDEX.
        SlidersListFragment fragment = SlidersListFragment.newInstanceForMultiControl(zonePosition, 0, devicesPositionsToMultiControl);

        // After a slider moves, only the selected grid cells are refreshed.
        fragment.setListener(new SlidersListFragment.OnSliderValueChangeListener() {
          @Override
          public void valueChanged() {
            if (adapter != null) {
              for(Integer position: devicesPositionsToMultiControl)
              {
                adapter.notifyItemChanged(position);
              }

            }
          }
        });

        // Adding to the back stack lets Back return to this grid, which then runs onResume and
        // drops the selection.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R
            .id.activity_scene_edit, fragment).addToBackStack(null).commit();
        return true;
      case R.id.action_clear:
        turnOnMultiDevice(false);
        return true;
      case R.id.action_setAllToMax:
        // Every channel of every device in the zone goes to 255, including the second value of
        // double channels; the grid is then refreshed and, when logged in, the zone's scene values
        // are sent.
        for(Device currentDevice : devices)
        {
          for(Channel channel : currentDevice.getChannels())
          {
            channel.setValue(255);
            if (channel.isDouble()) {
              channel.setDoubleValue(255);
            }
          }
        }
        if(adapter != null)
        {
          adapter.notifyDataSetChanged();
        }
        if(DriversSingleton.getCurrentDriver().isLogged())
        {
          DriversSingleton.getCommunication(getActivity().getApplicationContext()).sendEditableSceneValues(currentZone.getIndex());
        }
        return true;
      // Same steps as set-to-max, with 0.
      case R.id.action_setAllToMin:
        for(Device currentDevice : devices)
        {
          for(Channel channel : currentDevice.getChannels())
          {
            channel.setValue(0);
            if (channel.isDouble()) {
              channel.setDoubleValue(0);
            }
          }
        }
        if(adapter != null)
        {
          adapter.notifyDataSetChanged();
        }
        if(DriversSingleton.getCurrentDriver().isLogged())
        {
          DriversSingleton.getCommunication(getActivity().getApplicationContext()).sendEditableSceneValues(currentZone.getIndex());
        }
        return true;
      case R.id.action_save:
        if(DriversSingleton.getCurrentDriver().isLogged())
        {
          DriversSingleton.getCommunication(getActivity().getApplicationContext()).sendSaveScene(currentScene.getIndex());
        }
        // The activity finishes whether or not the save was sent.
        getActivity().finish();
        return true;
      case R.id.action_master:
        if (DriversSingleton.getCurrentDriver().isLogged()) {
          // If the live DMX array differs from the one the activity saved, a confirmation dialog
          // comes first; otherwise the master screen opens at once. Nothing happens when the
          // driver is not logged in.
          if (!Arrays.equals(DMXValues.getArray(), ((EditableSceneActivity)getActivity()).savedDmxValues)) {
            ((EditableSceneActivity)getActivity()).showSaveConfirmDialog(new ColorChangeListener(26, this));
          } else {
            startMaster();
          }
        }

        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ((EditableSceneActivity) getActivity()).applyToolbarColor(EditableSceneActivity.primaryColor);
    // Invalidating makes the menu read the edit mode and the scene's master state again.
    getActivity().invalidateOptionsMenu();
    if (currentScene != null) {
      getActivity().setTitle(currentScene.getLabel());
    }
    // Leaving multi-device mode here clears any selection, including when Back returns from a
    // sliders screen.
    turnOnMultiDevice(false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_devices, container, false);
    devicesRecycler = rootView.findViewById(R.id.recycler_devices);
    adapter = new AdapterDevices(devices, currentZone.getIndex(), this);

    gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), getResources().getInteger(R.integer
        .number_of_columns));
    devicesRecycler.setLayoutManager(gridLayoutManager);
    devicesRecycler.setAdapter(adapter);

    return rootView;
  }

  @Override
  public void onDeviceClick(Device device, final int position) {


    // position is used both as the device's position in the zone and to refresh that single cell
    // once a slider moves.
    SlidersListFragment fragment = SlidersListFragment.newInstance(zonePosition, 0, position);
    fragment.setListener(new SlidersListFragment.OnSliderValueChangeListener() {
      @Override
      public void valueChanged() {
        if (adapter != null) {
          adapter.notifyItemChanged(position);
        }
      }
    });
    getActivity().getSupportFragmentManager().beginTransaction().replace(R
        .id.activity_scene_edit, fragment).addToBackStack(null).commit();
  }

  /**
   * Opens the master/speed screen of this scene, with the extras TorsaNexActivty reads.
   */
  public void startMaster() {
    // Passes list positions, not getIndex() values, under the extra names as they are spelled.
    startActivity(new Intent(getActivity(), TorsaNexActivty.class).putExtra("ARG_ELEMENT_POSTION", scenePosition).putExtra("ARG_ZONE_POSTION", zonePosition));
  }

  /**
   * Switching on acts only while edit mode is off: it turns the mode on and starts an empty
   * selection, so later toggles keep earlier picks. Switching off unchecks each selected device,
   * empties the list and leaves edit mode. The menu is invalidated in every case.
   */
  private void turnOnMultiDevice(boolean isMulti)
  {
    if(isMulti && !DriversSingleton.getInstance().isEditMode())
    {
      DriversSingleton.getInstance().setIsEditMode(true);
      devicesPositionsToMultiControl.clear();
      adapter.notifyDataSetChanged();
    }
    else if(!isMulti)
    {
      DriversSingleton.getInstance().setIsEditMode(false);
      for(int position : devicesPositionsToMultiControl)
      {
        devices.get(position).setChecked(false);
      }
      devicesPositionsToMultiControl.clear();
      if(adapter != null)
      {
        adapter.notifyDataSetChanged();
      }
    }
    getActivity().invalidateOptionsMenu();
  }

  @Override
  public void onDeviceToggle(int position) {
    // This runs before the bounds check, so even an out-of-range toggle turns on edit mode.
    turnOnMultiDevice(true);
    Device device;
    if(position < devices.size())
    {
      device = devices.get(position);
    }
    else
    {
      return;
    }

    // The device's checked flag decides membership: a checked device not yet listed is added, and
    // every other case removes it.
    if(device.isChecked() && !devicesPositionsToMultiControl.contains(position))
    {
      devicesPositionsToMultiControl.add(position);
    }
    else
    {
      // Integer.valueOf makes this remove(Object), so unchecking position 2 removes the value 2,
      // not the element at index 2.
      devicesPositionsToMultiControl.remove(Integer.valueOf(position));
    }
  }

}
