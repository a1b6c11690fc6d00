package app.channel.ui;

import android.view.View;

public final class OptionalViewsHolder extends BaseRowHolder {
    public View contentView;
    public View footerView;
    public View frameView;
    public View headerView;
    public View optionalView;
    public View shadowView;
    public View sideView;
    public View colorTile;
    public View bottomView;

    /**
     * colorTile must be set before this is called. optionalView and bottomView may be null and
     * are skipped when they are.
     */
    public final void hideExtras() {
        this.colorTile.setVisibility(View.GONE);
        View frame = this.optionalView;
        if (frame != null) {
            frame.setVisibility(View.GONE);
        }
        View shadow = this.bottomView;
        if (shadow != null) {
            shadow.setVisibility(View.GONE);
        }
    }

    public OptionalViewsHolder(View view) {
        super(view);
    }
}
