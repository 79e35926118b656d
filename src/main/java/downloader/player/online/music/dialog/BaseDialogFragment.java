/*
 * Base for the app's dialog fragments. It holds the dialog type, which starts as CREATE_PLAYLIST,
 * and the AlertDialog a subclass builds. show adds the fragment through a transaction that allows
 * state loss.
 */
package downloader.player.online.music.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import downloader.player.online.music.serialize.TypeDialog;

public abstract class BaseDialogFragment extends DialogFragment {
    AlertDialog dialog;
    TypeDialog type = TypeDialog.CREATE_PLAYLIST;

    public void setType(TypeDialog type) {
        this.type = type;
    }

    /**
     * The body is empty, so nothing is written to outState and the superclass's saving is not run.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets show run even after the host has saved its state; any
        // exception is only logged, and the dialog is then not shown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.d("BaseDialogFragment", "Exception", ex);
        }
    }
}
