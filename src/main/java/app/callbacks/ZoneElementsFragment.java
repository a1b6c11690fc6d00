package app.callbacks;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.Movie;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.TimeEvent;
import pl.solnolix.px272.definitions.User;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.remote_activity.ChannelItemTouchHelperCallback;
import pl.solnolix.px272.remote_activity.RemoteActivity;

/**
 * Shows the elements of one zone in a grid.
 */
public class ZoneElementsFragment extends Fragment {
    public Zone zone;
    public int zonePosition;
    public ArrayList<Element> elements;
    public long lastSyncTime = 0L;
    
    /**
     * Only scenes, programs and movies can be editable, and never while edit mode is on. A scene
     * counts only through its master flag; a program or movie counts through either its master or
     * its speed flag.
     */
    public static boolean canEditElement(Element currentElement) {
        // Only allow single element editing when NOT in edit mode
        if (!DriversSingleton.getInstance().isEditMode()) {
            // Scene
            if (currentElement instanceof Scene) {
                return ((Scene) currentElement).isMasterEditable();
            }
            // Program
            else if (currentElement instanceof Program) {
                return ((Program) currentElement).isMasterEditable() || ((Program) currentElement).isSpeedEditable();
            }
            // Movie
            else if (currentElement instanceof Movie) {
                return ((Movie) currentElement).isMasterEditable() || ((Movie) currentElement).isSpeedEditable();
            }
        }
        return false;
    }
    
    /**
     * For a scene this and canEditSpeed are never both true, because canEditSpeed requires the
     * master flag to be off.
     */
    public static boolean canEditMaster(Element currentElement) {
        // Only allow master editing for scenes when NOT in edit mode
        if (currentElement instanceof Scene) {
            if (!DriversSingleton.getInstance().isEditMode()) {
                return ((Scene) currentElement).isSceneEditable() && ((Scene) currentElement).isMasterEditable() && DriversSingleton.getCurrentDriver().getCurrentUser().hasPermissionToEdit();
            }
        }
        return false;
    }
    
    /**
     * Speed editing for a scene is offered only when master editing is not, and it needs both
     * scene editability and the user's edit permission.
     */
    public static boolean canEditSpeed(Element currentElement) {
        // Only allow speed editing for scenes when NOT in edit mode
        if (currentElement instanceof Scene) {
            if (!DriversSingleton.getInstance().isEditMode()) {
                return DriversSingleton.getCurrentDriver().getCurrentUser().hasPermissionToEdit() && ((Scene) currentElement).isSceneEditable() && !((Scene) currentElement).isMasterEditable();
            }
        }
        return false;
    }
    
    public final ActionReceiver gotoReceiver = new ActionReceiver(this,1);
    
    public final ActionReceiver editModeReceiver = new ActionReceiver(this,0);
    public final ActionReceiver timeEventReceiver = new ActionReceiver(this,2);

    public RecyclerView recyclerView;
    public ElementsAdapter elementsAdapter;
    public GridLayoutManager gridLayoutManager;

    /**
     * -1 means no position is waiting. Any other value is one adapter index, refreshed once in onResume()
     * and then reset.
     */
    public int pendingPosition = -1;
    public final HashSet pendingUpdates = new HashSet<>();

    public final MultiTaskRunnable statusRefresh = new MultiTaskRunnable(0, this);

    @Override
    public final void onPause() {
        // Unregisters the same three receiver instances that onResume() registers, so these calls
        // must stay in step with the registrations there.
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(gotoReceiver);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(editModeReceiver);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(timeEventReceiver);

        if(recyclerView != null){
            recyclerView.removeCallbacks(statusRefresh);
        }
        // Clear pending updates
        pendingUpdates.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        // Register broadcast receivers
        IntentFilter filter = new IntentFilter("pl.solnolix.272.goto");
        // Each action gets its own receiver instance, so each one can be unregistered on its own.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(gotoReceiver, filter);
    
        IntentFilter editModeFilter = new IntentFilter("pl.solnolix.272.action_edit_mode_changed");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(editModeReceiver, editModeFilter);
        
        IntentFilter timeEventFilter = new IntentFilter("pl.solnolix.272.action_time_event_updated");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(timeEventReceiver, timeEventFilter);

        // Throttle sync to every 3 seconds
        long currentTime = System.currentTimeMillis();
        // lastSyncTime starts at 0, so the first pass after login always syncs. Later passes sync
        // only when more than 3000 ms have passed; for example, 2500 ms after the last sync
        // nothing is sent.
        if (elements != null && DriversSingleton.getCurrentDriver().isLogged() && (currentTime - lastSyncTime) > 3000L) {
            lastSyncTime = currentTime;
            // Uses the same per-type test as canEditElement but ignores edit mode. Only the
            // elements that pass get their master requested for this zone.
            for(Element currentElement: elements){
                boolean masterEditable;
                if (currentElement instanceof Scene) {
                    masterEditable = ((Scene) currentElement).isMasterEditable();
                } else if (currentElement instanceof Program) {
                    masterEditable = ((Program) currentElement).isMasterEditable() || ((Program) currentElement).isSpeedEditable();
                } else if (currentElement instanceof Movie) {
                    masterEditable = ((Movie) currentElement).isMasterEditable() || ((Movie) currentElement).isSpeedEditable();
                } else {
                    masterEditable = false;
                }
                if (masterEditable) {
                    DriversSingleton.getCommunication(getActivity().getApplicationContext()).updateElementMaster(currentElement, zonePosition);
                }
            }
        }
        
        // Only update if there are actual pending updates
        if (elementsAdapter != null && pendingPosition != -1) {
            // Resetting to -1 makes the next onResume() skip this refresh unless a new position is set.
            elementsAdapter.notifyItemChanged(pendingPosition);
            pendingPosition = -1;
        }
        
        // Only update TimeEvent items if they exist
        if (elementsAdapter != null && elements != null) {
            // TimeEvent rows are refreshed on every pass through onResume(), whether or not anything
            // changed; other rows are left alone.
            for (int i = 0; i < elements.size(); i++) {
                if (elements.get(i) instanceof TimeEvent) {
                    elementsAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt("zoneIndex", -1);
        zonePosition = getArguments().getInt("zonePosition", -1);
        // A missing argument reads as -1.
        if(zonePosition == -1){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.cant_load_series), Toast.LENGTH_SHORT).show();
            
            // Close the hosting activity
            getActivity().finish();
            return;
        }
        // Without a driver or user, control returns to the configuration and zone and elements
        // stay unset.
        Driver d = DriversSingleton.getCurrentDriver();
        if (d == null) {
            ((RemoteActivity) getActivity()).returnToConfiguration(false);
            return;
        }
        User currentUser = d.getCurrentUser();
        if (currentUser == null) {
            ((RemoteActivity) getActivity()).returnToConfiguration(false);
            return;
        }
        // zonePosition indexes the current user's zone list.
        zone = currentUser.getZones().get(zonePosition);
        elements = zone.getAllElements();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, 
                              ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_element_list, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        
        // Get the number of columns from resources
        int numColumns = getResources().getInteger(R.integer.columnCount);
        
        gridLayoutManager = new GridLayoutManager(getActivity(), numColumns);
        // Disable item prefetch
        gridLayoutManager.setItemPrefetchEnabled(false);
        
        // Set up span size lookup for mixed grid layouts
        gridLayoutManager.setSpanSizeLookup(new ElementSpanSizeLookup(this));
        
        recyclerView.setLayoutManager(gridLayoutManager);

        Context context = getActivity();
        // Reads the same resource as numColumns, so the text sizing below matches the grid's
        // column count.
        int columnCount = getResources().getInteger(R.integer.columnCount);
        ElementsAdapter adapter = new ElementsAdapter();
        adapter.elements = elements;
        adapter.fragment = this;
        // Sizes derived from the column width in dp
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // widthPixels / xdpi * 160 converts the screen width to dp, then divides it among the
        // columns. For example, 1080 px at 420 xdpi is about 411 dp, which is about 137 dp per
        // column with 3 columns.
        double columnWidth = (double) (displayMetrics.widthPixels / displayMetrics.xdpi * 160.0F) / columnCount;
        // Text scales with column width but is capped. In the 137 dp example, small text is 137/12
        // ≈ 11.4 (under the cap of 12) and large text is 137/9 ≈ 15.2 (under the cap of 16).
        adapter.smallTextSize = Math.min(columnWidth / 12.0, 12.0);
        adapter.largeTextSize = Math.min(columnWidth / 9.0, 16.0);
        elementsAdapter = adapter; // Store reference for updates
        // Enable stable ids
        adapter.setHasStableIds(true);

        // Attach the drag helper to the list
        ChannelItemTouchHelperCallback itemTouchHelperCallback = new ChannelItemTouchHelperCallback(elementsAdapter);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
        // The adapter is set only after stable ids and the touch helper are configured, which
        // keeps the ordering that setHasStableIds relies on.
        recyclerView.setAdapter(elementsAdapter);
        recyclerView.setOnCreateContextMenuListener(this);

        return rootView;
    }
}
