/*
 * Supplies SuggestionFetcher by calling EngineModule.createSuggestionFetcher on each get(). That
 * method builds a new object every time, so callers never share a fetcher.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.youtube.SuggestionFetcher;

public final class SuggestionFetcherFactory implements Factory<SuggestionFetcher> {
    private final EngineModule module;

    @Override
    public SuggestionFetcher get() {
        return provideSuggestionFetcher();
    }

    public SuggestionFetcherFactory(EngineModule engineModule) {
        this.module = engineModule;
    }

    public SuggestionFetcher provideSuggestionFetcher() {
        SuggestionFetcher suggestionFetcher = this.module.createSuggestionFetcher();
        // checkNotNull throws NullPointerException with this message if a subclassed module
        // returns null, so get() never yields null.
        Preconditions.checkNotNull(suggestionFetcher, "Cannot return null from a non-@Nullable @Provides method");
        return suggestionFetcher;
    }

    public static SuggestionFetcherFactory create(EngineModule engineModule) {
        return new SuggestionFetcherFactory(engineModule);
    }
}
