/*
 * Channel holder with one extra icon field, which the constructor leaves null.
 */
package app.channel.ui;

import android.view.View;
import android.widget.ImageView;

public final class ImageHolder extends BaseChannelHolder {
    public ImageView icon;

    public ImageHolder(View view) {
        super(view);
    }
}
