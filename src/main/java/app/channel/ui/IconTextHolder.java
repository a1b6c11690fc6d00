/*
 * Row holder adding icon and text fields that the constructor leaves null for assignment after
 * construction.
 */
package app.channel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextHolder extends BaseRowHolder {
    public ImageView iconView;
    public ImageView secondaryIcon;
    public TextView subtitleText;
    public TextView titleText;
    public TextView valueText;

    public IconTextHolder(View view) {
        super(view);
    }
}
