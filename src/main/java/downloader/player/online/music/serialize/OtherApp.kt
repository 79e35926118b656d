/*
 * One catalog entry as Gson parses it; the JSON key "package" maps to packageName.
 */
package downloader.player.online.music.serialize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OtherApp(
        @Expose val name: String?,
        @SerializedName("package") val packageName: String?,
        @Expose val logo: String?
)
