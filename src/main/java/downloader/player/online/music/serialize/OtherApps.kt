/*
 * Top-level catalog response; its data array holds the entries and may be null.
 */
package downloader.player.online.music.serialize

import com.google.gson.annotations.Expose

data class OtherApps(
        @Expose val data: List<OtherApp>?
)
