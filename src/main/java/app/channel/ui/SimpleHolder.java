/*
 * Channel holder that uses only the views BaseChannelHolder finds.
 */
package app.channel.ui;

import android.view.View;

public final class SimpleHolder extends BaseChannelHolder {
    public SimpleHolder(View view) {
        super(view);
    }
}
