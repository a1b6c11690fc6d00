/*
 * Converts single values between two curves chosen by mode, and maps lists inside RxJava chains.
 * The one int mode is fixed at construction and selects the branch in both a(double) and
 * apply(Object). So an instance built for a list mapping still answers a() by returning its input
 * unchanged, and the reverse also holds.
 */
package app.callbacks;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import pl.solnolix.px272.network.Communication;

/**
 * sRGB transfer functions (mode 1: encode, mode 2: decode, identity otherwise) and list mappings
 * (mode 0: observable of the list, otherwise handed to Communication).
 */
public final class ColorSpaceConverter implements Function {

    public final int mode;

    public ColorSpaceConverter(final int mode) {
        this.mode = mode;
    }

    public double a(final double v) {
        switch (this.mode) {
            case 1: {
                // Both curves work on the magnitude, and copySign restores the sign, so negative
                // inputs mirror positive ones. For example, -0.001 is under the threshold and
                // gives -0.001 / 0.07739938080495357, about -0.0129.
                double magnitude = v < 0.0 ? -v : v;
                double divisor;
                if (magnitude >= 0.0031308049535603718) {
                    magnitude = Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095;
                    divisor = 0.9478672985781991;
                } else {
                    divisor = 0.07739938080495357;
                }
                return Math.copySign(magnitude / divisor, v);
            }
            case 2: {
                double magnitude = v < 0.0 ? -v : v;
                return Math.copySign(magnitude >= 0.04045
                        ? Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                        : magnitude * 0.07739938080495357, v);
            }
            default:
                return v;
        }
    }

    @Override
    public Object apply(Object object) {
        switch (this.mode) {
            case 0: {
                final ArrayList list = (ArrayList) object;
                return Observable.fromIterable(list);
            }
            default:
                return Communication.convertDiscoveredDrivers((List) object);
        }
    }
}
