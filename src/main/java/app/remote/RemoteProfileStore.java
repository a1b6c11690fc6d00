/*
 * Keeps the remote driver profiles as one JSON array in the app's private shared preferences, read
 * and written whole with Gson. Every lookup and update loads the full list, changes it in memory
 * and writes it back, so whichever list is saved last replaces what was stored. When no list has
 * been stored yet, the first load builds one from the legacy single-host keys and saves it.
 */
package app.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.RemoteDriverProfile;

public final class RemoteProfileStore {

	private static final String KEY_PROFILES_JSON     = "key_remote_driver_profiles_json";

	/**
	 * Public so that callers can edit keys outside the profile list, such as per-profile passwords
	 * and the last logged-in profile id.
	 */
	public final SharedPreferences preferences;
	public final Gson gson = new Gson();

	public RemoteProfileStore(Context context) {
		this.preferences = context.getSharedPreferences(
				context.getString(R.string.share_pref_config),
				Context.MODE_PRIVATE);
	}

	/** Returns all remote profiles. Migrates legacy single-host config if needed. */
	public final ArrayList<RemoteDriverProfile> loadProfiles() {
		String json = preferences.getString(KEY_PROFILES_JSON, null);
		if (json != null) {
			RemoteDriverProfile[] profiles = gson.fromJson(json, RemoteDriverProfile[].class);
			ArrayList<RemoteDriverProfile> result = new ArrayList<>();
			// Gson returns null for stored JSON such as null, which here yields an empty list.
			if (profiles != null) {
				for (RemoteDriverProfile p : profiles) {
					result.add(p);
				}
			}
			return result;
		}

		// Reached only when the JSON key is absent. Saving even an empty list writes [], so later
		// loads take the JSON path and migration runs at most once.
		ArrayList<RemoteDriverProfile> migrated = new ArrayList<>();
		String legacyHost = preferences.getString("host", null);
		if (legacyHost != null && !legacyHost.isEmpty()) {
			// The port falls back to 50002 when none was stored, while the login may stay null.
			String legacyPort     = preferences.getString("port", "50002");
			String legacyLogin    = preferences.getString("KEY_EDIT_TEXT_REMOTE_USERNAME", null);
			// The migrated profile gets the fixed id legacy, and the host string fills two of the
			// constructor's arguments.
			migrated.add(new RemoteDriverProfile("legacy", legacyHost, legacyHost, legacyPort, legacyLogin));
		}

		saveProfiles(migrated);
		return migrated;
	}

	/** Returns the profile with the given id, or null if not found. */
	public final RemoteDriverProfile findProfile(String id) {

		ArrayList<RemoteDriverProfile> profiles = loadProfiles();
		for (RemoteDriverProfile p : profiles) {
			// The first match wins. Each stored profile must have a non-null id, and a null
			// argument matches nothing.
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** Saves the given profile list to SharedPreferences. */
	public final void saveProfiles(ArrayList<RemoteDriverProfile> profiles) {

		preferences.edit()
			.putString(KEY_PROFILES_JSON, gson.toJson(profiles))
			.apply();
	}

	/** Saves credentials for a given profile index. */
	public final void saveCredentials(int index, String username, String password) {
		// Credentials go to index-suffixed keys outside the profile JSON; index 2 writes
		// KEY_EDIT_TEXT_USERNAME2 and KEY_EDIT_TEXT_PASSWORD2.
		preferences.edit()
			.putString("KEY_EDIT_TEXT_USERNAME" + index, username)
			.putString("KEY_EDIT_TEXT_PASSWORD" + index, password)
			.apply();
	}

	/**
	 * Update an existing profile (matched by id) or add it if missing.
	 */
	public final void updateProfile(RemoteDriverProfile updated) {

		ArrayList<RemoteDriverProfile> profiles = loadProfiles();
		// The first profile with a matching id is replaced in place, keeping its position;
		// otherwise the profile is appended at the end.
		for (int i = 0; i < profiles.size(); i++) {
			if (profiles.get(i).id.equals(updated.id)) {
				profiles.set(i, updated);
				saveProfiles(profiles);
				return;
			}
		}
		profiles.add(updated);
		saveProfiles(profiles);
	}

}
