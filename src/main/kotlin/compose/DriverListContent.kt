/*
 * Renders the driver list: DriverList shows the empty title and subtitle when there are no
 * drivers, otherwise a lazy column with one DriverCard per driver. A tap on a card passes its
 * Driver to onSelect and a long press passes it to onMenu. The arrow on each card toggles a block
 * of InfoRow details whose fields differ for remote and local drivers. DriverListContent wraps
 * DriverList as a function of a Composer and change flags so it can be handed to a view as
 * content.
 */
package compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.remote.DriverActionCallback
import pl.solnolix.px272.R
import pl.solnolix.px272.definitions.Driver

/** The driver list: a card per driver, or the empty title and subtitle. */
@Composable
fun DriverList(
    drivers: List<Driver>,
    emptyTitle: String,
    emptySubtitle: String,
    onSelect: DriverActionCallback,
    onMenu: DriverActionCallback,
) {
    MaterialTheme {
        if (drivers.isEmpty()) {
            TitleWithSubtitle(emptyTitle, emptySubtitle)
        } else {
            LazyColumn(Modifier.padding(10.dp)) {
                items(drivers) { driver -> DriverCard(driver, onSelect, onMenu) }
            }
        }
    }
}

/** Label and host, a busy badge, a mark for remote drivers, and details that open with the arrow. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DriverCard(driver: Driver, onSelect: DriverActionCallback, onMenu: DriverActionCallback) {
    // Expansion is kept per card by remember, so it survives recompositions but starts collapsed
    // again whenever the card leaves and re-enters composition, as when the lazy list scrolls it
    // away.
    var expanded by remember { mutableStateOf(false) }
    val remote = driver.isRemoteLoginDriver
    val ip = driver.stringIpAddress
    // A remote driver with a null or empty IP shows its remote host label instead, or an empty
    // string if that is null too. Every other driver shows its IP, and a null IP becomes an empty
    // line at the host Text below.
    val host = if (remote && ip.isNullOrEmpty()) driver.remoteHostLabel ?: "" else ip
    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(10.dp))
            .combinedClickable(onClick = { onSelect.invoke(driver) }, onLongClick = { onMenu.invoke(driver) })
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(driver.label ?: "", fontWeight = FontWeight.Bold, fontSize = 16.sp)
                Text(host ?: "", fontSize = 14.sp)
            }
            // The badge appears only while isBusy is true, in small white text on a fixed
            // background color.
            if (driver.isBusy) {
                Text(
                    "ZAJĘTY",
                    color = Color.White,
                    fontSize = 10.sp,
                    modifier = Modifier
                        .background(Color(0xFFC62828), RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                )
            }
            if (remote) {
                Icon(painterResource(R.drawable.ic_remote_driver), null, Modifier.padding(start = 6.dp).size(28.dp))
            }
            Spacer(Modifier.width(6.dp))
            // The arrow has its own click handler that only flips expanded; its glyph follows that
            // state.
            Text(if (expanded) "⌃" else "⌄", fontSize = 20.sp, modifier = Modifier.clickable { expanded = !expanded })
        }
        // The details are animated in and out instead of appearing and vanishing at once.
        AnimatedVisibility(expanded) {
            Column {
                HorizontalDivider(Modifier.padding(vertical = 6.dp))
                // Remote drivers list the resolved IP first and show SERIAL only when serialNumber
                // is nonzero, so a zero serial appears as "-" through InfoRow. Local drivers show
                // gateway, serial, firmware and bootloader instead.
                if (remote) {
                    InfoRow("IP", driver.remoteResolvedIp)
                    InfoRow("SERIAL", if (driver.serialNumber != 0) driver.serialString else null)
                    InfoRow("MAC", driver.mac)
                    InfoRow("MASKA", driver.networkMask)
                } else {
                    InfoRow("MAC", driver.mac)
                    InfoRow("MASKA", driver.networkMask)
                    InfoRow("BRAMA", driver.stringGateway)
                    InfoRow("SERIAL", driver.serialString)
                    InfoRow("FIRMWARE", driver.firmwareVersion)
                    InfoRow("BOOTLOADER", driver.bootLoaderVersion)
                }
            }
        }
    }
}

/** A muted label with its value underneath; a null value shows as "-". */
@Composable
fun InfoRow(label: String, value: String?) {
    Column(Modifier.padding(vertical = 2.dp)) {
        Text(label, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value ?: "-", fontSize = 14.sp)
    }
}

/**
 * Centres a bold title above a smaller subtitle across the full width; DriverList uses it for the
 * empty list.
 */
@Composable
fun TitleWithSubtitle(title: String, subtitle: String) {
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, fontWeight = FontWeight.Bold, fontSize = 18.sp)
        Text(subtitle, fontSize = 14.sp, modifier = Modifier.padding(top = 4.dp))
    }
}

/** The content DriverListFragment hands to its ComposeView. */
class DriverListContent(
    private val drivers: SnapshotStateList<Driver>,
    private val emptyTitle: String,
    private val emptySubtitle: String,
    private val onSelect: DriverActionCallback,
    private val onMenu: DriverActionCallback,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * The SnapshotStateList is read inside composition, so adding or removing a driver recomposes
     * the list.
     */
    private val ui: @Composable () -> Unit = { DriverList(drivers, emptyTitle, emptySubtitle, onSelect, onMenu) }

    /**
     * invoke passes the Composer and change flags straight to the ui lambda through this unchecked
     * cast; the constructor's changed argument is never used.
     */
    @Suppress("UNCHECKED_CAST")
    private val body: (Composer, Int) -> Unit = ui as (Composer, Int) -> Unit

    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}
