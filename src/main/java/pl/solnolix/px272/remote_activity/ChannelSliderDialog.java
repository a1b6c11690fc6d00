/*
 * Dialog fragment with a vertical slider from 0 to 255 for one EventSlider of a zone, which sends
 * the chosen value as a turn-on event for that index when OK is pressed. The event index and zone
 * position travel in the arguments Bundle; onCreate resolves the EventSlider from the current
 * user's zones, and onCreateView builds the slider, value text and OK button from it. The value
 * text shows the raw value and its percentage.
 */
package pl.solnolix.px272.remote_activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.VerticalSeekBar;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.EventSlider;
import pl.solnolix.px272.definitions.Zone;

public class ChannelSliderDialog extends AppCompatDialogFragment {

    public static final String CHANNEL_INDEX = "pl.solnolix.teatr.eventslider_index";
    public static final String ZONE_POSITION = "pl.solnolix.teatr.zone_position";
    private int eventIndex, zonePosition;
    private EventSlider eventSlider;
    private VerticalSeekBar slider;
    private TextView tvChannelNo, tvValue;
    private Button bttOk;
    private OnDismissListener listener;

    /**
     * Keeping the values in the arguments Bundle lets the fragment read them again when it is
     * recreated.
     */
    public static ChannelSliderDialog newInstance(int eventIndex, int zonePosition) {
        Bundle b = new Bundle();
        b.putInt(ZONE_POSITION, zonePosition);
        b.putInt(CHANNEL_INDEX, eventIndex);
        ChannelSliderDialog csd = new ChannelSliderDialog();
        csd.setArguments(b);
        return csd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventIndex = getArguments().getInt(CHANNEL_INDEX);
        zonePosition = getArguments().getInt(ZONE_POSITION);
        // When logged in the zone looks up the slider by index; otherwise all zone elements are
        // scanned, the last EventSlider with a matching index wins, and the field stays null if
        // none matches.
        if (DriversSingleton.getCurrentDriver().isLogged()) {
            eventSlider = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition).getEventSliderAtIndex(eventIndex);
        } else {
            for (Element e : DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition).getAllElements()) {
                if (e instanceof EventSlider && e.getIndex() == eventIndex) {
                    eventSlider = (EventSlider) e;
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.slider_for_channel, container, false);
        // Uses the slider resolved in onCreate for the dialog title.
        getDialog().setTitle(eventSlider.getLabel());
        slider = view.findViewById(R.id.slider);
        tvChannelNo = view.findViewById(R.id.tv_channel_number);
        tvValue = view.findViewById(R.id.tv_value);
        bttOk = view.findViewById(R.id.btt_dismiss);

        // The slider always starts at 0, not at any stored value of the event.
        slider.setMax(255);
        slider.setProgress(0);
        tvValue.setText(slider.getProgress() + "\n(" + calculatePercent(slider.getProgress()) + "%)");

        bttOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no driver is logged in the button does nothing and the dialog stays open.
                if (DriversSingleton.getCurrentDriver().isLogged()) {
                    DriversSingleton.getCommunication(getActivity().getApplicationContext()).sendTurnOnEvent(eventIndex, slider.getProgress());
                    dismiss();
                }
            }
        });

        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Refreshes the raw value and percentage on every change, whether by the user or
                // by code.
                tvValue.setText(slider.getProgress() + "\n(" + calculatePercent(slider.getProgress()) + "%)");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return view;
    }

    public OnDismissListener getListener() {
        return listener;
    }

    public void setListener(OnDismissListener listener) {
        this.listener = listener;
    }

    /**
     * Rounds the share of 255 to a whole percent, e.g. 128 gives 50.196, shown as 50, and 255
     * gives 100.
     */
    public int calculatePercent(int x) {
        return Math.round(x / 255f * 100f);
    }

    public interface OnDismissListener {
        void onSendClick(int channelNo);
    }
}
