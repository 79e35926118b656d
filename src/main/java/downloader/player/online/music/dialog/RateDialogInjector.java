/*
 * Assigns the preferences and the feedback sender to a RateDialog through its package-private
 * fields; the dialog reads them only when a rating is chosen or feedback is sent.
 */
package downloader.player.online.music.dialog;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.youtube.MessageClient;

public final class RateDialogInjector {

    public static void injectSettings(RateDialog instance, AppPreferences settings) {
        instance.settings = settings;
    }

    public static void injectFeedbackSender(RateDialog instance,
                                            MessageClient feedbackSender) {
        instance.feedbackSender = feedbackSender;
    }
}
