/*
 * A dialog click listener serving two kinds of owner. With kind 0 the owner is a zone grid
 * fragment, where the chosen option starts scene live mode or element master mode; with any other
 * kind the owner is a color picker dialog, whose view color is passed to its listener. owner and
 * data are cast to match kind, so a mismatched pair throws ClassCastException.
 */
package app.callbacks;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.colorpicker.dialog.ColorPickerDialogFragment;

import com.rarepebble.colorpicker.ColorPickerView;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.Scene;

public final class OptionClickListener implements DialogInterface.OnClickListener {

    // variables
    public final int kind;
    public final Fragment owner;
    public final Object data;

    // constructors
    public OptionClickListener(Fragment owner, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    // methods
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0: {
                // For the edit option the element is cast to Scene without a check.
                Element element = (Element)data;
                ZoneElementsFragment zef = (ZoneElementsFragment)owner;

                // which holds the resource id of the chosen option
                switch(which) {
                    // Here the edit option starts live mode, whereas ElementChoiceClickListener
                    // opens the editor for it.
                    case R.id.action_edit_scene: {
                        DriversSingleton.getCommunication(zef.getActivity().getApplicationContext())
                                .startSceneLivemode((Scene) element, zef.zonePosition);

                        break;
                    }
                    case R.id.action_master: {
                        DriversSingleton.getCommunication(zef.getActivity().getApplicationContext())
                                .startElementMasterMode(element, zef.zonePosition);

                        break;
                    }
                }
                // Any other which value is ignored.
                break;
            }

            default: {
                ColorPickerDialogFragment cpdf = (ColorPickerDialogFragment)owner;

                // With no listener set, the chosen color is dropped; the color is read from the
                // view at click time.
                if (cpdf.listener != null) {
                    cpdf.listener.onColorSelected(((ColorPickerView)data).getColor());
                }

                break;
            }
        }
    }
}
