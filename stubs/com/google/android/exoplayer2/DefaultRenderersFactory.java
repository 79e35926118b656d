// Stand-in for the player engine's default renderers factory. This engine renders nothing (no audio
// output), so the context is not kept.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
