/*
 * Shows each Driver from a list as an expandable card in a RecyclerView and reports card taps to a
 * caller-supplied OnClick callback. The constructor stores the list and the callback in static
 * fields. onBindViewHolder and the click listeners set up in each ViewHolder read those fields, so
 * every holder uses the list and callback passed to the most recently built adapter. Binding
 * copies driver fields into the card's text views and picks the busy or idle icon. Tapping the
 * card asks to log in, the settings button asks to open settings, and the arrow button expands or
 * collapses the details area.
 */
package pl.solnolix.px272;

import android.os.Handler;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.solnolix.px272.definitions.Driver;

public class DriverRecyclerAdapter extends RecyclerView.Adapter<DriverRecyclerAdapter.ViewHolder> {

    /**
     * Static because ViewHolder is a static nested class and cannot reach instance fields; a later
     * constructor call replaces the list and listener for all existing holders.
     */
    private static ArrayList<Driver> drivers;
    private static OnClick listener;

    public DriverRecyclerAdapter(ArrayList<Driver> drivers, OnClick listener) {
        DriverRecyclerAdapter.drivers = drivers;
        DriverRecyclerAdapter.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_card, parent, false);
        ViewHolder vh = new ViewHolder(v);

        vh.mainCard.animate().alpha(1f);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Driver d = drivers.get(position);
        holder.tvDriverLabel.setText(d.getLabel());
        holder.tvIp.setText(d.getStringIpAddress());
        holder.tvMac.setText(d.getMac());
        holder.tvMask.setText(d.getNetworkMask());
        holder.tvGateway.setText(d.getStringGateway());
        holder.tvSerial.setText(d.getSerialString());
        holder.tvFirmware.setText(d.getFirmwareVersion());
        holder.tvBootloader.setText(d.getBootLoaderVersion());
        // The icon is set in both branches because holders are recycled; setting it only for busy
        // drivers would leave a stale busy icon on a reused card.
        if (d.isBusy()) {
            holder.isBusyImage.setImageResource(R.drawable.ic_driver_busy);
        } else
            holder.isBusyImage.setImageResource(R.drawable.ic_driver);
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }

    /**
     * Looks up every child view and installs its click listeners once, in the constructor, so
     * binding only has to set the text and the icon.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView tvDriverLabel;
        TextView tvIp;
        TextView tvMac;
        TextView tvMask;
        TextView tvGateway;
        TextView tvSerial;
        TextView tvFirmware;
        TextView tvBootloader;
        RelativeLayout detailsCard;
        CardView mainCard;
        ImageButton imgBttSettings;
        ImageButton imgBttExpand;
        ImageView isBusyImage;


        public ViewHolder(final View v) {
            super(v);
            this.v = v;
            imgBttSettings = v.findViewById(R.id.ib_settings);
            imgBttSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is reported while the item is being removed or the adapter has
                    // pending changes; without this check drivers.get(-1) would be called.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    listener.onSettingsClick(drivers.get(getAdapterPosition()));
                }
            });
            tvDriverLabel = v.findViewById(R.id.tv_driver_label);
            tvIp = v.findViewById(R.id.tv_ip);
            tvMac = v.findViewById(R.id.tv_mac);
            tvMask = v.findViewById(R.id.tv_mask);
            tvGateway = v.findViewById(R.id.tv_gateway);
            tvSerial = v.findViewById(R.id.tv_serial);
            tvFirmware = v.findViewById(R.id.tv_firmware);
            tvBootloader = v.findViewById(R.id.tv_bootloader);
            imgBttExpand = v.findViewById(R.id.ib_expand_card);
            isBusyImage = v.findViewById(R.id.is_driver_busy_img);
            detailsCard = v.findViewById(R.id.cv_details);
            mainCard = v.findViewById(R.id.cv_main_card);
            mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    listener.onLoginClick(drivers.get(getAdapterPosition()));
                }
            });
            imgBttExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // ignore clicks while the expand arrow is still rotating
                    if (view.getRotation() % 180 == 0) {
                        // Expanding makes the details visible before fading them in to alpha 1, so
                        // the fade can be seen. Collapsing fades to 0 and hides the view only
                        // after that fade's duration, so the fade is not cut short.
                        if (detailsCard.getVisibility() == View.GONE) {
                            detailsCard.setVisibility(View.VISIBLE);
                            detailsCard.animate().alpha(1);
                        } else {
                            long delay = detailsCard.animate().alpha(0).getDuration();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    detailsCard.setVisibility(View.GONE);
                                }
                            }, delay);
                        }
                        // Each accepted click turns the arrow by 180 degrees, for example 0 to 180
                        // and then 180 to 360, so at rest the rotation is again a multiple of 180
                        // and the check above passes.
                        view.animate().rotationBy(180f);
                    }
                }
            });
        }
    }

    /**
     * Receives the Driver at the tapped position: onSettingsClick comes from the settings button
     * and onLoginClick from a tap on the main card.
     */
    public interface OnClick {
        void onSettingsClick(Driver driver);

        void onLoginClick(Driver driver);
    }
}
