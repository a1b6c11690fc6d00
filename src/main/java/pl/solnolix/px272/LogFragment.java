/*
 * Shows the log lines held by DriversSingleton in a text view and appends new entries as local
 * broadcasts announce them. The view is filled with the whole list when it is created. While the
 * fragment is resumed, a RefreshLogReceiver listens for ACTION_REFRESH_LOG and appends the entry
 * at the index the broadcast carries.
 */
package pl.solnolix.px272;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.solnolix.px272.definitions.DriversSingleton;

public class LogFragment extends Fragment {

    public static final String EXTRA_INDEX_OF_CURRENT_LOG = "pl.solnolix.px272.index_of_log";
    public static final String ACTION_REFRESH_LOG = "pl.solnolix.px272.refresh_log";
    private TextView logTv;

    private RefreshLogReceiver logReceiver;
    private FloatingActionButton deleteFab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_log, container, false);
        logTv = v.findViewById(R.id.tv_log);
        deleteFab = v.findViewById(R.id.fab_delete);
        logTv.setText("");
        for (int i = 0; i < DriversSingleton.getInstance().getLogList().size(); i++) {
            logTv.append(DriversSingleton.getInstance().getLogList().get(i) + "\n");
        }
        deleteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the text view; the entries in DriversSingleton stay and are shown
                // again when the view is recreated.
                logTv.setText("");
            }
        });

        // Created here, before onResume registers it. It is removed in onPause, so broadcasts sent
        // while the fragment is paused never reach this view.
        logReceiver = new RefreshLogReceiver();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(ACTION_REFRESH_LOG);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(logReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(logReceiver);
    }

    public class RefreshLogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_REFRESH_LOG)) {
                // -1 is the default when the extra is missing and marks the broadcast as unusable.
                final int index = intent.getIntExtra(EXTRA_INDEX_OF_CURRENT_LOG, -1);
                if(index != -1) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            logTv.append(index + ": " + DriversSingleton.getInstance().getLogList().get(index) + "\n");
                            // Once more than 165 lines are shown, all text is cleared, including
                            // the line just appended.
                            if(logTv.getLineCount() > 165) logTv.setText("");
                        }
                    },200);
                }else{
                    logTv.append("\nWrong index sent by broadcast");
                }
            }else{
                Log.e(this.getClass().getName(), "Wrong broadcast action, check if proper action is registered");
            }
        }
    }
}
