/*
 * Runnable with two jobs, chosen by which at construction. 0 refreshes the scene fragment's list
 * and toolbar color, and any other value updates the fragment's buttons.
 */
package app.channel.ui;

import androidx.recyclerview.widget.RecyclerView;

import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;

public final class SceneUpdateRunnable implements Runnable {
    public final SceneEditFragment fragment;
    public final int which;

    public SceneUpdateRunnable(SceneEditFragment sceneEditFragment, int which) {
        this.which = which;
        this.fragment = sceneEditFragment;
    }

    @Override
    public final void run() {
        switch (which) {
            case 0:
                SceneEditFragment sceneEditFragment = this.fragment;
                // The adapter can be null before the list is set up. notifyDataSetChanged rebinds
                // every visible row, not only the rows that changed.
                RecyclerView.Adapter adapter = sceneEditFragment.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The toolbar color is applied only when getActivity() returns non-null. The adapter refresh
                // above does not depend on this check.
                if (sceneEditFragment.getActivity() != null) {
                    ((EditableSceneActivity) this.fragment.getActivity()).applyToolbarColor(EditableSceneActivity.primaryColor);
                    return;
                }
                return;
            default:
                // Every which other than 0 takes this branch, not only 1.
                this.fragment.updateButtons();
                return;
        }
    }
}
