/*
 * Three brands that the network code can tell apart.
 */
package pl.solnolix.px272.network;

public enum BrandId {
    PXM,
    RHENAC,
    AQUAPRISM
}
