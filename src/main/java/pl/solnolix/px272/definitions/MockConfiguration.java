/*
 * Builds the offline configuration by parsing the bundled raw JSON resource into a User with Gson;
 * each call opens and parses the resource again.
 */
package pl.solnolix.px272.definitions;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import pl.solnolix.px272.MyApp;
import pl.solnolix.px272.R;

/**
 * The configuration shown offline, with no driver: read from res/raw/mock_configuration.json.
 */
public final class MockConfiguration {

    private MockConfiguration() {
    }

    public static User getConfiguration() {
        // Decodes as UTF-8 explicitly rather than the platform default; MyApp.instance must be set
        // before the first call.
        InputStreamReader reader = new InputStreamReader(
                MyApp.instance.getResources().openRawResource(R.raw.mock_configuration), StandardCharsets.UTF_8);
        return new Gson().fromJson(reader, User.class);
    }
}
