/*
 * Row holder with many view fields, a switch and a vertical seek bar. Its constructor sets none of
 * these fields, so they stay null until they are assigned from outside. hideViews hides the
 * header, plus the optional and bottom views when those are set.
 */
package app.channel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import pl.solnolix.px272.custom_ui.VerticalSeekBar;

public final class ExtendedControlHolder extends BaseRowHolder {
    public View actionView;
    public View badgeView;
    public View bottomView;
    public View contentView;
    public TextView counterText;
    public View detailsView;
    public View dividerView;
    public SwitchCompat enableSwitch;
    public View endView;
    public View footerView;
    public View headerView;
    public TextView infoText;
    public View leadingView;
    public View optionalView;
    public ImageView primaryIcon;
    public TextView primaryLabel;
    public ImageView secondaryIcon;
    public TextView secondaryLabel;
    public View summaryView;
    public TextView goboText;
    public View trailingView;
    public TextView valueText;
    public VerticalSeekBar volumeSeekBar;

    /**
     * headerView must already be assigned, or this call throws NullPointerException. optionalView
     * and bottomView are skipped when they are null. GONE removes each view from the layout space
     * as well as from sight.
     */
    public final void hideViews() {
        this.headerView.setVisibility(View.GONE);
        View optional = this.optionalView;
        if (optional != null) {
            optional.setVisibility(View.GONE);
        }
        View bottom = this.bottomView;
        if (bottom != null) {
            bottom.setVisibility(View.GONE);
        }
    }

    public ExtendedControlHolder(View view) {
        super(view);
    }
}
