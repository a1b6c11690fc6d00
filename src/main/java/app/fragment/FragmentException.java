package app.fragment;

import runtime.NullChecks;

import fragments.BaseFragment;

public final class FragmentException extends RuntimeException {

    public final BaseFragment fragment;

    public FragmentException(BaseFragment fragment, String message) {
        super(message);
        // The fragment is required; a null argument fails here, before the field is assigned.
        NullChecks.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
