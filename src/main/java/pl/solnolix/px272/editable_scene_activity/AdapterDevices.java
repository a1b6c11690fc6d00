/*
 * Shows a zone's devices in a RecyclerView grid, one tile layout per device kind. getItemViewType
 * returns a layout resource id, which onCreateViewHolder both inflates and uses to pick the holder
 * subclass, so the two methods must stay in step. onBindViewHolder fills the holder and attaches
 * listeners, while the shared isDuringBinding flag stops listeners fired by its own setChecked
 * calls from acting. Switch changes update the device's switch channel and, when the driver is
 * logged in, send the editable scene values for zoneIndex. Other taps and checkbox changes go to
 * the ListenerForDeviceClick, and edit mode from DriversSingleton shows checkboxes and turns taps
 * into checkbox toggles.
 */
package pl.solnolix.px272.editable_scene_activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.DeviceLight;
import pl.solnolix.px272.definitions.devices.DeviceWater;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioTrack;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioVolume;
import pl.solnolix.px272.definitions.devices.channels.ChannelSwitch;
import pl.solnolix.px272.definitions.devices.channels.ChannelType;

public class AdapterDevices extends RecyclerView.Adapter<DeviceViewHolder> {
    /**
     * The caller's list is kept by reference, and getItemCount treats null as an empty grid.
     */
    ArrayList<Device> devices;
    ListenerForDeviceClick listener;
    /**
     * Set to true at the start of each bind and false at its end; every listener checks it, so
     * programmatic setChecked calls during binding do not count as user input.
     */
    boolean isDuringBinding = true;
    /**
     * Passed to sendEditableSceneValues whenever a switch changes.
     */
    private int zoneIndex;

    public AdapterDevices( ArrayList< Device > devices, int zoneIndex, ListenerForDeviceClick listener ){
        this.zoneIndex = zoneIndex;
        this.devices = devices;
        this.listener = listener;
    }

    /**
     * The first matching instanceof check wins, and any device matching none of them gets the
     * custom layout, which onBindViewHolder later casts to Device.DeviceCustom.
     */
    @Override
    public int getItemViewType(int position) {
        Device device = devices.get( position );
        if( device instanceof DeviceLight){
            return R.layout.item_grid_device_lamp;
        }else if(device instanceof Device.DeviceSwitch ){
            return R.layout.item_grid_device_switch;
        }else if(device instanceof DeviceWater ){
            return R.layout.item_grid_device_water;
        }else if(device instanceof Device.DeviceMedia ){
            return R.layout.item_grid_device_media;
        }else{
            return R.layout.item_grid_device_custom;
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type already is a layout id, so it is inflated directly without a lookup.
        View v = LayoutInflater.from( parent.getContext( )).inflate( viewType, parent, false );
        switch( viewType ){
            case R.layout.item_grid_device_lamp:
                return new DeviceViewHolder.DeviceLampViewHolder( v );
            case R.layout.item_grid_device_switch:
                return new DeviceViewHolder.DeviceSwitchViewHolder( v );
            case R.layout.item_grid_device_water:
                return new DeviceViewHolder.DeviceWaterViewHolder( v );
            case R.layout.item_grid_device_media:
                return new DeviceViewHolder.DeviceMediaViewHolder( v );
            default:
                return new DeviceViewHolder.DeviceCustomViewHolder( v );
        }
    }

    @Override
    public void onBindViewHolder(final DeviceViewHolder holder, final int position) {
        // Must be set before any setChecked call below, because a recycled holder still carries
        // the listeners from its previous bind, which would otherwise act on that earlier device.
        isDuringBinding = true;
        final Device currentDevice = devices.get( position );

        final int checkboxVisibility = DriversSingleton.getInstance().isEditMode() ? View.VISIBLE : View.GONE;
        holder.checkBox.setVisibility(checkboxVisibility);
        holder.checkBox.setChecked(currentDevice.isChecked());

        // A long press reveals the checkbox if it is hidden and toggles it, which reaches
        // onMultiDeviceAction through the checkbox listener.
        holder.itemView.setOnLongClickListener( new View.OnLongClickListener( ) {
            @Override
            public boolean onLongClick(View v) {
                if ( !isDuringBinding) {
                    if (holder.checkBox.getVisibility() == View.GONE)
                        holder.checkBox.setVisibility(View.VISIBLE);

                    holder.checkBox.toggle();
                }
                return true;
            }
        } );

        holder.checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener( ) {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isDuringBinding) {
                    currentDevice.setChecked(isChecked);
                    // getAdapterPosition is read at event time rather than the captured position,
                    // so moves after binding are reflected.
                    onMultiDeviceAction(holder.getAdapterPosition());
                }
            }
        });

        // Switch tiles get their own click listener further down, which flips the switch instead
        // of calling handleItemClick.
        if (!(currentDevice instanceof Device.DeviceSwitch)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode a tap opens the device through the listener; in edit mode
                    // it only toggles the selection checkbox.
                    if (!isDuringBinding && !DriversSingleton.getInstance().isEditMode()) {
                        handleItemClick(currentDevice, holder.getAdapterPosition());
                    } else if(!isDuringBinding && DriversSingleton.getInstance().isEditMode()){
                        holder.checkBox.toggle();
                    }
                }
            });
        }
        if( currentDevice instanceof DeviceLight ){
            DeviceViewHolder.DeviceLampViewHolder lampHolder = (DeviceViewHolder.DeviceLampViewHolder) holder;
            lampHolder.setColor( ((DeviceLight) currentDevice).getColor());
            lampHolder.tvLabel.setText( currentDevice.getLabel( ));
        } else if( currentDevice instanceof Device.DeviceSwitch ){
            final DeviceViewHolder.DeviceSwitchViewHolder switchHolder = (DeviceViewHolder.DeviceSwitchViewHolder) holder;

            switchHolder.aSwitch.setChecked( ((Device.DeviceSwitch ) currentDevice).isOn( ));
            switchHolder.tvLabel.setText( currentDevice.getLabel( ));
            switchHolder.aSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener( ) {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if( !isDuringBinding ){
                        // The switch state is written to channel 0 of the device at the holder's
                        // current position, which is cast to ChannelSwitch.
                        ChannelSwitch channelSwitch = (ChannelSwitch) devices.get( switchHolder.getAdapterPosition() )
                                .getChannels( ).get( 0 );
                        channelSwitch.setIsOn( isChecked );
                        // The channel is changed locally in every case, but values are sent only
                        // while the current driver is logged in.
                        if( DriversSingleton.getCurrentDriver().isLogged( )){
                            DriversSingleton.getCommunication( switchHolder.aSwitch.getContext( ).getApplicationContext( ))
                                    .sendEditableSceneValues( zoneIndex );
                        }
                    }
                }
            } );
            switchHolder.itemView.setOnClickListener( new View.OnClickListener( ) {
                @Override
                public void onClick(View v) {
                    if (!isDuringBinding && !DriversSingleton.getInstance().isEditMode()) {
                        // Flipping the switch here fires the switch listener above, which updates
                        // the channel and sends the values.
                        switchHolder.aSwitch.setChecked(!switchHolder.aSwitch.isChecked());
                    } else if(!isDuringBinding && DriversSingleton.getInstance().isEditMode()){
                        holder.checkBox.toggle();
                    }
                }
            } );
        } else if( currentDevice instanceof Device.DeviceMedia ){
            final DeviceViewHolder.DeviceMediaViewHolder mediaHolder = (DeviceViewHolder.DeviceMediaViewHolder) holder;
            Device.DeviceMedia deviceMedia = (Device.DeviceMedia) currentDevice;
            // The device works out its enabled parts first, then the holder shows them. Each
            // channel is then drawn only if the device reports it and getChannel finds it.
            deviceMedia.checkWhatIsEnabled();
            mediaHolder.decideWhatIsEnabled(currentDevice);
            mediaHolder.tvLabel.setText( deviceMedia.getLabel( ));

            if( deviceMedia.isHasVolumeChannel( )){
                ChannelAudioVolume volumeChannel = (ChannelAudioVolume) deviceMedia.getChannel( ChannelType.MediaVolume );
                if( volumeChannel != null )
                     mediaHolder.setVolumeLevel(volumeChannel.getPercentValue() );
            }
            if( deviceMedia.isHasTrackChannel( )){
                ChannelAudioTrack channelAudioTrack = (ChannelAudioTrack) deviceMedia.getChannel( ChannelType.MediaTrack );
                if( channelAudioTrack != null )
                    mediaHolder.setTrackNumber( channelAudioTrack.getTrack( ));
            }
            if( deviceMedia.isHasModeChannel( )){
                ChannelAudioMode channelAudioMode = (ChannelAudioMode) deviceMedia.getChannel( ChannelType.MediaMode );
                if( channelAudioMode != null )
                    mediaHolder.setModeIcon( channelAudioMode.getMode( ));
            }
            if( deviceMedia.isHasControlChannel( )){
                ChannelAudioControl channelAudioControl = (ChannelAudioControl) deviceMedia.getChannel( ChannelType.MediaControl );
                if( channelAudioControl != null )
                    mediaHolder.setControlIcon( channelAudioControl.getState( ));
            }

        }else if( currentDevice instanceof DeviceWater){
            DeviceViewHolder.DeviceWaterViewHolder waterHolder = (DeviceViewHolder.DeviceWaterViewHolder) holder;
            // A water tile's slider shows the value of the device's first channel.
            waterHolder.slider.setProgress( currentDevice.getChannels( ).get( 0 ).getValue( ));
            waterHolder.tvLabel.setText( currentDevice.getLabel( ));
        }else{
            // custom device
            final DeviceViewHolder.DeviceCustomViewHolder customHolder = (DeviceViewHolder.DeviceCustomViewHolder) holder;
            // Every device that matched no earlier branch reaches here, so the cast relies on
            // getItemViewType's fallback matching this one.
            Device.DeviceCustom holderDevice = (Device.DeviceCustom) currentDevice;
            holderDevice.checkWhatIsEnabled( );
            customHolder.decideWhatIsEnabled( currentDevice );
            // titlebar
            customHolder.tvLabel.setText( currentDevice.getLabel( ));
            // woda
            customHolder.slider.setProgress( holderDevice.getWaterValue( ));
            // The switch listener is attached only when the custom device has a switch.
            if( holderDevice.hasSwitch( )) {
                // switch
                customHolder.aSwitch.setChecked(holderDevice.isSwitchOn());
                customHolder.aSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener( ) {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if( !isDuringBinding ){
                            // Unlike the plain switch tile, this reads the switch channel from the
                            // device captured at bind time, and does nothing when getChannelSwitch
                            // returns null.
                            ChannelSwitch channelSwitch = ((Device.DeviceCustom ) currentDevice).getChannelSwitch( );
                            if( channelSwitch != null ) {
                                channelSwitch.setIsOn(isChecked);
                                if( DriversSingleton.getCurrentDriver().isLogged( )){
                                    DriversSingleton.getCommunication( customHolder.aSwitch.getContext( ).getApplicationContext( ))
                                            .sendEditableSceneValues( zoneIndex );
                                }
                            }
                        }
                    }
                });
            }
            // kolor
            customHolder.colorView.setBackgroundColor( holderDevice.getColor( ));
        }
        // Clearing the flag only after all setters have run lets later user actions pass through
        // the listeners.
        isDuringBinding = false;
    }

    /**
     * Switch devices are deliberately ignored here, because their taps are handled in
     * onBindViewHolder. Other devices are forwarded only when a listener was given.
     */
    private void handleItemClick( final Device device, final int adapterPos){
        if( device instanceof Device.DeviceSwitch){
            // switch obsługiwany w onBindViewHolder
        }else{
            // inny device
            if( listener != null){
                listener.onDeviceClick( device, adapterPos );
            }
        }
    }

    /**
     * Passes the toggled position to the listener, if any; the device's checked state has already
     * been set by the checkbox listener.
     */
    private void onMultiDeviceAction(final int adapterPos) {
        if( listener != null ){
            listener.onDeviceToggle(adapterPos);
        }
    }

    @Override
    public int getItemCount() {
        if( devices == null )
            return 0;
        return devices.size();
    }



    /**
     * interfejs wstrzykiwany do adaptera, a obsłużony w jego klasie rodzica aby zetrzymać
     * onClick na elemencie gridu
     */
    public interface ListenerForDeviceClick{
        /**
         * Called for a tap on a non-switch tile outside edit mode, with the device and its current
         * adapter position.
         */
        void onDeviceClick(final Device device, final int adapterPos);
        /**
         * Called after a tile's selection checkbox changes because of user input, with the tile's
         * current adapter position.
         */
        void onDeviceToggle(final int adapterPos);
    }
}
