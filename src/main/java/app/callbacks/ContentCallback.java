package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.colorpicker.dialog.AboutDialogFragment;
import app.colorpicker.dialog.ChoiceDialogFragment;
import app.colorpicker.dialog.LoginDialog;
import app.colorpicker.dialog.ScanDialog;
import app.ui.driver.InfoField;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;

/**
 * One one-argument callback of the Compose content for several small jobs, chosen by mode; owner
 * is the screen the job works on.
 */
public final class ContentCallback implements Function1<Object, Unit> {
    public final Object owner;
    public final int mode;

    public ContentCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (this.mode) {
            case 1:
                // The master slider moved: the zone master takes the new level.
                ((MasterDialogFragment) this.owner).setMaster((Integer) value);
                break;
            case 2: {
                // A link of the about page was tapped: it opens in the browser.
                AboutDialogFragment dialog = (AboutDialogFragment) this.owner;
                dialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((InfoField) value).value)));
                break;
            }
            case 3: {
                // A label of the choice dialog was picked: the dialog closes, then the listener
                // gets its index.
                ChoiceDialogFragment dialog = (ChoiceDialogFragment) this.owner;
                dialog.dismiss();
                if (dialog.listener != null) {
                    dialog.listener.onChoice((Integer) value);
                }
                break;
            }
            case 4: {
                // A driver found by the range scan was picked: it becomes the current driver and
                // the login dialog opens with its address as the host.
                ScanDialog dialog = (ScanDialog) this.owner;
                Driver driver = (Driver) value;
                DriversSingleton.getInstance().setCurrentDriver(driver);
                Bundle args = new Bundle();
                args.putBoolean("key_outside_login", true);
                args.putString("key_prefilled_host", driver.getStringIpAddress());
                LoginDialog loginDialog = new LoginDialog();
                loginDialog.setArguments(args);
                loginDialog.show(dialog.getParentFragmentManager(), "LoginDialog");
                dialog.dismiss();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
