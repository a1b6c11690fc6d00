/*
 * Receives slider values from the fragment's panel and applies them live. Mode 0 treats the value
 * as master and any other mode as speed. The value is stored on the fragment, written into the
 * element according to its concrete type, and sent to the device at once when the current driver
 * is logged in. Saving is left to TorsaNexSaveTask.
 */
package app.torsanex;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.Movie;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.definitions.Scene;

public final class TorsaNexChangeCallback implements Function1<Object, Object> {

    public final int mode;
    public final TorsaNexFragment fragment;

    public TorsaNexChangeCallback(TorsaNexFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument must be a non-null Integer; anything else fails with a ClassCastException,
        // or a NullPointerException on unboxing.
        int progress = ((Integer) o).intValue();
        switch (mode) {
            case 0: {
                TorsaNexFragment torsaNexFragment = fragment;

                // Stored even when the element is none of the three handled types, so the fragment
                // always holds the last value received.
                torsaNexFragment.master = progress;
                Element element = torsaNexFragment.element;
                if (element instanceof Scene) {
                    ((Scene) element).setMaster(progress);

                    // The element is updated locally whether or not the driver is logged in, and
                    // only the send is skipped when logged out. For example, progress 40 on a
                    // Scene sets its master to 40 but sends it only when isLogged() is true.
                    if (DriversSingleton.getCurrentDriver().isLogged()) {
                        DriversSingleton.getCommunication(torsaNexFragment.requireContext().getApplicationContext()).sendMaster((Scene) torsaNexFragment.element);
                    }
                }
                else if (element instanceof Movie) {
                    ((Movie) element).setMaster(progress);

                    if (DriversSingleton.getCurrentDriver().isLogged()) {
                        DriversSingleton.getCommunication(torsaNexFragment.requireContext().getApplicationContext()).sendMaster((Movie) torsaNexFragment.element);
                    }
                }
                else if (element instanceof Program) {
                    ((Program) element).setMaster(progress);

                    if (DriversSingleton.getCurrentDriver().isLogged()) {
                        DriversSingleton.getCommunication(torsaNexFragment.requireContext().getApplicationContext()).sendMaster((Program) torsaNexFragment.element);
                    }
                }
            } break;
            default: {
                TorsaNexFragment torsaNexFragment = fragment;

                torsaNexFragment.speed = progress;
                Element element = torsaNexFragment.element;
                // Only programs and movies take a speed, so for a Scene only the fragment's speed
                // field changes.
                if (element instanceof Program) {
                    ((Program) element).setSpeed(progress);

                    if (DriversSingleton.getCurrentDriver().isLogged()) {
                        DriversSingleton.getCommunication(torsaNexFragment.requireContext().getApplicationContext()).sendSpeed((Program) torsaNexFragment.element);
                    }
                }
                else if (element instanceof Movie) {
                    ((Movie) element).setSpeed(progress);

                    if (DriversSingleton.getCurrentDriver().isLogged()) {
                        DriversSingleton.getCommunication(torsaNexFragment.requireContext().getApplicationContext()).sendSpeed((Movie) torsaNexFragment.element);
                    }
                }
            } break;
        }

        // Unit is returned to satisfy the Kotlin function type; callers get no useful result.
        return Unit.INSTANCE;
    }
}
