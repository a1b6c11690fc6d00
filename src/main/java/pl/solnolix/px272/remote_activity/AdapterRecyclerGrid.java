/*
 * Shows a list of Element objects as a RecyclerView grid: each element's class picks a layout and
 * which badge icons are visible, and text sizes come from the screen width in dp divided by the
 * column count. The adapter holds the caller's list by reference and changes it in place. Drag
 * moves reorder that list and dropping writes each element's index back as its position when a
 * driver is logged in. A click either cycles the cell's size (edit mode) or goes to the
 * OnElementClickListener together with long clicks.
 */
package pl.solnolix.px272.remote_activity;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.SquareRelativeLayout;
import pl.solnolix.px272.custom_ui.Utils;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.Event;
import pl.solnolix.px272.definitions.EventSlider;
import pl.solnolix.px272.definitions.Indicator;
import pl.solnolix.px272.definitions.Movie;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.definitions.Scene;

public class AdapterRecyclerGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChannelItemTouchHelperCallback.OnItemMoveListener {
    public static String TAG = "GridAdap";
    private ArrayList<Element> elementsList;
    private Context context;
    private OnElementClickListener clickListener;
    /**
     * Example: a 360 dp wide screen with 3 columns gives widthOfGrid 120, smallFont 12 and
     * normalFont about 17.9.
     */
    private double widthOfGrid, smallFont, normalFont; // needed for dynamic text size depending on grid size

    public AdapterRecyclerGrid(Context ctx, ArrayList<Element> inputList, int howManyInRow, OnElementClickListener clickListener) {
        this.context = ctx;
        this.elementsList = inputList;
        this.clickListener = clickListener;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Converts the physical pixel width to dp through the horizontal dpi, e.g. 1080 px at 480
        // dpi gives 1080 / 480 * 160 = 360 dp.
        double width = dm.widthPixels / dm.xdpi * 160.0F;

        // howManyInRow must be positive; each cell width here is one column in dp.
        widthOfGrid = width / howManyInRow; // it is DP
        smallFont = (widthOfGrid / 10);
        normalFont = (widthOfGrid / 6.7);

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps move one item while those between shift by one, e.g. from 1 to 3 swaps
        // (1,2) then (2,3), so the old item 1 lands at 3 and old items 2 and 3 become 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(elementsList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(elementsList, i, i - 1);
            }
        }
        // Reports a single move so RecyclerView animates it without rebinding every cell.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onDrop() {
        // Without a logged-in driver only the list order changes and the elements' stored
        // positions stay as they were.
        if (DriversSingleton.getCurrentDriver() != null && DriversSingleton.getCurrentDriver().isLogged()) {
            for (int i = 0; i < elementsList.size(); i++) {
                elementsList.get(i).setPosition(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // the view type is the layout resource to inflate
        switch (elementsList.get(position).getElementClass()) {
            // Event and EventSlider share one layout; onCreateViewHolder inflates the returned
            // value directly.
            case "Scene":
                return R.layout.item_grid_scene;
            case "Program":
                return R.layout.item_grid_program;
            case "EventSlider":
            case "Event":
                return R.layout.item_grid_event;
            case "Indicator":
                return R.layout.item_grid_indicator;
            case "Movie":
                return R.layout.item_grid_movie;
            default:
                return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Each class gets its own offset so elements of different classes with the same index get
        // distinct ids, e.g. Scene index 5 gives 2005 and Program index 5 gives 1005.
        Element e = elementsList.get(position); // little trick to make viewHolder works always at proper element
        switch (e.getElementClass()) {
            case "Scene":
                return e.getIndex() + 2000;
            case "Program":
                return e.getIndex() + 1000;
            case "EventSlider":
                return e.getIndex() + 4000;
            case "Event":
                return e.getIndex() + 3000;
            case "Indicator":
                return e.getIndex() + 5000;
            case "Movie":
                return e.getIndex() + 6000;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cellView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new GridViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Element entry = elementsList.get(position);

        final GridViewHolder holder = (GridViewHolder) viewHolder;

        SquareRelativeLayout cellView = holder.cellView;
        // The span is the ItemSize ordinal; the holder's copy is synced too so edit-mode cycling
        // continues from the element's current size.
        if (cellView.getSpan() != entry.getItemSize().ordinal()) {
            cellView.setSpan(entry.getItemSize().ordinal());
            holder.setSpan(entry.getItemSize().ordinal());
        }

        holder.titleText.setText(entry.getLabel());
        cellView.setActivated(entry.isOn());

        if (entry instanceof Scene) {
            // The edit badge needs both the current user's edit permission and an editable scene.
            if (DriversSingleton.getCurrentDriver().getCurrentUser().hasPermissionToEdit() && ((Scene) entry).isSceneEditable()) {
                holder.imgEditable.setVisibility(View.VISIBLE);
            } else holder.imgEditable.setVisibility(View.GONE);
            if (((Scene) entry).isMasterEditable()) {
                holder.imgSlider.setImageDrawable(Utils.chooseMasterIcon(holder.imgSlider.getContext(), ((Scene) entry).getMaster()));
                holder.imgSlider.setVisibility(View.VISIBLE);
            } else holder.imgSlider.setVisibility(View.INVISIBLE);
        } else if (entry instanceof Program) {
            // Master icon and speed icon are decided independently; both are hidden when neither
            // is editable.
            if (((Program) entry).isMasterEditable() || ((Program) entry).isSpeedEditable()) {
                if (((Program) entry).isMasterEditable()) {
                    holder.imgSlider.setVisibility(View.VISIBLE);
                    holder.imgSlider.setImageDrawable(Utils.chooseMasterIcon(holder.imgSlider.getContext(), ((Program) entry).getMaster()));
                } else holder.imgSlider.setVisibility(View.GONE);

                if (((Program) entry).isSpeedEditable()) {
                    // findViewById returns null when the inflated layout has no img_speed view,
                    // hence the checks.
                    if (holder.ivSpeed != null)
                        holder.ivSpeed.setVisibility(View.VISIBLE);
                } else {
                    if (holder.ivSpeed != null)
                        holder.ivSpeed.setVisibility(View.GONE);
                }
            } else {
                holder.imgSlider.setVisibility(View.GONE);
                if (holder.ivSpeed != null)
                    holder.ivSpeed.setVisibility(View.GONE);
            }
        } else if (entry instanceof Indicator) {
            holder.imgIndicator.setVisibility(View.VISIBLE);
        } else if (entry instanceof Event) {
            // An Event shows the slider icon and value text only when it opens a slider on click.
            if (entry.isSliderOnClick()) {
                holder.imgSlider.setVisibility(View.VISIBLE);
                holder.tvValue.setVisibility(View.VISIBLE);
            } else {
                holder.imgSlider.setVisibility(View.GONE);
                holder.tvValue.setVisibility(View.GONE);
            }

        } else if (entry instanceof EventSlider) {
            holder.imgSlider.setVisibility(View.VISIBLE);
        } else if (entry instanceof Movie) {
            if (((Movie) entry).isMasterEditable()) {
                holder.imgSlider.setImageDrawable(Utils.chooseMasterIcon(holder.imgSlider.getContext(), ((Movie) entry).getMaster()));
                holder.imgSlider.setVisibility(View.VISIBLE);
            } else holder.imgSlider.setVisibility(View.GONE);
            // Unlike the Program branch, this assumes the movie layout contains img_speed.
            holder.ivSpeed.setVisibility(((Movie) entry).isSpeedEditable() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return elementsList == null ? 0 : elementsList.size();
    }

    public interface OnElementClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    /**
     * Caches the cell's views, applies the font sizes once at creation, and routes clicks and drag
     * selection for one cell.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {

        private TextView titleText, tvValue;
        private ImageView imgEditable, imgIndicator, imgSlider, ivSpeed;
        private SquareRelativeLayout cellView;
        /**
         * Mirrors the ItemSize ordinal of the bound element; edit-mode clicks keep it in 1 to 3.
         */
        int fakeSpan = 1;

        private GridViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.scene_label);

            cellView = itemView.findViewById(R.id.elementRootView);
            cellView.setOnClickListener(this);
            cellView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Passes the adapter position current at the time of the long click.
                    clickListener.onLongClick(getAdapterPosition());
                    return true;
                }
            });
            tvValue = itemView.findViewById(R.id.tv_value);

            // Set only when the holder is created; recycled holders keep these sizes.
            titleText.setTextSize((float) normalFont);
            tvValue.setTextSize((float) smallFont);
            imgEditable = itemView.findViewById(R.id.img_editable);
            imgIndicator = itemView.findViewById(R.id.img_indicator);
            imgSlider = itemView.findViewById(R.id.img_is_slider);
            ivSpeed = itemView.findViewById(R.id.img_speed);
        }

        private void setSpan(int span) {
            fakeSpan = span;
        }

        private void changeImgParams(ImageView img) {
        }

        @Override
        public void onItemSelected() {
            // Marks the cell selected while the touch helper is dragging it; onItemClear removes
            // the mark.
            cellView.setSelected(true);
        }

        @Override
        public void onItemClear() {
            cellView.setSelected(false);
        }

        @Override
        public void onClick(View v) {
            // Edit mode is checked first; a position of NO_POSITION sends the click to the
            // listener instead of resizing.
            if (DriversSingleton.getInstance().isEditMode() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // in edit mode a click cycles the item size
                if (++fakeSpan > 3) fakeSpan = 1;
                elementsList.get(getAdapterPosition()).setItemSize(Element.ItemSize.values()[fakeSpan]);
                cellView.setSpan(fakeSpan);

                // Rebinds every cell so the grid lays out again with the new span.
                notifyDataSetChanged();
            } else {
                clickListener.onClick(getAdapterPosition());
            }
        }
    }
}
