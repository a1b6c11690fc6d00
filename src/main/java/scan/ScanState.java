package scan;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import pl.solnolix.px272.definitions.Driver;

/**
 * State of the range scan dialog, as Compose state: the CIDR typed in, the error shown under it,
 * whether a scan runs or has run, and the drivers found so far.
 */
public final class ScanState {
    public final MutableState<String> cidr = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<String> error = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> scanning = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> searched = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    public final SnapshotStateList<Driver> results = SnapshotStateKt.mutableStateListOf();
}
