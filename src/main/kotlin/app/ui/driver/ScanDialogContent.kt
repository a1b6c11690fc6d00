/*
 * Draws the range scan dialog from a ScanState and hands user actions back through the callbacks.
 * The CIDR field writes into that state, the search button runs onSearch, a result card passes its
 * Driver to onPick, and close runs onClose. The error, scanning flag and results are read on each
 * composition, so the dialog follows whatever updates ScanState receives. The class is itself a
 * function of a Composer and a change-flags int, so a host can take it as composable content.
 */
package app.ui.driver

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pl.solnolix.px272.definitions.Driver
import pl.solnolix.px272.network.DeviceType
import scan.ScanState

/**
 * The range scan dialog of ScanDialog: title, the CIDR field with the search button (off while
 * scanning), the error, the scanning row, then the drivers found (a click hands the driver to
 * onPick) or, after a scan that found none, the empty text; and close.
 */
class ScanDialogContent(
    state: ScanState,
    title: String,
    cidrHint: String,
    searchLabel: String,
    scanningLabel: String,
    closeLabel: String,
    emptyLabel: String,
    onPick: (Driver) -> Unit,
    onSearch: Runnable,
    onClose: Runnable,
) : (Composer, Int) -> Unit {
    private val ui: @Composable () -> Unit = {
        MaterialTheme {
            // The card has a fixed 280 by 360 dp size, so the result list below must share that
            // height with the field, the messages and the close row.
            Card(Modifier.size(280.dp, 360.dp), shape = RoundedCornerShape(14.dp)) {
                Column(Modifier.padding(18.dp)) {
                    Text(title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Row(Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Each keystroke writes straight into state.cidr, which the field reads
                        // back as its value.
                        OutlinedTextField(
                            value = state.cidr.value,
                            onValueChange = { state.cidr.value = it },
                            label = { Text(cidrHint) },
                            singleLine = true,
                            modifier = Modifier.weight(1f),
                        )
                        // Disabled while state.scanning is true, so the button can't start another
                        // search until the current scan ends.
                        Button(onClick = { onSearch.run() }, enabled = !state.scanning.value, modifier = Modifier.padding(start = 8.dp)) {
                            Text(searchLabel)
                        }
                    }
                    state.error.value?.let {
                        Text(it, Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
                    }
                    if (state.scanning.value) {
                        Row(Modifier.padding(top = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                            CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                            Text(scanningLabel, Modifier.padding(start = 10.dp), fontSize = 13.sp)
                        }
                    }
                    // With no results, the empty text shows only once a search has been made and
                    // has finished; before the first search, or during a scan, nothing shows here.
                    if (state.results.isEmpty()) {
                        if (state.searched.value && !state.scanning.value) {
                            Text(emptyLabel, Modifier.padding(top = 16.dp), fontSize = 13.sp)
                        }
                    } else {
                        // weight with fill = false lets the list grow only up to the height left
                        // in the card, so the close row stays on screen however many drivers are
                        // found.
                        LazyColumn(Modifier.weight(1f, fill = false).fillMaxWidth().padding(top = 14.dp)) {
                            items(state.results) { driver -> DriverCard(driver) { onPick(driver) } }
                        }
                    }
                    Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = { onClose.run() }) { Text(closeLabel) }
                    }
                }
            }
        }
    }

    /**
     * The composable lambda is invoked as a plain function taking a Composer and change flags;
     * invoke passes its two arguments to it unchanged through this unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private val body: (Composer, Int) -> Unit = ui as (Composer, Int) -> Unit

    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}

/** A found driver: its label (or address) and "type · address". */
@Composable
private fun DriverCard(driver: Driver, onClick: () -> Unit) {
    OutlinedCard(Modifier.fillMaxWidth().padding(bottom = 8.dp).clickable(onClick = onClick)) {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 10.dp)) {
            // A driver without a label is shown by its address, which then also appears on the
            // second line.
            Text(driver.label ?: driver.stringIpAddress, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Text(typeName(driver.driverType) + " \u00b7 " + driver.stringIpAddress, Modifier.padding(top = 2.dp), fontSize = 12.sp)
        }
    }
}

/**
 * Maps the six listed device types to display names; any other value, null included, gets the
 * fallback name.
 */
private fun typeName(type: DeviceType?) = when (type) {
    DeviceType.PX340 -> "PX340"
    DeviceType.PX345 -> "PX345"
    DeviceType.PX710_MASTER -> "PX710 Master"
    DeviceType.DEVICE_TYPE_PX340_PLUS -> "PX340+"
    DeviceType.DEVICE_TYPE_PX345_PLUS -> "PX345+"
    DeviceType.DEVICE_TYPE_PX710_MASTER_PLUS -> "PX710 Master+"
    else -> "ExampleCo"
}
