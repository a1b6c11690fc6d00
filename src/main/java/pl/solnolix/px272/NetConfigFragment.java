/*
 * Lets the user view and edit a driver's label and static network settings, then confirm the save
 * with an admin password. onCreateView looks the driver up in DriversSingleton by the serial
 * passed in the arguments. It fills the fields from the driver's static IP, mask and gateway and
 * from its mode. The save menu item opens a password dialog, and its Save button starts
 * SaveProgressTask. That task shows a progress dialog for five seconds and then returns to the
 * previous screen by popping the back stack.
 */
package pl.solnolix.px272;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;

public class NetConfigFragment extends Fragment {

    public final static String KEY_DRIVER_SERIAL = "key.driver.number";

    Driver driver;

    EditText driverLabel;
    EditText ip;
    EditText mask;
    EditText gateway;
    EditText pass;
    CheckBox dhcpCB;

    public class SaveProgressTask extends AsyncTask<String, Integer, Void> {

        /**
         * Taken from DriversSingleton.getCurrentDriver() when the task is created, not from the
         * fragment's driver field.
         */
        Driver driver = DriversSingleton.getCurrentDriver();
        ProgressDialog progressDialog;

        public SaveProgressTask() {
        }


        @Override
        protected Void doInBackground(String... strings) {
            try {
                // keeps the progress dialog on screen for 5 seconds
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Indeterminate dialog, shown on the UI thread before doInBackground starts; its title
            // and message come from the activity's string resources.
            progressDialog = ProgressDialog.show(getActivity(), getActivity().getString(R.string.refresh), getActivity().getString(R.string.please_wait), true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The screen may have been left or rotated during the wait; then there is nothing to close.
            if (getActivity() == null)
                return;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Pops this fragment off the back stack, returning to the screen that opened it.
            getActivity().getSupportFragmentManager().popBackStack();
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_net_config, container, false);
        // Expects arguments holding KEY_DRIVER_SERIAL; if the key is missing, getInt gives 0.
        int driverNumber = getArguments().getInt(KEY_DRIVER_SERIAL);
        driver = DriversSingleton.getInstance().getDriver(driverNumber);
        // For an unknown serial the user gets a toast and the back stack is popped. The view is
        // returned with its fields unset, so the code below never runs with a null driver.
        if (driver == null) {
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            getActivity().getSupportFragmentManager().popBackStack();
            return view;
        }
        driverLabel = view.findViewById(R.id.driver_label_edit);
        ip = view.findViewById(R.id.put_ip);
        mask = view.findViewById(R.id.put_mask);
        gateway = view.findViewById(R.id.put_gateway);
        dhcpCB = view.findViewById(R.id.check_box_dhcp);
        ((ConfigurationActivity) getActivity()).getSupportActionBar().setTitle(driver.getLabel());





        driverLabel.setText(driver.getLabel());
        ip.setText(driver.getStringAddress(driver.getStaticIp()));
        mask.setText(driver.getStaticMask());
        gateway.setText(driver.getStringAddress(driver.getStaticGateway()));
        // The box is checked when the driver is not in static mode, so it shows DHCP as on.
        dhcpCB.setChecked(!driver.isInStaticMode());

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            showSaveDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Greys out the ip, mask and gateway fields and stops them taking focus; only ip is also
     * disabled.
     */
    public void setEditTextDisabled() {
        ip.setTextColor(Color.GRAY);
        ip.setFocusable(false);
        ip.setEnabled(false);
        mask.setTextColor(Color.GRAY);
        mask.setFocusable(false);
        gateway.setTextColor(Color.GRAY);
        gateway.setFocusable(false);
    }

    public void setEditTextEnabled() {
        ip.setEnabled(true);
        ip.setTextColor(Color.WHITE);
        // setFocusable(false) also clears focusable-in-touch-mode, so that flag is set again here
        // to let taps focus the field.
        ip.setFocusableInTouchMode(true);
        ip.setFocusable(true);
        mask.setTextColor(Color.WHITE);
        mask.setFocusableInTouchMode(true);
        mask.setFocusable(true);
        gateway.setTextColor(Color.WHITE);
        gateway.setFocusableInTouchMode(true);
        gateway.setFocusable(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        final EditText input = new EditText(getActivity());
        builder.setView(input);
        // Masks the typed text, and the length filter stops input at 16 characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        builder.setTitle(getString(R.string.admin_password));
        builder.setMessage(getString(R.string.put_pass));

        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed password is handed to the task as its only parameter.
                new SaveProgressTask().execute(input.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private int getDHCPValue(CheckBox checkBox) {
        return 0;
    }


}
