package app.callbacks;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.channel.ui.DeviceChannelsFragment;
import app.channel.ui.SceneDialogFragment;
import pl.solnolix.px272.R;

/**
 * Key listener of the master dialog (mode 0: volume keys change the master) and the scene dialog
 * (other modes: back key closes it).
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final int mode;
    public final DialogFragment target;

    public DialogKeyListener(final DialogFragment target, final int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        switch (mode) {
            case 0: {
                MasterDialogFragment masterDialog = (MasterDialogFragment) this.target;
                if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && event.getAction() != KeyEvent.ACTION_DOWN) {
                    // Only the press moves the master; its release is consumed with it.
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    // Each volume key press moves the master by 5 and stays within 0..255. For
                    // example, 253 goes up to 255 and 3 goes down to 0.
                    masterDialog.setMaster(Math.min(255, masterDialog.masterLevel + 5));
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    masterDialog.setMaster(Math.max(0, masterDialog.masterLevel - 5));
                } else {
                    // Returning false leaves all other keys to the dialog's default handling.
                    return false;
                }
                return true;
            }
            default: {
                SceneDialogFragment sceneDialog = (SceneDialogFragment) this.target;
                // Only the release is handled, so one press acts once; the matching down event
                // returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Fragment channels = sceneDialog.getChildFragmentManager().findFragmentById(R.id.channels_fragment_container);
                    // A DeviceChannelsFragment in the container gets the back press first. Back is
                    // consumed whatever fragment is there.
                    if (channels instanceof DeviceChannelsFragment) {
                        ((DeviceChannelsFragment) channels).onBackPressed();
                    }
                    sceneDialog.dismiss();
                    return true;
                }
                return false;
            }
        }
    }
}
