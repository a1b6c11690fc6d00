package state;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * The seven fields of the login form as Compose state: LoginDialog fills them in, the form
 * (FormFieldContent) shows and edits them, and LoginRunnable reads them.
 */
public final class LoginFormState {
    public final MutableState<String> hostState = text();
    public final MutableState<String> portState = text();
    public final MutableState<String> usernameState = text();
    public final MutableState<String> passwordState = text();
    public final MutableState<String> customLabelState = text();
    public final MutableState<Boolean> rememberState = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> autoLoginState = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());

    private static MutableState<String> text() {
        return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    }

    public String username() {
        return usernameState.getValue();
    }

    public String password() {
        return passwordState.getValue();
    }

    public boolean isRemember() {
        return rememberState.getValue();
    }

    public boolean isAutoLogin() {
        return autoLoginState.getValue();
    }
}
