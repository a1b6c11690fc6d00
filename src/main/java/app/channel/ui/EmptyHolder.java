/*
 * Channel holder with no views beyond those BaseChannelHolder looks up.
 */
package app.channel.ui;

import android.view.View;

public final class EmptyHolder extends BaseChannelHolder {
    public EmptyHolder(View view) {
        super(view);
    }
}
