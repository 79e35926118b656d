// Stand-in for the crash-reporting framework's kit type, what Fabric.with(...) starts. Plain: it
// holds nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
