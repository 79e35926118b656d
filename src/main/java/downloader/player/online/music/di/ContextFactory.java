/*
 * Hands out the Context from AppModule.getContext on each get() and throws a NullPointerException
 * instead of returning null. Because a Dagger Factory is also a Provider, this class can feed the
 * Provider<Context> parameters of AppPreferencesFactory, ThemeHelperFactory and
 * SoundCloudSearcherFactory.
 */
package downloader.player.online.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;

    @Override
    public Context get() {
        return provideContext();
    }

    public ContextFactory(AppModule appModule) {
        this.module = appModule;
    }

    public Context provideContext() {
        Context context = this.module.getContext();
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    public static ContextFactory create(AppModule appModule) {
        return new ContextFactory(appModule);
    }
}
