package app.common;

import android.app.Activity;
import android.graphics.Color;

import app.channel.ui.DeviceChannelsFragment;
import app.channel.ui.SceneEditFragment;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.editable_scene_activity.DevicesFragment;
import pl.solnolix.px272.editable_scene_activity.SlidersListFragment;

/**
 * The editor's listener, under several names. Built with a channel panel it takes the colour chosen
 * in the picker: red, green and blue go to the panel's RGB channels, the colour tiles follow, and
 * the values are sent live. Built with a mode it is the step that runs after the save question:
 * mode 24 opens the scene's master/speed dialog, mode 25 leaves the editor, mode 26 opens the
 * master/speed screen from the older device grid. Mode 27 passes the picked colour to the older
 * editor's slider list.
 */
public final class ColorChangeListener implements Runnable {
    public final int mode;
    public final Object target;

    public ColorChangeListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public ColorChangeListener(DeviceChannelsFragment panel) {
        this(0, panel);
    }

    public void onColorSelected(int color) {
        if (mode == 27) {
            // The older editor's slider list takes the colour itself.
            ((SlidersListFragment) target).acceptColor(color);
            return;
        }
        DeviceChannelsFragment panel = (DeviceChannelsFragment) target;
        panel.redChannel.setValue(Color.red(color));
        panel.greenChannel.setValue(Color.green(color));
        panel.blueChannel.setValue(Color.blue(color));
        if (panel.adapter != null) panel.adapter.notifyDataSetChanged();
        if (panel.speedAdapter != null) panel.speedAdapter.notifyDataSetChanged();
        panel.updateColorTiles();
        if (DriversSingleton.getCurrentDriver().isLogged() && panel.getActivity() != null) {
            DriversSingleton.getCommunication(panel.getActivity().getApplicationContext()).sendEditableSceneValues(panel.zoneIndex);
        }
    }

    @Override
    public void run() {
        switch (mode) {
            case 24:
                ((SceneEditFragment) target).showTorsaNexDialog();
                break;
            case 25:
                ((Activity) target).finish();
                break;
            case 26:
                ((DevicesFragment) target).startMaster();
                break;
        }
    }
}
