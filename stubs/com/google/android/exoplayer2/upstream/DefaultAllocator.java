// Stand-in for the player engine's default buffer allocator. This engine reads each source whole, so
// it keeps none of the values.
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
