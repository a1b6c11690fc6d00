/*
 * Shows one zone of the current user as a grid of elements and turns taps and long presses into
 * controller commands, local state changes or new screens. onCreate picks the zone by the zone
 * position argument, and onCreateView builds the grid around that zone's element list. While the
 * fragment is resumed, a local receiver handles goto broadcasts for this zone and opens the scene
 * editor or the master/speed screen. The receiver also leaves behind the position of an element to
 * redraw when the fragment next resumes. Click handling branches first on whether the driver is
 * logged in or offline, then on the element's type and editable flags.
 */
package pl.solnolix.px272.remote_activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;

import java.util.ArrayList;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.Event;
import pl.solnolix.px272.definitions.EventSlider;
import pl.solnolix.px272.definitions.Movie;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.User;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;
import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;
import pl.solnolix.px272.network.CommandControl;

public class GridFragment extends Fragment implements AdapterRecyclerGrid.OnElementClickListener
{
	private static final String TAG = "GridFragment";
	public static final String ZONE_INDEX = "zoneIndex";
	public static final String ZONE_POSITION = "zonePosition";
	/**
	 * Registered in onResume and unregistered in onPause, so goto broadcasts reach this fragment
	 * only while it is resumed.
	 */
	private GoToReceiver goToReceiver = new GoToReceiver();
	/**
	 * Position of the element whose cell is redrawn on the next onResume; -1 means there is
	 * nothing to redraw.
	 */
	private int elementPositionToUpdate = -1;

	/**
	 * Handles local "pl.solnolix.272.goto" broadcasts. All four extras must be present. A destination
	 * of 0 opens the scene editor and 1 opens master/speed, each only when success is true.
	 */
	private class GoToReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			boolean hasZonePos = intent.hasExtra("pl.solnolix.272.int_zone_index");
			boolean hasElementPos = intent.hasExtra("pl.solnolix.272.int_element_position");
			boolean hasGoToDestination = intent.hasExtra("pl.solnolix.272.goto_value");
			boolean hasSuccess = intent.hasExtra("pl.solnolix.272.success_boolean_extra");
			if(!hasZonePos || !hasElementPos || !hasGoToDestination || !hasSuccess)
			{
				Log.e(TAG, "GoToReceiver - onReceive: wrong usage(not all fields in bundle) " + "hasZonePos " + hasZonePos + " " + "hasElementPos " + hasElementPos + " hasGoToDestination " + hasGoToDestination + " hasSuccess " + hasSuccess);
				return;
			}

			int goToDestination = intent.getIntExtra("pl.solnolix.272.goto_value", -1);
			boolean success = intent.getBooleanExtra("pl.solnolix.272.success_boolean_extra", false);
			int elementPosition = intent.getIntExtra("pl.solnolix.272.int_element_position", -1);
			int goToZonePosition = intent.getIntExtra("pl.solnolix.272.int_zone_index", -1);

			// Broadcasts for another zone position are dropped, so only the fragment that shows
			// that zone reacts.
			if(goToZonePosition != zonePosition)
			{
				return;
			}

			// Stored even when success is false, so the cell is refreshed when this fragment
			// resumes after the launched screen, or after any pause.
			elementPositionToUpdate = elementPosition;
			switch(goToDestination)
			{
				case 0:
					if(success)
					{
						EditableSceneActivity.launch(getActivity(), goToZonePosition, elementPosition);
					}
					break;
				case 1:
					if(success)
					{
						// The master/speed screen takes the element and the zone position as extras.
						startActivity(new Intent(getActivity(), TorsaNexActivty.class).putExtra("ARG_ELEMENT_POSTION", elementPosition).putExtra("ARG_ZONE_POSTION", goToZonePosition));
					}
					break;
				default:
					Log.e(TAG, "GoToReceiver - onReceive: ");
			}
		}
	}

	private RecyclerView gridRecycler;
	private GridLayoutManager gridLayoutManager;
	private AdapterRecyclerGrid adapter;
	private ArrayList<Element> elements;
	private Zone currentZone;
	private ItemTouchHelper mItemTouchHelper;
	private int zoneIndex;
	private int zonePosition;/*Zone position in list of current user*/
	private ProgressDialog progressDialog = null;

	/**
	 * Both values travel in the argument bundle and onCreate reads them back. A missing zone
	 * position reads as -1 there and closes the activity.
	 */
	public static GridFragment newInstance(int zoneIndex, int zonePosition)
	{
		GridFragment fragment = new GridFragment();
		Bundle b = new Bundle();
		b.putInt(ZONE_INDEX, zoneIndex);
		b.putInt(ZONE_POSITION, zonePosition);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// zoneIndex is kept but not used anywhere else here; zonePosition is what selects the
		// zone.
		zoneIndex = getArguments().getInt(ZONE_INDEX, -1);
		zonePosition = getArguments().getInt(ZONE_POSITION, -1);
		if(zonePosition == -1)
		{
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.zone_not_passed_error), Toast.LENGTH_SHORT).show();
			getActivity().finish();
			return;
		}

		if(DriversSingleton.getCurrentDriver() == null || DriversSingleton.getCurrentDriver().getCurrentUser() == null)
		{
			Toast.makeText(getContext(), "Configuration loading error", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

		Driver driver = DriversSingleton.getCurrentDriver();
		if(driver == null)
		{
			((RemoteActivity) getActivity()).onLogout();
			return;
		}
		User currentUser = driver.getCurrentUser();
		if(currentUser == null)
		{
			((RemoteActivity) getActivity()).onLogout();
			return;
		}
		// zonePosition indexes the user's zone list. The list stored in elements is the one handed
		// to the adapter, so adapter positions index it directly in the click handlers.
		currentZone = currentUser.getZones().get(zonePosition);
		elements = currentZone.getAllElements();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_grid, container, false);
		gridRecycler = view.findViewById(R.id.grid_recycler);
		gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.number_of_columns));
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int position)
			{
				// An element spans as many columns as the ordinal of its item size, so the order
				// of that enum sets cell widths. For example, ordinal 2 in a 4-column grid fills
				// half a row.
				return elements.get(position).getItemSize().ordinal();
			}
		});
		gridRecycler.setLayoutManager(gridLayoutManager);
		adapter = new AdapterRecyclerGrid(getActivity(), elements, getResources().getInteger(R.integer.number_of_columns), this);
		adapter.setHasStableIds(true);
		// The touch helper gets a callback built around the adapter, so drag or swipe gestures act
		// on the adapter's list.
		ChannelItemTouchHelperCallback callback = new ChannelItemTouchHelperCallback(adapter);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(gridRecycler);
		gridRecycler.setAdapter(adapter);
		registerForContextMenu(gridRecycler);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		IntentFilter goToIntentFilter = new IntentFilter("pl.solnolix.272.goto");
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(goToReceiver, goToIntentFilter);
		// When logged in, updateElementMaster is called for each scene, program and movie of the
		// zone every time the fragment resumes, so their master values are asked for again after
		// returning from another screen.
		if(DriversSingleton.getCurrentDriver().isLogged())
		{
			for(Element e : elements)
			{
				if(e instanceof Scene || e instanceof Program || e instanceof Movie)
				{
					DriversSingleton.getCommunication(getActivity().getApplicationContext()).updateElementMaster(e, zonePosition);
				}
			}
		}

		// The adapter check skips this when the view was never created. The position is then reset
		// so the same cell is not redrawn on later resumes.
		if(adapter != null && elementPositionToUpdate != -1)
		{
			adapter.notifyItemChanged(elementPositionToUpdate);
			elementPositionToUpdate = -1;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(goToReceiver);
	}

	/**Called when an element is clicked
	 *
	 * @param position of an element's view in adapter
	 */
	@Override
	public void onClick(int position)
	{

		// -1 is the position RecyclerView reports for a view that is no longer bound, so the click
		// is ignored.
		if(position == -1)
		{
			return;
		}

		Element selectedElement = elements.get(position);
		// isOn holds the wanted new state, the inverse of the current one. When logged in it picks
		// the start or stop command; offline it is written straight into the element.
		boolean isOn = !selectedElement.isOn();

		if(DriversSingleton.getCurrentDriver().isLogged())
		{
			CommandControl controlCommandLogged = null;
			boolean isScene = selectedElement instanceof Scene;
			if(isScene)
			{
				controlCommandLogged = isOn ? CommandControl.CTRL_CMD_SCENE_START : CommandControl.CTRL_CMD_SCENE_STOP;
			}
			else if(selectedElement instanceof Program)
			{
				controlCommandLogged = isOn ? CommandControl.CTRL_CMD_PROGRAM_START : CommandControl.CTRL_CMD_PROGRAM_STOP;
			}
			else if(selectedElement instanceof EventSlider)
			{
				ChannelSliderDialog channelSliderDialog = ChannelSliderDialog.newInstance(selectedElement.getIndex(), zonePosition);
				channelSliderDialog.show(getFragmentManager(), "SliderDialog");
			}
			else if(selectedElement instanceof Event)
			{
				DriversSingleton.getCommunication(getActivity().getApplicationContext()).sendTurnOnEvent(selectedElement.getIndex());
			}
			else if(selectedElement instanceof Movie)
			{
				controlCommandLogged = isOn ? CommandControl.CTRL_CMD_MOVIE_START : CommandControl.CTRL_CMD_MOVIE_STOP;
			}

			// Only these three kinds set controlCommandLogged. Sliders open a dialog and events
			// send their own turn-on call above, so neither sends a control command.
			if(selectedElement instanceof Program || isScene || selectedElement instanceof Movie)
			{
				DriversSingleton.getCommunication(getActivity().getApplicationContext()).sendControlCmd(controlCommandLogged, selectedElement.getIndex());
			}

			// After any logged-in tap the element's master is requested. About 50 ms later, on
			// this thread's handler, all statuses are read so the grid can follow the controller's
			// state.
			DriversSingleton.getCommunication(getActivity().getApplicationContext()).updateElementMaster(selectedElement, zonePosition);
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					DriversSingleton.getCommunication(getActivity().getApplicationContext()).readStatuses();
				}
			}, 50);
		}

		// Offline, scenes and programs toggle only in memory and redraw their cell, and sliders
		// open the same dialog as when logged in. Movies and events do nothing offline.
		if(DriversSingleton.getCurrentDriver().isOffline())
		{
			if(selectedElement instanceof Scene || selectedElement instanceof Program)
			{
				selectedElement.setIsOn(isOn);
				adapter.notifyItemChanged(position);
			}
			else if(selectedElement instanceof EventSlider)
			{
				ChannelSliderDialog channelSliderDialog = ChannelSliderDialog.newInstance(selectedElement.getIndex(), zonePosition);
				channelSliderDialog.show(getFragmentManager(), "SliderDialog");
			}

		}



	}

	/**Called when item view is long clicked
	 *
	 * @param elementPosition - position on item in recycler view
	 */
	@Override
	public void onLongClick(final int elementPosition)
	{
		final Element clickedElement = elements.get(elementPosition);
		if(DriversSingleton.getCurrentDriver().isLogged())
		{

			// The checks are tried in this order. A scene that allows both edits, for a user with
			// edit permission, gets the menu. A scene that allows only scene editing opens the
			// editor, and the remaining master- or speed-editable elements go to master mode. When
			// logged in, both actions go through the communication layer instead of opening
			// screens here.
			if(shouldShowBottomMenu(clickedElement))
			{
				new BottomSheet.Builder(getActivity()).title("title").sheet(R.menu.scene_context_menu).title(clickedElement.getLabel()).listener(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch(which)
						{
							case R.id.action_edit_scene:
								DriversSingleton.getCommunication(getActivity().getApplicationContext())
								.startSceneLivemode((Scene)clickedElement, zonePosition);
								break;
							case R.id.action_master:
								DriversSingleton.getCommunication(getActivity().getApplicationContext())
								.startElementMasterMode(clickedElement, zonePosition);
								break;
						}
					}
				}).show();

			}
			else if(shouldGoDirectlyToEdit(clickedElement))
			{
				DriversSingleton.getCommunication(getActivity().getApplicationContext())
					.startSceneLivemode((Scene)clickedElement, zonePosition);
			}
			else if(shouldGoToMaster(clickedElement))
			{
				DriversSingleton.getCommunication(getActivity().getApplicationContext()).startElementMasterMode(clickedElement, zonePosition);
			}


		}
		else if(DriversSingleton.getCurrentDriver().isOffline())
		{

			if(shouldShowBottomMenu(clickedElement))
			{
				new BottomSheet.Builder(getActivity()).title("title").sheet(R.menu.scene_context_menu).title(clickedElement.getLabel()).listener(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch(which)
						{
							case R.id.action_edit_scene:
								// Offline, the scene at this position in the zone is made the
								// user's current editable scene before the editor is launched for
								// it.
								DriversSingleton
									.getCurrentDriver()
									.getCurrentUser()
									.setCurrentEditableScene((Scene)currentZone.getAllElements().get(elementPosition));
								EditableSceneActivity.launch(getActivity(),
									zonePosition, elementPosition);
								break;
							case R.id.action_master:
								DriversSingleton.getCommunication(getActivity().getApplicationContext())
								.startElementMasterMode(clickedElement, zonePosition);
								break;
						}
					}
				}).show();

			}
			else if(shouldGoDirectlyToEdit(clickedElement))
			{
				EditableSceneActivity.launch(getActivity(), zonePosition, elementPosition);
			}
			else if(shouldGoToMaster(clickedElement))
			{
				startActivity(new Intent(getActivity(), TorsaNexActivty.class).putExtra("ARG_ELEMENT_POSTION", elementPosition).putExtra("ARG_ZONE_POSTION", zonePosition));
			}
		}

	}

	/**
	 * True only for a scene, outside edit mode, where both the scene and its master may be edited
	 * and the current user has edit permission.
	 */
	private boolean shouldShowBottomMenu(Element selectedElement)
	{
		return selectedElement instanceof Scene && !DriversSingleton.getInstance().isEditMode() && ((Scene)selectedElement)
			.isSceneEditable() && ((Scene)selectedElement)
			.isMasterEditable() && DriversSingleton.getCurrentDriver().getCurrentUser().hasPermissionToEdit();
	}

	/**
	 * Same as the menu case except the master must not be editable, so the editor is the only
	 * choice.
	 */
	private boolean shouldGoDirectlyToEdit(Element selectedElement)
	{
		return selectedElement instanceof Scene && !DriversSingleton.getInstance().isEditMode() && DriversSingleton.getCurrentDriver()
			.getCurrentUser()
			.hasPermissionToEdit() && ((Scene)selectedElement).isSceneEditable() && !((Scene)selectedElement).isMasterEditable();
	}

	/**
	 * No permission check here. Scenes qualify by master editability; programs and movies qualify
	 * by master or speed editability. Edit mode blocks every case.
	 */
	private boolean shouldGoToMaster(Element selectedElement)
	{
		return !DriversSingleton.getInstance().isEditMode() && (
			(selectedElement instanceof Scene && ((Scene) selectedElement).isMasterEditable())
				|| (selectedElement instanceof Program && (((Program)selectedElement).isMasterEditable() || ((Program)selectedElement).isSpeedEditable()))
				|| selectedElement instanceof Movie && ((Movie) selectedElement).isMasterEditable() || selectedElement instanceof Movie && ((Movie) selectedElement).isSpeedEditable());
	}

	/**
	 * Lets other code redraw one cell. Nothing happens before the view exists or for positions at
	 * or past the item count.
	 */
	public void notifyItemHasChanged(int position)
	{
		if(gridRecycler != null && adapter != null)
		{
			if(position < adapter.getItemCount())
			{
				adapter.notifyItemChanged(position);
				Log.e("GRIDFRAG", "position " + position);
			}
		}
	}


}
