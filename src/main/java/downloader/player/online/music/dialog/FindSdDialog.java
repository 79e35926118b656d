/*
 * Explains how to pick SD card storage and, on confirmation, opens the system folder picker
 * through PermissionHelper. The body comes from the dialog_find_sd layout. FindSdDialogLauncher
 * builds a new fragment for each show, so nothing carries over between showings.
 */
package downloader.player.online.music.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.util.PermissionHelper;

public class FindSdDialog extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);
        Context context = getContext();
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_find_sd, null);

        // Created, not shown: the fragment shows it once it has wired its dismiss and cancel.
        return new AlertDialog.Builder(context)
                .setTitle(getString(R.string.dialog_title_find_sd))
                .setView(dialogLayout)
                .setPositiveButton(R.string.dialog_btn_find_sd, this::onStorageConfirm)
                .setNegativeButton(R.string.action_cancel, this::onCancel)
                .create();
    }

    /**
     * The document tree picker opens only on Lollipop and later; on older versions the positive
     * button just closes the dialog.
     */
    private void onStorageConfirm(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PermissionHelper.openDocumentTree(getActivity());
        }
    }

    /**
     * Dismisses the fragment itself, not only the AlertDialog, so the fragment is also removed
     * from its manager.
     */
    private void onCancel(DialogInterface dialog, int which) {
        dismiss();
    }

    public static class FindSdDialogLauncher {
        private FragmentManager fragmentManager;

        public FindSdDialogLauncher(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /**
         * The caller's tag becomes the fragment tag; InputDialog passes "SD".
         */
        public void show(String tag) {
            FindSdDialog findSdDialog = new FindSdDialog();
            findSdDialog.show(fragmentManager, tag);
        }
    }
}
