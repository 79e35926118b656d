/*
 * Supplies VkSearcher by calling EngineModule.createVkSearcher on each get(). Since that method
 * constructs a new object every time, each caller gets its own searcher.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.youtube.VkSearcher;

public final class VkSearcherFactory implements Factory<VkSearcher> {
    private final EngineModule module;

    @Override
    public VkSearcher get() {
        return provideVkSearcher();
    }

    public VkSearcherFactory(EngineModule engineModule) {
        this.module = engineModule;
    }

    public VkSearcher provideVkSearcher() {
        VkSearcher vkSearcher = this.module.createVkSearcher();
        // Throws NullPointerException with this message if the module returns null.
        Preconditions.checkNotNull(vkSearcher, "Cannot return null from a non-@Nullable @Provides method");
        return vkSearcher;
    }

    public static VkSearcherFactory create(EngineModule engineModule) {
        return new VkSearcherFactory(engineModule);
    }
}
