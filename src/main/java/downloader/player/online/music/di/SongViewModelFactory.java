package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.database.SongViewModel;

/**
 * Supplies SongViewModel through AppModule.provideSongViewModel(). Each get() calls the module again, so
 * whether callers share one instance depends only on the module.
 */
public final class SongViewModelFactory implements Factory<SongViewModel> {
    private final AppModule module;

    @Override
    public SongViewModel get() {
        return provideSongViewModel();
    }

    public SongViewModelFactory(AppModule appModule) {
        this.module = appModule;
    }

    public SongViewModel provideSongViewModel() {
        SongViewModel provideHelper = this.module.provideSongViewModel();
        // A null result throws NullPointerException here instead of reaching callers.
        Preconditions.checkNotNull(provideHelper, "Cannot return null from a non-@Nullable @Provides method");
        return provideHelper;
    }

    public static SongViewModelFactory create(AppModule appModule) {
        return new SongViewModelFactory(appModule);
    }
}
