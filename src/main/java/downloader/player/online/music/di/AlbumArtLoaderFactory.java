/*
 * Adapts AppModule.provideAlbumArtLoader to a Dagger Factory: each get() runs provide(), which
 * asks the module for a new AlbumArtLoader and throws if it is null. It takes no Provider, so
 * nothing else must be resolved first.
 */
package downloader.player.online.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import downloader.player.online.music.player.AlbumArtLoader;

public final class AlbumArtLoaderFactory implements Factory<AlbumArtLoader> {
  private final AppModule module;

  public AlbumArtLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AlbumArtLoader get() {
    return provide();
  }

  public AlbumArtLoader provide() {
    // A null result from provideAlbumArtLoader throws a NullPointerException rather than being
    // returned.
    return Preconditions.checkNotNull(module.provideAlbumArtLoader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by DaggerAppComponent.initialize, which wraps the result in DoubleCheck so the loader is
   * built once per component.
   */
  public static AlbumArtLoaderFactory create(AppModule module) {
    return new AlbumArtLoaderFactory(module);
  }
}
