/*
 * Holds the elements of one zone and draws them in a grid, where the element's class picks the
 * cell layout and its item size picks the span. The holders send taps and long presses back to
 * onClick and onLongClick. These either change the element on screen or, for a logged-in driver,
 * send commands through Communication and then schedule the fragment's status refresh. Dragging
 * reorders the shared elements list in place through onItemMove, and onDrop then writes the final
 * indexes into the elements. The text sizes must be set before the first holder is created,
 * because each holder reads them only once.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cocosw.bottomsheet.BottomSheet;

import java.util.ArrayList;
import java.util.Collections;

import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.SquareRelativeLayout;
import pl.solnolix.px272.custom_ui.Utils;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.Event;
import pl.solnolix.px272.definitions.EventSlider;
import pl.solnolix.px272.definitions.Indicator;
import pl.solnolix.px272.definitions.Movie;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.TimeEvent;
import pl.solnolix.px272.network.CommandControl;
import pl.solnolix.px272.network.Communication;
import pl.solnolix.px272.remote_activity.ChannelItemTouchHelperCallback;
import pl.solnolix.px272.remote_activity.ChannelSliderDialog;
import pl.solnolix.px272.remote_activity.ItemTouchHelperViewHolder;
import pl.solnolix.px272.time_event_activity.TimeEventConfigActivity;

/**
 * The cells of one zone's grid: each element kind drawn with its state, a tap that controls it, a
 * long press that opens its editing, and in edit mode a tap that changes its size and a drag that
 * moves it.
 */
public final class ElementsAdapter extends RecyclerView.Adapter<ElementsAdapter.ElementHolder>
        implements ChannelItemTouchHelperCallback.OnItemMoveListener {
    /**
     * Grid order is list order; onItemMove swaps entries in place, and a null list shows as an
     * empty grid.
     */
    public ArrayList<Element> elements;
    /**
     * Supplies the zone position, the recycler view, the status refresh runnable, the activity and
     * the fragment manager for commands and dialogs.
     */
    public ZoneElementsFragment fragment;
    /**
     * Read only in the ElementHolder constructor (value text), so a change reaches only holders
     * created afterwards.
     */
    public double smallTextSize;
    /**
     * Same as above for the label text of each cell.
     */
    public double largeTextSize;

    @Override
    public int getItemViewType(int position) {
        // the view type is the layout resource to inflate
        switch (elements.get(position).getElementClass()) {
            case Scene.CLASS_NAME:
                return R.layout.item_grid_scene;
            case Program.CLASS_NAME:
                return R.layout.item_grid_program;
            case Indicator.CLASS_NAME:
                return R.layout.item_grid_indicator;
            case Movie.CLASS_NAME:
                return R.layout.item_grid_movie;
            default:
                // events, event sliders and time events
                return R.layout.item_grid_event;
        }
    }

    @Override
    public long getItemId(int position) {
        // Each class gets its own thousand, so elements of different classes never share an id.
        Element element = elements.get(position);
        // With a scene at index 7 the id is 2007; ids stay distinct across classes only while
        // every index is below 1000.
        switch (element.getElementClass()) {
            case Program.CLASS_NAME:
                return element.getIndex() + 1000;
            case Scene.CLASS_NAME:
                return element.getIndex() + 2000;
            case Event.CLASS_NAME:
                return element.getIndex() + 3000;
            case EventSlider.CLASS_NAME:
                return element.getIndex() + 4000;
            case Indicator.CLASS_NAME:
                return element.getIndex() + 5000;
            case Movie.CLASS_NAME:
                return element.getIndex() + 6000;
            default:
                // Time events and any class not listed above fall into this block.
                return element.getIndex() + 7000;
        }
    }

    @Override
    public int getItemCount() {
        return elements == null ? 0 : elements.size();
    }

    @Override
    public ElementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource from getItemViewType, so it is inflated as is.
        return new ElementHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ElementHolder holder, int position) {
        Element element = elements.get(position);
        // The span is the same ordinal the grid's span lookup uses, so the cell's shape matches
        // the columns it covers.
        holder.cell.setSpan(element.getItemSize().ordinal());
        holder.label.setText(element.getLabel());
        // A time event is lit while it is enabled; every other element while it is on.
        holder.cell.setActivated(element instanceof TimeEvent ? ((TimeEvent) element).isEnabled() : element.isOn());

        // -1 means no master icon; a scene shows its master only when the master is editable.
        int master = -1;
        boolean speed = false;
        if (element instanceof Scene && ((Scene) element).isMasterEditable()) {
            master = ((Scene) element).getMaster();
        } else if (element instanceof Program) {
            master = ((Program) element).isMasterEditable() ? ((Program) element).getMaster() : -1;
            speed = ((Program) element).isSpeedEditable();
        } else if (element instanceof Movie) {
            master = ((Movie) element).isMasterEditable() ? ((Movie) element).getMaster() : -1;
            speed = ((Movie) element).isSpeedEditable();
        }
        // && binds tighter than ||: an EventSlider always counts, and a plain Event counts only
        // with slider on click.
        boolean slider = element instanceof EventSlider || element instanceof Event && element.isSliderOnClick();
        if (master != -1) {
            holder.slider.setImageDrawable(Utils.chooseMasterIcon(holder.slider.getContext(), master));
        }
        holder.slider.setVisibility(master != -1 || slider ? View.VISIBLE : View.GONE);
        holder.value.setVisibility(element instanceof Event && element.isSliderOnClick() ? View.VISIBLE : View.GONE);
        holder.speed.setVisibility(speed ? View.VISIBLE : View.GONE);
        holder.indicator.setVisibility(element instanceof Indicator ? View.VISIBLE : View.GONE);
        // The edit mark needs both an editable scene and the current user's edit permission, so a
        // current driver must exist here.
        holder.editable.setVisibility(element instanceof Scene && ((Scene) element).isSceneEditable()
                && DriversSingleton.getCurrentDriver().getCurrentUser().hasPermissionToEdit() ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the element one step at a time, so the elements in between shift by one: moving 1 to 3
     * turns [A, B, C, D] into [A, C, D, B].
     */
    @Override
    public boolean onItemMove(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(elements, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(elements, i, i - 1);
            }
        }
        // One notify with the two end positions is enough, because the swaps above shifted the
        // others by one.
        notifyItemMoved(from, to);
        return true;
    }

    /**
     * The new order is written into the elements only while the driver is logged in.
     */
    @Override
    public void onDrop() {
        // Otherwise the new order exists only on screen, and the elements keep their old
        // positions.
        if (DriversSingleton.getCurrentDriver() != null && DriversSingleton.getCurrentDriver().isLogged()) {
            for (int i = 0; i < elements.size(); i++) {
                // After [A, C, D, B] is dropped, B gets position 3.
                elements.get(i).setPosition(i);
            }
        }
    }

    public void onClick(int position) {
        Element element = elements.get(position);
        if (DriversSingleton.getInstance().isEditMode()) {
            // In edit mode a tap cycles the size: single, double, triple, single again.
            element.setItemSize(Element.ItemSize.values()[element.getItemSize().ordinal() % 3 + 1]);
            // All cells rebind, because a span change can move every later cell in the grid.
            notifyDataSetChanged();
            return;
        }
        Driver driver = DriversSingleton.getCurrentDriver();
        // The target state is the opposite of what the cell shows: a running scene gets the stop
        // command, a stopped one the start command.
        boolean isOn = !element.isOn();
        // The element's own state is not changed here; the delayed status refresh brings the
        // driver's answer.
        if (driver.isLogged()) {
            Communication communication = DriversSingleton.getCommunication(fragment.getActivity().getApplicationContext());
            if (element instanceof Scene) {
                communication.sendControlCmd(isOn ? CommandControl.CTRL_CMD_SCENE_START : CommandControl.CTRL_CMD_SCENE_STOP, element.getIndex());
            } else if (element instanceof Program) {
                communication.sendControlCmd(isOn ? CommandControl.CTRL_CMD_PROGRAM_START : CommandControl.CTRL_CMD_PROGRAM_STOP, element.getIndex());
            } else if (element instanceof Movie) {
                communication.sendControlCmd(isOn ? CommandControl.CTRL_CMD_MOVIE_START : CommandControl.CTRL_CMD_MOVIE_STOP, element.getIndex());
            } else if (element instanceof EventSlider) {
                ChannelSliderDialog.newInstance(element.getIndex(), fragment.zonePosition).show(fragment.getParentFragmentManager(), "SliderDialog");
            } else if (element instanceof Event) {
                // A plain event is only ever turned on; isOn is not used for it.
                communication.sendTurnOnEvent(element.getIndex());
            } else if (element instanceof TimeEvent) {
                // The element position passed on is the adapter position, which is the index in
                // the elements list.
                Intent intent = new Intent(fragment.getActivity(), TimeEventConfigActivity.class);
                intent.putExtra("arg_zone_position", fragment.zonePosition);
                intent.putExtra("arg_element_position", position);
                fragment.startActivity(intent);
            }
            // Runs after every branch above, including the slider dialog and the time event
            // screen.
            communication.updateElementMaster(element, fragment.zonePosition);
            // The statuses are read again 50 ms after the command.
            fragment.recyclerView.postDelayed(fragment.statusRefresh, 50);
        } else if (driver.isOffline()) {
            // Offline only scenes and programs toggle, and only on screen.
            if (element instanceof Scene || element instanceof Program) {
                element.setIsOn(isOn);
                // Only this cell rebinds, since its size does not change.
                notifyItemChanged(position);
            } else if (element instanceof EventSlider) {
                ChannelSliderDialog.newInstance(element.getIndex(), fragment.zonePosition).show(fragment.getParentFragmentManager(), "SliderDialog");
            }
        }
    }

    /**
     * Logged in, the editing goes through the driver (OptionClickListener); offline it opens
     * directly (ElementChoiceClickListener). A scene that offers both editing and master gets the
     * menu; otherwise the one choice the element offers is taken at once.
     */
    public void onLongClick(int position) {
        Element element = elements.get(position);
        Driver driver = DriversSingleton.getCurrentDriver();
        // A driver that is neither logged in nor offline ignores the long press.
        if (!driver.isLogged() && !driver.isOffline()) {
            return;
        }
        DialogInterface.OnClickListener choice = driver.isLogged()
                ? new OptionClickListener(fragment, element, 0)
                : new ElementChoiceClickListener(fragment, position, element);
        if (ZoneElementsFragment.canEditMaster(element)) {
            // The menu passes the id of the picked item to the same listener.
            new BottomSheet.Builder(fragment.getActivity()).title(element.getLabel()).sheet(R.menu.scene_context_menu).listener(choice).show();
        } else if (ZoneElementsFragment.canEditSpeed(element)) {
            // These direct calls pass null as the dialog, so both listener classes must work
            // without one.
            choice.onClick(null, R.id.action_edit_scene);
        } else if (ZoneElementsFragment.canEditElement(element)) {
            // The checks run in this order, so the first one that matches decides; an element that
            // matches none gets no action.
            choice.onClick(null, R.id.action_master);
        }
    }

    /**
     * Inner, not static, because it reads the adapter's text sizes and calls its onClick and
     * onLongClick.
     */
    public final class ElementHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        final SquareRelativeLayout cell;
        final TextView label;
        final TextView value;
        final ImageView editable;
        final ImageView indicator;
        final ImageView slider;
        final ImageView speed;

        ElementHolder(View itemView) {
            super(itemView);
            // Every layout that getItemViewType can return must have all of these ids.
            cell = itemView.findViewById(R.id.elementRootView);
            label = itemView.findViewById(R.id.scene_label);
            value = itemView.findViewById(R.id.tv_value);
            editable = itemView.findViewById(R.id.img_editable);
            indicator = itemView.findViewById(R.id.img_indicator);
            slider = itemView.findViewById(R.id.img_is_slider);
            speed = itemView.findViewById(R.id.img_speed);
            label.setTextSize((float) largeTextSize);
            value.setTextSize((float) smallTextSize);
            // NO_POSITION occurs while the holder is being removed; it cannot index the elements.
            cell.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClick(getAdapterPosition());
                }
            });
            cell.setOnLongClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onLongClick(getAdapterPosition());
                }
                // The long press is reported as handled even when the position is gone.
                return true;
            });
        }

        @Override
        public void onItemSelected() {
            // Marks the cell while the touch helper drags it; onItemClear removes the mark when
            // the drag ends.
            cell.setSelected(true);
        }

        @Override
        public void onItemClear() {
            cell.setSelected(false);
        }
    }
}
