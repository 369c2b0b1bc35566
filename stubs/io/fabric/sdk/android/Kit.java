/*
 * Stand-in for Fabric (not served here): what Fabric.with takes.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
