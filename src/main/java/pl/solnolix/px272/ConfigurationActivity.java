package pl.solnolix.px272;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.remote.DriverListFragment;

/**
 * The launcher: the driver list (DriverListFragment) under a toolbar holding the title, the live
 * indicator and the add, search and Wi-Fi buttons. Started with the extra
 * pl.solnolix.272.session_lost when a session ended, which the list reads.
 */
public class ConfigurationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.configuration_container, new DriverListFragment())
                    .commit();
        }
    }
}
