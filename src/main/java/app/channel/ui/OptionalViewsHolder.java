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
    public View topDividerView;

    /**
     * topDividerView must be set before this is called. frameView and shadowView may be null and
     * are skipped when they are.
     */
    public final void hideExtras() {
        this.topDividerView.setVisibility(View.GONE);
        View frame = this.frameView;
        if (frame != null) {
            frame.setVisibility(View.GONE);
        }
        View shadow = this.shadowView;
        if (shadow != null) {
            shadow.setVisibility(View.GONE);
        }
    }

    public OptionalViewsHolder(View view) {
        super(view);
    }
}
