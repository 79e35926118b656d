/*
 * Adapts AppModule.provideMusicState to the Factory interface and adds a null check. Whether
 * callers get one shared MusicState or a fresh one each time is decided entirely by AppModule.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import downloader.player.online.music.database.MusicState;

/**
 * Supplies MusicState via AppModule.provideMusicState(), calling the module anew on each get().
 */
public final class MusicStateFactory implements Factory<MusicState> {
    private final AppModule module;

    @Override
    public MusicState get() {
        return provideMusicState();
    }

    public MusicStateFactory(AppModule appModule) {
        this.module = appModule;
    }

    public MusicState provideMusicState() {
        MusicState provideDataSource = this.module.provideMusicState();
        // Throws NullPointerException with this message when the module returns null, so get()
        // never yields null.
        Preconditions.checkNotNull(provideDataSource, "Cannot return null from a non-@Nullable @Provides method");
        return provideDataSource;
    }

    public static MusicStateFactory create(AppModule appModule) {
        return new MusicStateFactory(appModule);
    }
}
