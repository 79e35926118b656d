/*
 * Hands out the Application that AppModule.getApplication returns, reading it again on every get()
 * and checking it for null. No Application is created here, so every caller receives whatever the
 * module holds.
 */
package downloader.player.online.music.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
    private final AppModule module;

    @Override
    public Application get() {
        return provideApplication();
    }

    public ApplicationFactory(AppModule appModule) {
        this.module = appModule;
    }

    public Application provideApplication() {
        Application application = this.module.getApplication();
        // Throws NullPointerException with this message when getApplication returns null.
        Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }

    public static ApplicationFactory create(AppModule appModule) {
        return new ApplicationFactory(appModule);
    }
}
