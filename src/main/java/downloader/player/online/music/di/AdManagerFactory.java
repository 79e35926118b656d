package downloader.player.online.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import downloader.player.online.music.AdManager;

/**
 * This factory is unscoped: each get() calls provideAdManager again with the current Context and
 * builds a new AdManager. Single use comes from the component's DoubleCheck wrapper.
 */
public final class AdManagerFactory implements Factory<AdManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AdManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdManager get() {
    return provide();
  }

  public AdManager provide() {
    // A null result from provideAdManager becomes a NullPointerException with this message instead of
    // being handed on.
    return Preconditions.checkNotNull(
        module.provideAdManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AdManagerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AdManagerFactory(module, contextProvider);
  }
}
