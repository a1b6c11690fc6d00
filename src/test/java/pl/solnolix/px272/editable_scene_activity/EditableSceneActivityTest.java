/*
 * Drives the scene editor end to end against the stub Controller behind the StandIn rule. Each
 * test logs in, starts live mode for one zone's scene and opens EditableSceneActivity from the
 * intent that a plain host activity records as started. It then works the UI through clicks,
 * synthetic touches, key events and Compose semantics actions. Results are checked in the
 * Controller's live, scene and master arrays, which are awaited, and in the views the editor
 * shows. The main looper is idled after each UI step so that posted work has run before the next
 * check.
 */
package pl.solnolix.px272.editable_scene_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.channel.ui.DeviceAdapter;
import app.channel.ui.DeviceChannelsFragment;
import app.channel.ui.SceneEditFragment;
import kotlin.jvm.functions.Function1;
import pl.solnolix.px272.R;
import pl.solnolix.px272.Screen;
import pl.solnolix.px272.StandIn;
import pl.solnolix.px272.custom_ui.VerticalSeekBar;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.definitions.devices.channels.DMXValues;
import pl.solnolix.px272.network.Communication;
import stub.Controller;

/**
 * The scene editor as the grid opens it (live mode, then the editor), with the stand-in as the
 * driver: device list, channel panel, colour picker, copy/paste, master/speed dialog, save.
 */
@RunWith(RobolectricTestRunner.class)
public class EditableSceneActivityTest {
    /**
     * Gives each test a fresh Controller and login support; openEditor and logIn depend on it.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Every editor opened by openEditor is added here so closeEditors can shut it down. A test
     * that stops or destroys an editor itself removes it first, so it is not driven through the
     * lifecycle twice.
     */
    private final List<ActivityController<EditableSceneActivity>> opened = new ArrayList<>();

    @After
    public void closeEditors() {
        for (ActivityController<EditableSceneActivity> controller : opened) {
            // The lifecycle steps run in their real order, which Robolectric's controller expects
            // for the activity to be torn down normally.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Returns the Communication that DriversSingleton holds for the application, so the tests use
     * the same instance as the screens.
     */
    private static Communication communication() {
        return DriversSingleton.getCommunication(RuntimeEnvironment.getApplication());
    }

    private List<Zone> logIn() {
        // The listener for ACTION_GOTO is registered before anything is sent, so the reply that
        // openEditor takes with next is not missed.
        standIn.listen(Communication.ACTION_GOTO);
        return standIn.logIn();
    }

    /** Long-press "edit scene" in the grid: live mode on the driver, then the editor as ActionReceiver opens it. */
    private ActivityController<EditableSceneActivity> openEditor(int zonePosition, Scene scene) {
        // Asks the driver for live mode. The GOTO broadcast that answers it carries the zone and
        // element positions the editor is launched with.
        communication().startSceneLivemode(scene, zonePosition);
        Intent go = standIn.next(Communication.ACTION_GOTO);
        // The driver must have accepted live mode. Without this check the test would go on with an
        // editor whose positions may be the -1 defaults.
        assertTrue(go.getBooleanExtra(Communication.EXTRA_IS_SUCCESS, false));
        // A bare activity plays the grid. Robolectric records the activity it starts instead of
        // running it, and getNextStartedActivity then hands that intent to a real
        // EditableSceneActivity.
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        EditableSceneActivity.launch(grid, go.getIntExtra(Communication.EXTRA_INT_ZONE_POSITION, -1),
                go.getIntExtra(Communication.EXTRA_INT_ELEMENT_POSITION, -1));
        ActivityController<EditableSceneActivity> controller =
                Robolectric.buildActivity(EditableSceneActivity.class, shadowOf(grid).getNextStartedActivity()).setup();
        opened.add(controller);
        // Runs the work the editor posted while being set up, such as loading and binding the
        // device rows, before the test looks at them.
        idle();
        return controller;
    }

    private static void idle() {
        // Robolectric's main looper does not run posted tasks on its own. idle runs everything
        // queued so far, and the helpers call it after each action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only rows the RecyclerView has laid out as children are searched. The label must match
     * exactly, and no match throws an AssertionError that names the label.
     */
    private static View deviceRow(Activity editor, String label) {
        RecyclerView devices = editor.findViewById(R.id.deviceRecyclerView);
        for (int i = 0; i < devices.getChildCount(); i++) {
            View row = devices.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.tv_device_label)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no device row " + label);
    }

    /** Taps a device row and returns the channel panel it opens. */
    private static DeviceChannelsFragment openPanel(Activity editor, String device) {
        deviceRow(editor, device).performClick();
        idle();
        // The channel panel is a child fragment of the "DeviceControl" dialog fragment, so it is
        // looked up in the dialog's child manager and not in the activity's.
        DialogFragment dialog = (DialogFragment) ((EditableSceneActivity) editor).getSupportFragmentManager()
                .findFragmentByTag("DeviceControl");
        return (DeviceChannelsFragment) dialog.getChildFragmentManager().findFragmentById(R.id.channels_fragment_container);
    }

    /** The channel row showing DMX address (0-based) in the panel. */
    private static View channelRow(DeviceChannelsFragment panel, int address) {
        RecyclerView channels = panel.requireView().findViewById(R.id.channelRecyclerView);
        // Addresses are 0-based while the row labels are 1-based and padded to three digits:
        // address 5 becomes "DMX006".
        String dmx = String.format("DMX%03d", address + 1);
        for (int i = 0; i < channels.getChildCount(); i++) {
            View row = channels.getChildAt(i);
            if (dmx.equals(((TextView) row.findViewById(R.id.tv_dmx_number)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no channel row " + dmx);
    }

    /** Touches a channel's slider at the given share of its height from the bottom. */
    private static void slide(DeviceChannelsFragment panel, int address, float fromBottom) {
        VerticalSeekBar slider = channelRow(panel, address).findViewById(R.id.slider);
        // Screen y grows downwards, so the share is measured from the top. fromBottom 1 gives y 0,
        // the top and maximum. 0.5 on a 200 px slider gives y 100.
        float y = slider.getHeight() * (1 - fromBottom);
        long now = SystemClock.uptimeMillis();
        // A single down and up at one point and time acts as a tap at that height. The x of 5 only
        // needs to be inside the slider.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
    }

    private static void pressBack(DeviceChannelsFragment panel) {
        DialogFragment dialog = (DialogFragment) panel.requireParentFragment();
        // Only an ACTION_UP back key is sent to the dialog window. This is the key the editor sees
        // when the user leaves the panel with back.
        dialog.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Clicks what shows label in the dialog fragment with this tag. */
    private static void click(FragmentManager fragments, String tag, String label) {
        Fragment dialog = fragments.findFragmentByTag(tag);
        // Fails with the tag as the message when no fragment with that tag is shown, instead of an
        // NPE on requireView.
        assertNotNull(tag, dialog);
        Screen.click(dialog.requireView(), label);
        idle();
    }

    /** The first Compose slider under node. */
    private static SemanticsNode slider(SemanticsNode node) {
        // A node that offers the SetProgress action counts as a slider.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetProgress())) {
            return node;
        }
        // The search is depth-first and checks a node before its children, so the first slider in
        // tree order is returned. It returns null when the subtree has none.
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = slider(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void editorShowsTheZonesDevicesWithTheDriversSceneValues() {
        Zone garden = logIn().get(0);
        // the stored scene: red strip at full with its dimmer, fountain at 128
        DMXValues.setArray(new int[DMXValues.getArray().length]);
        DMXValues.changeValueAtIndex(0, 255);
        DMXValues.changeValueAtIndex(3, 255);
        DMXValues.changeValueAtIndex(5, 128);
        communication().sendSaveScene(0);
        // Waits until the value is stored on the driver, then clears the local values again. The
        // editor can then only show these values if it reads them back from the driver.
        StandIn.await("scene stored", () -> standIn.controller.sceneArray(0)[5] == 128);
        DMXValues.setArray(new int[DMXValues.getArray().length]);

        EditableSceneActivity editor = openEditor(0, garden.getSceneAtIndex(0)).get();

        assertEquals("Evening", editor.toolbar.getTitle().toString());
        RecyclerView devices = editor.findViewById(R.id.deviceRecyclerView);
        // Four rows are expected, one for each device checked below.
        assertEquals(4, devices.getChildCount());
        View strip = deviceRow(editor, "RGB strip");
        // With red and its dimmer at 255 the colour tile is opaque pure red, 0xFFFF0000.
        assertEquals(0xFFFF0000, ((GradientDrawable) strip.findViewById(R.id.color_tile).getBackground()).getColor().getDefaultColor());
        // 128 of 255 is 50.2 percent, which the row shows as "50%".
        assertEquals("50%", ((TextView) deviceRow(editor, "Fountain").findViewById(R.id.status_text)).getText().toString());
        assertNotNull(deviceRow(editor, "Socket").findViewById(R.id.switch_toggle));
        assertNotNull(deviceRow(editor, "Audio").findViewById(R.id.media_title));
    }

    @Test
    public void movingAChannelSliderChangesThatChannelLive() {
        EditableSceneActivity editor = openEditor(0, logIn().get(0).getSceneAtIndex(0)).get();
        DeviceChannelsFragment panel = openPanel(editor, "RGB strip");

        // Channel 1 is the strip's green. Touching the top of the slider sets it to the maximum.
        slide(panel, 1, 1f);

        StandIn.await("green at full on the driver", () -> standIn.controller.liveArray()[1] == 255);
        assertEquals("100%", ((TextView) channelRow(panel, 1).findViewById(R.id.tv_slider_value)).getText().toString());
    }

    @Test
    public void aDoubleChannelsSummaryShowsItsSixteenBitValue() {
        Zone garden = logIn().get(0);
        // red as a 16-bit channel, green its low byte
        garden.getDevices().get(0).getChannels().get(0).setDouble(true);
        DeviceChannelsFragment panel = openPanel(openEditor(0, garden.getSceneAtIndex(0)).get(), "RGB strip");

        slide(panel, 0, 1f);

        // With the slider at its top, the 16-bit summary reads full.
        assertEquals("100%", ((TextView) channelRow(panel, 0).findViewById(R.id.tv_slider_double_value)).getText().toString());
    }

    @Test
    public void colourChosenInThePickerSetsRedGreenAndBlue() {
        EditableSceneActivity editor = openEditor(0, logIn().get(0).getSceneAtIndex(0)).get();
        DeviceChannelsFragment panel = openPanel(editor, "RGB strip");

        // The auto-mode button opens the colour picker as an AlertDialog, which ShadowDialog
        // reports as the latest dialog.
        panel.requireView().findViewById(R.id.customAutoMode).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) picker.findViewById(R.id.color_picker_view)).getChildAt(1)).setText("336699");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        StandIn.await("colour on the driver", () -> {
            int[] live = standIn.controller.liveArray();
            return live[0] == 0x33 && live[1] == 0x66 && live[2] == 0x99;
        });
        View tile = panel.requireView().findViewById(R.id.colorTileBackground);
        // After confirming, the panel's colour tile is visible.
        assertEquals(View.VISIBLE, tile.getVisibility());
    }

    @Test
    public void pastingCopiesOneDevicesValuesIntoAnother() {
        List<Zone> zones = logIn();
        ActivityController<EditableSceneActivity> garden = openEditor(0, zones.get(0).getSceneAtIndex(0));
        DeviceChannelsFragment strip = openPanel(garden.get(), "RGB strip");
        // The strip is set to red full, green untouched at 0 and blue at half, which reaches the
        // driver as 128.
        slide(strip, 0, 1f);
        slide(strip, 2, 0.5f);
        strip.requireView().findViewById(R.id.actionOpenButton).performClick();
        idle();
        click(garden.get().getSupportFragmentManager(), "ActionMenu", garden.get().getString(R.string.copy_single_device));
        // Closes the panel before leaving the garden editor.
        pressBack(strip);
        // The first editor is only paused and stopped, like an activity left behind, and it is
        // removed from opened. closeEditors then does not pause a controller that is already
        // stopped.
        garden.pause().stop();
        opened.remove(garden);

        // Zone 1's third scene is opened, where the fountain light sits at addresses 10 to 12.
        EditableSceneActivity terrace = openEditor(1, zones.get(1).getSceneAtIndex(2)).get();
        DeviceChannelsFragment light = openPanel(terrace, "Fountain light");
        light.requireView().findViewById(R.id.actionOpenButton).performClick();
        idle();
        // The merge entry writes the copied values into this device, so 255, 0 and 128 are
        // expected at its three channels.
        click(terrace.getSupportFragmentManager(), "ActionMenu", terrace.getString(R.string.merge_devices));

        StandIn.await("strip's values pasted into the fountain light", () -> {
            int[] live = standIn.controller.liveArray();
            return live[10] == 255 && live[11] == 0 && live[12] == 128;
        });
    }

    @Test
    public void masterChangedInTheMasterDialogReachesTheDriver() {
        EditableSceneActivity editor = openEditor(0, logIn().get(0).getSceneAtIndex(0)).get();

        // The master button shows the "TorsaNexDialog" fragment, whose view is a ComposeView.
        editor.findViewById(R.id.tvSubButtonCustomMaster).performClick();
        idle();
        ComposeView panel = (ComposeView) editor.getSupportFragmentManager().findFragmentByTag("TorsaNexDialog").requireView();
        // The ComposeView's first child is the Compose root. Its unmerged semantics tree exposes
        // the slider's own node, which the merged tree may fold into a parent.
        SemanticsNode master = slider(((RootForTest) panel.getChildAt(0)).getSemanticsOwner().getUnmergedRootSemanticsNode());
        AccessibilityAction<Function1<Float, Boolean>> setProgress = master.getConfig().get(SemanticsActions.INSTANCE.getSetProgress());
        // Invoking SetProgress with 128 moves the slider as the accessibility service would, with
        // no touch event.
        setProgress.getAction().invoke(128f);
        idle();

        StandIn.await("scene master on the driver", () -> standIn.controller.master(Controller.Kind.SCENE, 0) == 128);
    }

    @Test
    public void saveStoresTheSceneLeavingEndsLiveModeAndReopeningReadsItBack() {
        Zone garden = logIn().get(0);
        ActivityController<EditableSceneActivity> controller = openEditor(0, garden.getSceneAtIndex(0));
        DeviceChannelsFragment panel = openPanel(controller.get(), "RGB strip");
        // Blue, address 2, is set to full before saving.
        slide(panel, 2, 1f);
        pressBack(panel);

        // The save button finishes the editor at once, but the scene reaches the driver later, so
        // it is awaited.
        controller.get().findViewById(R.id.tvSubButtonCustomTorsaNex).performClick();
        assertTrue(controller.get().isFinishing());
        StandIn.await("scene stored", () -> standIn.controller.sceneArray(0)[2] == 255);
        // The editor is destroyed here and removed from opened so closeEditors does not destroy it
        // a second time. Live mode is then checked after destroy.
        controller.pause().stop().destroy();
        opened.remove(controller);
        StandIn.await("live mode off", () -> !standIn.controller.isLive());

        // Local values are cleared before reopening, so the slider's 255 can only come from the
        // scene stored on the driver.
        DMXValues.setArray(new int[DMXValues.getArray().length]);
        DeviceChannelsFragment again = openPanel(openEditor(0, garden.getSceneAtIndex(0)).get(), "RGB strip");
        assertEquals(255, ((VerticalSeekBar) channelRow(again, 2).findViewById(R.id.slider)).getProgress());
    }

    @Test
    public void backWithUnsavedChangesAsksAndSavesOnConfirm() {
        EditableSceneActivity editor = openEditor(0, logIn().get(0).getSceneAtIndex(0)).get();
        DeviceChannelsFragment panel = openPanel(editor, "RGB strip");
        slide(panel, 0, 1f);
        pressBack(panel);

        // With unsaved changes back does not finish. It shows the "SaveSceneConfirm" dialog
        // instead.
        editor.onBackPressed();
        idle();
        assertFalse(editor.isFinishing());

        // Confirming saves the scene and then finishes, which this test checks in that order.
        click(editor.getSupportFragmentManager(), "SaveSceneConfirm", editor.getString(R.string.app_ok));
        StandIn.await("scene stored", () -> standIn.controller.sceneArray(0)[0] == 255);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backWithoutChangesLeavesAtOnce() {
        EditableSceneActivity editor = openEditor(0, logIn().get(0).getSceneAtIndex(0)).get();
        // Without any change the editor finishes directly, and no confirm dialog is shown.
        editor.onBackPressed();
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cancelInThePanelPutsTheOpeningValuesBack() {
        EditableSceneActivity editor = openEditor(0, logIn().get(0).getSceneAtIndex(0)).get();
        DeviceChannelsFragment panel = openPanel(editor, "RGB strip");
        slide(panel, 0, 1f);
        // The change must reach the driver first; otherwise the later zero could just be the value
        // that was never changed.
        StandIn.await("red at full", () -> standIn.controller.liveArray()[0] == 255);

        panel.requireView().findViewById(R.id.customCancel).performClick();
        idle();

        // Cancel sends the values the panel had when it opened, here zero for red, and removes the
        // "DeviceControl" dialog.
        StandIn.await("red back at zero", () -> standIn.controller.liveArray()[0] == 0);
        assertEquals(null, editor.getSupportFragmentManager().findFragmentByTag("DeviceControl"));
    }

    @Test
    public void setAllToMaximumFromTheEditorMenuSendsEveryChannel() {
        EditableSceneActivity editor = openEditor(0, logIn().get(0).getSceneAtIndex(0)).get();
        editor.findViewById(R.id.actionOpenButton).performClick();
        idle();
        click(editor.getSupportFragmentManager(), "ActionMenu", editor.getString(R.string.action_set_all_max));

        // Zone 0's devices take addresses 0 to 9. All ten must reach 255, and the check returns
        // false as soon as one has not.
        StandIn.await("every channel of the zone at full", () -> {
            int[] live = standIn.controller.liveArray();
            for (int address = 0; address <= 9; address++) {
                if (live[address] != 255) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void checkedDevicesAreEditedTogether() {
        EditableSceneActivity editor = openEditor(0, logIn().get(0).getSceneAtIndex(0)).get();
        // A long click checks a device. The strip is row 0 and the fountain row 2.
        deviceRow(editor, "RGB strip").performLongClick();
        idle();
        deviceRow(editor, "Fountain").performLongClick();
        idle();
        // a checked device stays selected when its selection is updated again
        SceneEditFragment devices = (SceneEditFragment) editor.getSupportFragmentManager().findFragmentById(R.id.activity_scene_edit);
        // Calling updateSelection again for position 0 must leave it checked, so both positions
        // are still listed.
        DeviceAdapter.updateSelection(devices.adapter, 0);
        assertEquals(List.of(0, 2), devices.checkedPositions);
        editor.findViewById(R.id.actionOpenButton).performClick();
        idle();
        // The multi-device entry opens a single "DeviceControl" panel for all checked devices.
        click(editor.getSupportFragmentManager(), "ActionMenu", editor.getString(R.string.action_multidevice));
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("DeviceControl");
        DeviceChannelsFragment panel = (DeviceChannelsFragment) dialog.getChildFragmentManager()
                .findFragmentById(R.id.channels_fragment_container);

        // Address 5 is the fountain's channel, and it is changed from the shared panel.
        slide(panel, 5, 1f);

        StandIn.await("fountain at full", () -> standIn.controller.liveArray()[5] == 255);
        // The strip's address 0 is also listed, which shows the panel holds the channels of both
        // devices.
        assertNotNull(channelRow(panel, 0));
    }

    @Test
    public void lostSessionClosesTheEditor() {
        EditableSceneActivity editor = openEditor(0, logIn().get(0).getSceneAtIndex(0)).get();
        // After logout and one idle, the editor must already be finishing.
        communication().logout();
        idle();
        assertTrue(editor.isFinishing());
    }
}
