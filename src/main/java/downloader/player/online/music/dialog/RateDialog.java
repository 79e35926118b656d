/*
 * Asks the user to rate the app with five smiles, indexed 0 to 4 and preselected at 4. Picking the
 * top smile sends the user to the store. A lower smile reveals a feedback box whose text is sent
 * through the injected MessageClient on an io thread. The positive button's handler is attached
 * once the dialog is shown, so a click can check the input and keep the dialog open. Both the
 * store and feedback paths mark the app as rated in the preferences.
 */
package downloader.player.online.music.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;

import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.youtube.MessageClient;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class RateDialog extends BaseDialogFragment {
    /**
     * Both fields are package-private so RateDialogInjector can assign them.
     */
    AppPreferences settings;
    MessageClient feedbackSender;

    private TextView descriptionView;
    SmileRating smileRating;
    private TextView headerView;
    private EditText feedbackInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rate, null);
        descriptionView = view.findViewById(R.id.rate_desc);
        headerView = view.findViewById(R.id.rate_header);
        feedbackInput = view.findViewById(R.id.soryText);
        smileRating = view.findViewById(R.id.smile_rating);
        // Set before the listener is attached, so the default selection does not open the store.
        smileRating.setSelectedSmile(4);
        smileRating.setOnRatingSelectedListener(this::onSmileSelected);
        // Labels go from index 4 (great) down to 0 (terrible), matching the > 3 checks below.
        smileRating.setNameForSmile(4, getString(R.string.rate_great));
        smileRating.setNameForSmile(3, getString(R.string.rate_good));
        smileRating.setNameForSmile(2, getString(R.string.rate_okey));
        smileRating.setNameForSmile(1, getString(R.string.rate_bad));
        smileRating.setNameForSmile(0, getString(R.string.rate_terrible));


        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(R.string.rate_send, null)
                .setNegativeButton(R.string.rate_later, RateDialog::dismissDialog)
                .create();
        // Setting the button's own click listener replaces AlertDialog's default handling, which
        // would close the dialog on every click.
        dialog.setOnShowListener(this::attachSubmitListener);

        return dialog;
    }

    private void onSmileSelected(int newSmile, boolean reselected) {
        // Only smile 4 counts as a high rating; 0 to 3 switch the dialog to the feedback form.
        if (newSmile > 3) {
            openAppStore(getContext());
        } else {
            feedbackInput.setVisibility(View.VISIBLE);
            descriptionView.setText(getString(R.string.rate_sory_description));
            headerView.setText(getString(R.string.rate_sory_title));
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The button only exists once the dialog is shown, so the lookup runs in the show listener.
     */
    private void attachSubmitListener(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View button) {
        if (smileRating.getSelectedSmile() > 3) {

            openAppStore(getContext());
            dismiss();
        } else if (feedbackInput.getVisibility() == View.VISIBLE) {

            // At least three characters are needed: "ok" (2) shows the empty-feedback hint, while
            // "bad" (3) is sent and closes the dialog.
            if (feedbackInput.getText().length() > 2) {
                submitFeedback();
                dismiss();
            } else {
                descriptionView.setText(getString(R.string.rate_sory_empty_feedback));
            }
        } else {
            feedbackInput.setVisibility(View.VISIBLE);
            descriptionView.setText(getString(R.string.rate_sory_description));
            headerView.setText(getString(R.string.rate_sory_title));
        }
    }

    private void openAppStore(Context context) {
        settings.setRated(true);
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            // Tries the store app's market scheme first and falls back to the web page when no app
            // handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    // Sends the typed feedback through a subject subscribed on a worker scheduler.
    private void submitFeedback() {
        settings.setRated(true);

        final PublishSubject<Boolean> subject = PublishSubject.create();
        final CompositeDisposable disposables = new CompositeDisposable();
        // Subscribing before onNext matters because a PublishSubject does not replay, so a value
        // sent earlier would be lost.
        disposables.add(subject
                .observeOn(Schedulers.io())
                .subscribe(r -> onFeedbackSent(disposables, r), Throwable::printStackTrace));
        subject.onNext(true);
    }

    private void onFeedbackSent(CompositeDisposable disposables, Boolean ignored) {

        // Reads the input text on the io thread, then disposes the subscription once the single
        // send is done.
        feedbackSender.sendMessage(feedbackInput.getText().toString());
        disposables.dispose();
    }
}
