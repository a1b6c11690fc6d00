/*
 * A dialog that shows and changes the master level of one zone of the current driver's current
 * user. onCreateView loads the zone named by the zone_index argument, copies its master into
 * masterLevel and builds the Compose content. setMaster, which DialogKeyListener calls for volume
 * keys, updates masterLevel and the zone, and sends the zone when the driver is logged in. Unless
 * the dialog is opened from the action bar, a timer dismisses it through PingTask after three
 * seconds.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;

import java.util.Timer;

import app.compose.MasterDialogContent;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Zone;

public class MasterDialogFragment extends AppCompatDialogFragment {

    public Zone zone;
    /**
     * Stays -1 until onCreateView reads the argument.
     */
    public int zoneIndex = -1;
    /**
     * Non-null only when the dialog closes itself; onPause and PingTask both cancel it.
     */
    public Timer timer;
    public int masterLevel;
    public DialogInterface.OnDismissListener listener;

    @Override
    public final void onStart(){
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Set here because the Dialog exists by onStart; mode 0 makes the volume keys step the
            // master.
            dialog.setOnKeyListener(new DialogKeyListener(this,0));
        }
    }

    @Override
    public final void onPause() {
        // The self-closing dialog does not survive a pause: its timer is canceled and the dialog
        // is dismissed.
        if(timer != null){
            timer.cancel();
            dismiss();
        }
        super.onPause();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The listener is optional and runs after the framework's own dismiss handling.
        if(listener != null){
            listener.onDismiss(dialogInterface);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        zoneIndex = getArguments().getInt("zone_index");
        zone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zoneIndex);

        // Dismiss automatically unless opened from the action bar
        if(!getArguments().getBoolean("pl.solnolix.master.bool.fromactionBar")) {
            timer = new Timer();
            timer.schedule(new PingTask(0, this), 3000L);
        }

        masterLevel = zone.getMaster();

        ComposeView view = new ComposeView(requireContext());
        String title = getString(R.string.title_master)+" - "+zone.getLabel();
        ContentCallback levelCallback = new ContentCallback(this,1);
        TaskRunnable closeAction = new TaskRunnable(2,this);
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        MasterDialogContent content = new MasterDialogContent(title, masterLevel, levelCallback, closeAction);
        view.setContent((kotlin.jvm.functions.Function2) new ComposableLambdaImpl(-1095352368, true, content));
        return view;
    }
    public final void setMaster(int master){
        masterLevel = master;
        // Before onCreateView sets zone, only masterLevel changes and nothing is sent.
        if(zone != null) {
            zone.setMaster(master);
            if (DriversSingleton.getCurrentDriver().isLogged()) {
                DriversSingleton.getCommunication(getActivity().getApplicationContext()).sendMaster(zone);
            }
        }
    }
}
