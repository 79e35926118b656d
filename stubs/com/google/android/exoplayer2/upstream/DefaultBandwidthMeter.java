// Stand-in for the player engine's default bandwidth meter, handed to data source factories as their
// transfer listener. This engine measures no bandwidth.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
