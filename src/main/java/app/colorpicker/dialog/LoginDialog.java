/*
 * Shows a title-less Compose login form in a dialog fragment, either for the current driver or for
 * a remote host profile, as chosen by the outsideLogin argument. onCreate reads the fragment
 * arguments and opens the preferences and the profile store. onCreateView then prefills a fresh
 * LoginFormState from a stored remote profile, from credentials saved under the driver's serial
 * number, or leaves it blank. It hands that state, the localized labels and three actions to the
 * form content, and the actions read and write the same state. registerReceiver attaches a local
 * broadcast receiver at most once per view, and onDestroyView removes it.
 */
package app.colorpicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import actions.ValueTask;

import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.RemoteDriverProfile;

import receivers.LoginBroadcastReceiver;

import app.remote.RemoteProfileStore;

import state.LoginFormState;

import app.ui.driver.FormFieldContent;

import kotlin.jvm.functions.Function2;

public class LoginDialog extends DialogFragment {
    /**
     * Created in onCreate from the application; onCreateView and the login actions read its
     * preferences and remote profiles.
     */
    public RemoteProfileStore profileStore;
    public SharedPreferences prefs;
    /**
     * Non-null only while registered with the local broadcast manager; registerReceiver and
     * onDestroyView test it so registration and unregistration each happen once.
     */
    public LoginBroadcastReceiver receiver;
    /**
     * Id of the remote profile being edited; null means a new profile, and the remote submit
     * assigns a random UUID and stores it back here.
     */
    public String remoteProfileId;
    /**
     * Recreated on every onCreateView, so values typed into an earlier view are dropped when the
     * view is rebuilt.
     */
    public LoginFormState loginState;
    /**
     * True selects the remote flow: onCreateView fills host, port and label, and the submit saves
     * a profile and connects on a background thread.
     */
    public boolean outsideLogin;
    /**
     * Host passed by the caller; used when no stored profile matches, and its presence also
     * enables the default login option in remote mode.
     */
    public String prefilledHost;

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window exists only once the dialog has been created, so both the dialog and its
            // window are checked before styling.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // keep the keyboard visible and resize the window for it
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    public final void registerReceiver() {
        // Skips a second registration while a receiver is active; onDestroyView clears the field
        // so a later view can register again.
        if (this.receiver != null) {
            return;
        }
        this.receiver = new LoginBroadcastReceiver(1, this);
        // Registered with the application context's local broadcast manager for a single action,
        // so only in-app broadcasts with that action reach it.
        LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).registerReceiver(this.receiver, new IntentFilter("pl.solnolix.272.login"));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
        // Private preferences file named by a string resource; the submit action writes host, port
        // and autologin entries into it.
        this.prefs = getActivity().getSharedPreferences(getString(2131820870), Context.MODE_PRIVATE);
        this.profileStore = new RemoteProfileStore(getActivity().getApplication());
        Bundle bundle2 = getArguments();
        // Without arguments the dialog stays in driver mode, with no profile id and no prefilled
        // host.
        if (bundle2 != null) {
            this.outsideLogin = bundle2.getBoolean("key_outside_login", false);
            this.remoteProfileId = bundle2.getString("key_remote_profile_id", null);
            this.prefilledHost = bundle2.getString("key_prefilled_host", null);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        DriversSingleton driversSingleton = DriversSingleton.getInstance();
        this.loginState = new LoginFormState();
        String username = null;
        // A stored profile is looked up only in remote mode with an id; in driver mode any id is
        // ignored.
        RemoteDriverProfile profile = (!this.outsideLogin || this.remoteProfileId == null) ? null : this.profileStore.findProfile(this.remoteProfileId);
        String remoteLastPassword;
        // A found profile gives its username and any password saved under its id; remote mode
        // without a profile starts blank; driver mode reads both values saved under the current
        // driver's serial, which requires a current driver.
        if (profile != null) {
            username = profile.username;
            remoteLastPassword = this.profileStore.preferences.getString("remote_profile_pw_" + profile.id, null);
        } else if (this.outsideLogin) {
            remoteLastPassword = null;
        } else {
            username = this.profileStore.preferences.getString("KEY_EDIT_TEXT_USERNAME" + DriversSingleton.getCurrentDriver().getSerialNumber(), null);
            remoteLastPassword = this.profileStore.preferences.getString("KEY_EDIT_TEXT_PASSWORD" + DriversSingleton.getCurrentDriver().getSerialNumber(), null);
        }
        this.loginState.usernameState.setValue(username != null ? username : "");
        this.loginState.passwordState.setValue(remoteLastPassword != null ? remoteLastPassword : "");
        // Remember starts checked unless an empty password was saved: null (nothing stored) gives
        // true, "" gives false, "abc" gives true.
        this.loginState.rememberState.setValue(remoteLastPassword == null || !remoteLastPassword.isEmpty());
        this.loginState.autoLoginState.setValue(this.profileStore.preferences.getBoolean("pxm.preferences.autologin", false));
        Log.d("AUTOLOGIN_DEBUG", "onCreateView: serial=" + (DriversSingleton.getCurrentDriver() == null ? "null" : Integer.valueOf(DriversSingleton.getCurrentDriver().getSerialNumber())) + " user=" + username + " pass=" + (remoteLastPassword == null ? "null" : remoteLastPassword.isEmpty() ? "empty" : "saved(" + remoteLastPassword.length() + ")") + " remember=" + this.loginState.isRemember() + " autoLogin=" + this.loginState.isAutoLogin());
        if (this.outsideLogin) {
            // A profile supplies host and port; otherwise the passed host and port 50002 are used,
            // and any null becomes an empty string.
            String host = profile != null ? profile.host : this.prefilledHost;
            String port = profile != null ? profile.port : "50002";
            if (host == null) {
                host = "";
            }
            this.loginState.hostState.setValue(host);
            if (port == null) {
                port = "";
            }
            this.loginState.portState.setValue(port);
            String customLabel = profile != null ? profile.customLabel : null;
            this.loginState.customLabelState.setValue(customLabel != null ? customLabel : "");
        }
        ComposeView composeView = new ComposeView(requireContext());
        // Default login is offered in driver mode, and in remote mode only when a host was passed
        // in.
        boolean showDefaultLogin = !this.outsideLogin || this.prefilledHost != null;
        String title = getString(2131820682);
        String usernamePrompt = getString(2131820940);
        String passwordPrompt = getString(2131820859);
        String defaultLoginLabel = getString(2131820661);
        String rememberPasswordLabel = getString(2131820877);
        String autoLoginLabel = getString(2131820598);
        String hostLabel = getString(2131820668);
        String portLabel = getString(2131820867);
        String customLabelLabel = getString(2131820879);
        String customLabelHint = getString(2131820878);
        String cancelButtonLabel = getString(2131820619);
        String loginLabel = getString(2131820679);
        // Both runnables act on this dialog's loginState; mode 0 is the default-login action and
        // mode 1 the submit.
        LoginRunnable defaultLoginAction = new LoginRunnable(this, 0);
        ValueTask cancelAction = new ValueTask(this, 4, driversSingleton);
        LoginRunnable loginAction = new LoginRunnable(this, 1);
        // Ties disposal of the composition to the destruction of the view tree's lifecycle, so it
        // ends with the fragment's view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        FormFieldContent formFieldContent = new FormFieldContent(this.loginState, this.outsideLogin, showDefaultLogin, title, usernamePrompt, passwordPrompt, defaultLoginLabel, rememberPasswordLabel, autoLoginLabel, hostLabel, portLabel, customLabelLabel, customLabelHint, cancelButtonLabel, loginLabel, defaultLoginAction, cancelAction, loginAction);
        composeView.setContent((Function2) new ComposableLambdaImpl(988629844, true, formFieldContent));
        return composeView;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The receiver is dropped with the view, and the field is cleared so registerReceiver can
        // attach a new one for the next view.
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }
}
