/*
 * Shows every device of a zone in a grid for editing one scene, and drives the toolbar buttons
 * around it. onCreate resolves the zone and scene from two argument positions, onCreateView builds
 * a DeviceAdapter over the zone's devices, and onResume leaves edit mode and refreshes the
 * buttons. Edit mode is a flag on DriversSingleton that the row listeners also read.
 * checkedPositions holds the positions checked by setAllChecked so that leaving edit mode can
 * uncheck them. Value changes are sent with the zone's own index whenever the driver is logged in.
 */
package app.channel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;

import pl.solnolix.px272.custom_ui.Utils;
import app.torsanex.TorsaNexFragment;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;

public class SceneEditFragment extends Fragment {
    public int zonePosition;
    public int elementPosition;
    public Zone zone;
    public Scene scene;
    

    public ArrayList devices;
    public DeviceAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Holds positions into devices. setAllChecked fills it, and it is emptied whenever edit mode
     * starts or ends.
     */
    public final ArrayList<Integer> checkedPositions = new ArrayList<>();


    @Override public void onDestroyView() { super.onDestroyView(); }

    /**
     * Each resume leaves edit mode and unchecks the recorded devices, so returning from a dialog
     * or another screen starts in normal mode.
     */
    @Override public void onResume() {
        super.onResume();
        ((EditableSceneActivity) getActivity()).applyToolbarColor(EditableSceneActivity.primaryColor);
        updateButtons();
        if (scene != null) {
            getActivity().setTitle(scene.getLabel());
        }
        // Leave edit mode when the screen is shown again
        setEditMode(false);

    }

    
    @Override public void onPause() {
        super.onPause();
        // Pausing only clears the shared flag. Checked devices and checkedPositions stay until the
        // next resume calls setEditMode(false).
        DriversSingleton.getInstance().setIsEditMode(false);


    }
    
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments default to -1, and if either is missing the activity finishes without
        // zone or scene being set, which onCreateView and updateButtons test for.
        zonePosition = getArguments().getInt("pl.solnolix.272.int_zone_index", -1);
        elementPosition = getArguments().getInt("pl.solnolix.272.int_element_position", -1);
        if (zonePosition == -1 || elementPosition == -1) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.provider_configuration_error), Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        // zonePosition is a position in the user's zone list. The element at elementPosition in that
        // zone must be a Scene.
        zone = (Zone) DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition);
        scene = (Scene) zone.getAllElements().get(elementPosition);
        devices = zone.getDevices();


    }
    
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view when onCreate found no scene; the activity is finishing.
        if (zone == null) return null;
        View v = inflater.inflate(R.layout.fragment_scene_edit, container, false);
        recyclerView = v.findViewById(R.id.deviceRecyclerView);
        DeviceAdapter deviceAdapter = new DeviceAdapter();
        // binding is set to true before the adapter is attached, so any listener that checks it
        // ignores changes made in the meantime.
        deviceAdapter.binding = true;
        // zoneIndex holds the zone's own index, not its list position. The switch listeners
        // pass it to sendEditableSceneValues.
        deviceAdapter.zoneIndex = zone.getIndex();
        deviceAdapter.devices = devices;
        deviceAdapter.fragment = this;
        adapter = deviceAdapter;
        // The column count comes from an integer resource, so it can differ between screen
        // configurations.
        int span = getResources().getInteger(R.integer.device_adapter_span);
        GridLayoutManager glm = new GridLayoutManager(getActivity().getApplicationContext(), span);
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);
        return v;
    }

    /**
     * Checks or unchecks every device and rebuilds checkedPositions. Checking three devices leaves
     * [0, 1, 2], and unchecking leaves the list empty.
     */
    public void setAllChecked(boolean checked) {
        checkedPositions.clear();
        for(int i=0; i<devices.size(); i++) {
            ((Device)devices.get(i)).setChecked(checked);
            if(checked) checkedPositions.add(i);
        }
        if(adapter!=null) adapter.notifyDataSetChanged();
    }

    /**
     * Sets every channel of every zone device to one value, double channels included, refreshes
     * the grid and sends the scene values while logged in. getActivity() must be non-null for the
     * send.
     */
    public void setAllValues(int value) {
        for(Device d : (ArrayList<Device>)devices) {
            for(Channel c : d.getChannels()) {
                c.setValue(value);
                if(c.isDouble()) c.setDoubleValue(value);
            }
        }
        if(adapter!=null) adapter.notifyDataSetChanged();
        if(DriversSingleton.getCurrentDriver().isLogged()) {
            DriversSingleton.getCommunication(getActivity().getApplicationContext()).sendEditableSceneValues(zone.getIndex());
        }
    }

    /**
     * Opens the TorsaNex dialog for this scene. Its dismiss callback is a SceneUpdateRunnable with
     * action 1, while the device dialog uses action 0.
     */
    public void showTorsaNexDialog() {
        Bundle b=new Bundle(); b.putInt("arg_element_position", elementPosition); b.putInt("arg_zone_position", zonePosition);
        TorsaNexFragment f = new TorsaNexFragment(); f.setArguments(b); f.onDismissCallback = new SceneUpdateRunnable(this, 1);
        f.show(getActivity().getSupportFragmentManager(), "TorsaNexDialog");
    }

    /**
     * Entering edit mode acts only when the flag is off: it clears checkedPositions and refreshes,
     * and it requires adapter to be set. Leaving always clears the flag, unchecks the recorded
     * devices and refreshes. In both cases the buttons are redrawn.
     */
    public void setEditMode(boolean enableEditMode) {
        if (enableEditMode && !DriversSingleton.getInstance().isEditMode()) {
            DriversSingleton.getInstance().setIsEditMode(true); checkedPositions.clear(); adapter.notifyDataSetChanged();
        }
        else if (!enableEditMode) {
            DriversSingleton.getInstance().setIsEditMode(false);
            for (int i : checkedPositions) { ((Device) devices.get(i)).setChecked(false); }
            checkedPositions.clear(); if(adapter!=null)adapter.notifyDataSetChanged();
        }
        updateButtons();
    }

    public void updateButtons() {
        // Can run after the fragment is detached, for example from a dialog dismiss callback, or
        // without a scene when onCreate found none.
        if (getActivity() == null || scene == null) return;
        ImageView autoMode = getActivity().findViewById(R.id.customAutoMode);
        ImageView masterBtn = getActivity().findViewById(R.id.tvSubButtonCustomMaster);
        ImageView torsaNexBtn = getActivity().findViewById(R.id.tvSubButtonCustomTorsaNex);
        ImageView tvCustomsMore = getActivity().findViewById(R.id.tvSubButtonCustomMore);
        View actionMenuButton = getActivity().findViewById(R.id.actionOpenButton);

        // The customAutoMode button, which DeviceChannelsFragment uses as its colour picker, is
        // hidden on this screen.
        autoMode.setVisibility(View.GONE);

        // The flag is read once, so the more button and the action menu listener see the same
        // state.
        final boolean editMode = DriversSingleton.getInstance().isEditMode();

        // Master button visibility and icon
        if (scene.isMasterEditable()) {
            masterBtn.setVisibility(View.VISIBLE); 


            masterBtn.setImageDrawable(Utils.chooseMasterIcon(getActivity().getApplicationContext(), scene.getMaster()));
        } else {
            masterBtn.setVisibility(View.GONE);
        }

        // New listeners are built on every call, each holding this fragment and action 0, 1 or 2.
        // The master listener is set even when the button is hidden.
        masterBtn.setOnClickListener(new SceneActionClickListener(this, 0));

        // Master speed button is always visible
        torsaNexBtn.setVisibility(View.VISIBLE);

        torsaNexBtn.setOnClickListener(new SceneActionClickListener(this, 1));

        // Only visible in edit mode
        tvCustomsMore.setVisibility(editMode ? View.VISIBLE : View.GONE);
        tvCustomsMore.setOnClickListener(new SceneActionClickListener(this, 2));

        // The action menu listener keeps the edit-mode value of this moment, so updateButtons must
        // run again whenever edit mode changes, as setEditMode does.
        actionMenuButton.setOnClickListener(new ActionMenuClickListener(this, editMode));
    }
}
