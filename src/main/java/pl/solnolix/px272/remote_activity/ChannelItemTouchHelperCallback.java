/*
 * Lets grid cells be dragged in all four directions while edit mode is on, and turns swiping off.
 * Each move step goes to the listener, which decides whether it happened. The view holder is told
 * when a drag starts and when it ends. When the drag ends, the listener is asked to store the
 * result.
 */
package pl.solnolix.px272.remote_activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import pl.solnolix.px272.definitions.DriversSingleton;

/**
 * Lets the cells of the zone grid (ZoneElementsFragment, and the older GridFragment) be dragged to a
 * new place, in edit mode only; nothing is swiped. The listener moves the element and, on drop,
 * stores the new order.
 */
public class ChannelItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public interface OnItemMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);

        void onDrop();
    }

    private final OnItemMoveListener listener;

    public ChannelItemTouchHelperCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The flag is read each time a drag may start, so switching edit mode takes effect on the
        // next touch; 0 turns dragging off for the cell.
        int dragFlags = DriversSingleton.getInstance().isEditMode()
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // The listener's answer tells ItemTouchHelper whether the swap took place; false leaves
        // the dragged cell where it was.
        return listener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a non-idle state, meaning a drag has begun, highlights the holder, and only if it
        // implements ItemTouchHelperViewHolder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The superclass resets the cell's drag translation first; then the holder drops its
        // highlight.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
        // Runs after every drag ends, including one that moved nothing, so the listener may store
        // an order that has not changed.
        listener.onDrop();
    }
}
