/*
 * Shows a login dialog built from the dialog_login layout and pre-filled with saved credentials
 * from LoginPreferences. The outside-login flag, stored in the arguments by newInstance and read
 * in onCreate, picks between two flows, so onCreate must run before onCreateDialog. In remote mode
 * the dialog shows host and port fields and stores them in shared preferences. It then resolves
 * the host and logs in on a background thread, and an unknown host is reported through an EventBus
 * toast event. In local mode it saves credentials under the current driver's serial number and,
 * when remember is ticked, stores autologin data before logging in. Cancel clears the current
 * driver.
 */
package pl.solnolix.px272.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import pl.solnolix.px272.EventShowToast;
import pl.solnolix.px272.LoginPreferences;
import pl.solnolix.px272.MyApp;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.network.Utils;

public class LoginDialog extends DialogFragment {

    /**
     * Opened in onCreate under the preferences_autologin name; it holds the host, port, autologin
     * flag, username, driver serial and the encoded password entry.
     */
    private SharedPreferences sharedPreferences;
    private LoginPreferences loginPreferences;
    private static final String KEY_IS_OUTSIDE_LOGIN = "key_outside_login";
    private boolean isOutsideLogin;

    /**
     * The flag travels in the arguments bundle rather than a field, so a fragment recreated by the
     * system still knows which mode it is in.
     */
    public static LoginDialog newInstance(boolean outsideLogin){
        Bundle args = new Bundle( );
        args.putBoolean(KEY_IS_OUTSIDE_LOGIN, outsideLogin);
        LoginDialog fragment = new LoginDialog( );
        fragment.setArguments( args );

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = getActivity().getSharedPreferences( getString( R.string.preferences_autologin), 0 );
        loginPreferences = new LoginPreferences( getActivity().getApplication( ));
        // Without arguments, isOutsideLogin keeps its default of false, which means local login.
        if( getArguments( ) != null ){
            isOutsideLogin = getArguments( ).getBoolean( KEY_IS_OUTSIDE_LOGIN, false );
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DriversSingleton driversSingleton = DriversSingleton.getInstance( );
        View v = getActivity( ).getLayoutInflater( ).inflate( R.layout.dialog_login, null );
        EditText usernameET = v.findViewById( R.id.userName );
        EditText passwordET = v.findViewById( R.id.password );
        CheckBox checkBox = v.findViewById( R.id.checkbox_remember_pass );
        EditText hostNameET = v.findViewById( R.id.et_host_name );
        EditText portNumberET = v.findViewById( R.id.et_port_number );

        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );

        String previousUsername, previousPassword;
        // Remote credentials are stored without a key, while local ones are keyed by the current
        // driver's serial, so local mode needs a current driver set before the dialog is shown.
        if( isOutsideLogin ){
            previousUsername = loginPreferences.getRemoteEditTextUsername( );
            previousPassword = loginPreferences.getRemoteEditTextPassword( );
        }else{
            previousUsername = loginPreferences.getEditTextUsername( DriversSingleton.getCurrentDriver( ).getSerialNumber( ));
            previousPassword = loginPreferences.getEditTextPassword( DriversSingleton.getCurrentDriver( ).getSerialNumber( ));
        }

        usernameET.setText( previousUsername );
        passwordET.setText( previousPassword );

        builder.setView( v );
        if( isOutsideLogin ){
            v.findViewById( R.id.layout_remote_login ).setVisibility( View.VISIBLE );
            // The remember option is hidden and forced off in remote mode, so remote logins never
            // set autologin.
            checkBox.setChecked( false );
            checkBox.setVisibility( View.GONE );

            String previousHostName = sharedPreferences.getString( "host", null );
            // The port falls back to "50002" when none is saved, and the host to null, which
            // setText shows as an empty field.
            String previousPortNumber = sharedPreferences.getString( "port", "50002" );

            hostNameET.setText( previousHostName );
            portNumberET.setText( previousPortNumber );

        }
        builder.setTitle( getString( R.string.login_title ) );
        builder.setPositiveButton( getString( R.string.login ), (dialog, which) -> {
            if( isOutsideLogin ){
                final String host = hostNameET.getText( ).toString( );
                final String port = portNumberET.getText( ).toString( );
                // Host, port and credentials are saved before the emptiness check, so the typed
                // values come back next time even when the login is refused here.
                SharedPreferences.Editor editor = sharedPreferences.edit( );
                editor.putString( "host", host );
                editor.putString( "port", port );
                editor.apply( );
                Log.d( "LOGIN", "host " + host );
                loginPreferences.saveRemoteUsernamePassword( usernameET.getText( ).toString( ), passwordET.getText( ).toString( ) );
                if( host.isEmpty( ) || port.isEmpty( )){
                    Toast.makeText( getActivity( ), getString( R.string.emptyFields ), Toast.LENGTH_SHORT ).show( );
                    return;
                }
                // InetAddress.getByName may do a DNS lookup, which Android forbids on the main
                // thread, so resolving and logging in run on a new thread.
                new Thread( () -> {
                    try {
                        Driver driver = DriversSingleton.getCurrentDriver();
                        // If no current driver exists, the thread posts a login error toast and
                        // dismisses the dialog on the main looper, then stops.
                        if( driver == null ) {
                            // toast and dismiss must run on the main thread
                            new Handler( Looper.getMainLooper( )).post( () -> {
                                Toast.makeText(MyApp.instance, R.string.login_error, Toast.LENGTH_SHORT).show();
                                dismiss();
                            } );
                            return;
                        }
                        driver.setIpAddress( InetAddress.getByName( host ));
                        // The port text is parsed to an int and passed to getCommunication; this
                        // login call passes false for remember and true as its fourth flag.
                        DriversSingleton.getCommunication( MyApp.instance, Integer.parseInt( port ))
                                .login( usernameET.getText( ).toString( ), passwordET.getText( ).toString( ), false, true );
                    } catch (UnknownHostException e) {
                        e.printStackTrace( );
                        // The unknown-host message is sent as an EventShowToast after a 1000 ms
                        // delay, and timer.cancel inside run ends the timer's thread after this
                        // single run.
                        Timer timer = new Timer( );
                        timer.schedule( new TimerTask( ) {
                            @Override
                            public void run() {
                                EventShowToast eventShowToast = new EventShowToast( );
                                eventShowToast.toastMessage = MyApp.instance.getString( R.string.unknown_host );
                                EventBus.getDefault( ).post( eventShowToast );
                                timer.cancel( );
                            }
                        }, 1000);
                        return;
                    }
                } ).start( );
            }else {
                // The local branch always saves the typed credentials under the current driver's
                // serial, whatever the checkbox state.
                SharedPreferences.Editor editor = sharedPreferences.edit( );
                loginPreferences.saveUsernamePassword(DriversSingleton.getCurrentDriver().getSerialNumber(),
                        usernameET.getText().toString(), passwordET.getText().toString());
                // jesli zaznaczono rememberMe
                if (checkBox.isChecked()) {
                    editor.putBoolean( getString( R.string.key_preferences_autologin ), true );
                    editor.putString( getString( R.string.key_prefrences_username ), usernameET.getText( ).toString( ) );
                    editor.putInt(getString(R.string.key_preferences_driver_serial), DriversSingleton.getCurrentDriver().getSerialNumber());
                    // The entry's key is the username text itself, and its value is the Base64
                    // text, without line breaks (NO_WRAP), of Utils.getMD5 applied to the
                    // password.
                    editor.putString( usernameET.getText( ).toString( ), Base64.encodeToString(
                            Utils.getMD5( passwordET.getText( ).toString( )), Base64.NO_WRAP ));

                } else {
                    // checkbox niezaznaczony
                    editor.putBoolean( getString( R.string.key_preferences_autologin ), false );

                }
                editor.apply();
                // The checkbox state is passed on as the remember flag of the login call.
                DriversSingleton.getCommunication(getActivity().getApplicationContext())
                        .login(usernameET.getText().toString(), passwordET.getText().toString(), checkBox.isChecked());
            }
        })

                // ____________________________________________________________________
                // BUTTON CANCEL
                .setNegativeButton( getString( R.string.cancel ), new DialogInterface.OnClickListener( ) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancelling clears the current driver held by DriversSingleton.
                        driversSingleton.setCurrentDriver( null );
                    }
                } );
        return builder.create();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
