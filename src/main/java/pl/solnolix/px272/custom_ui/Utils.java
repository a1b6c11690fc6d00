/*
 * Picks a brightness drawable for a level: 20 or less gives the low icon, 21 to 235 the half icon,
 * and anything above 235 the full icon.
 */
package pl.solnolix.px272.custom_ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import pl.solnolix.px272.R;

public class Utils {
    public static Drawable chooseMasterIcon(Context context, int brightness){
        if( brightness <= 20){
            return context.getResources().getDrawable( R.drawable.ic_brightness_low );
        }else if( brightness <= 235){
            return context.getResources().getDrawable( R.drawable.ic_brightness_half );
        }else{
            return context.getResources().getDrawable( R.drawable.ic_brightness_full );
        }
    }

}
