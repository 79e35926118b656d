/*
 * Handles storage access for an Activity: it opens the system document-tree picker, and it checks
 * the storage permissions and asks for them at runtime. Requests are asynchronous, so the picker
 * result (request code 144) and the permission result (request code 123) come back later through
 * the activity's result callbacks.
 */
package downloader.player.online.music.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import downloader.player.online.music.R;

public final class PermissionHelper {

    @RequiresApi(21)
    public static void openDocumentTree(final Activity activity) {
        if (activity == null) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Asks for read, write and persistable grants on the chosen tree, so the activity can keep
        // its access after a restart once it takes the persistable permission from the result.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, 144);
    }

    @TargetApi(16)
    public static boolean hasStoragePermission(final Context activity) {
        final int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The system returns true here only after an earlier request was denied without
                // "don't ask again", so a dialog explaining the need is shown first and the
                // request waits for the user to accept it.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionRationale(activity);
                } else {
                    ActivityCompat.requestPermissions((Activity) activity, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                }
            }
            return false;
        } else {
            // Below API 23, storage permissions are granted at install, so no runtime check is
            // needed.
            return true;
        }
    }

    public static void showPermissionRationale(final Context activity) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        // The dialog can be cancelled, and only the positive button sends the request; cancelling
        // leaves the permissions missing until hasStoragePermission is called again.
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle(R.string.permission_title);
        alertBuilder.setMessage(R.string.permission_txt);

        alertBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(16)
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) activity, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                123);
                    }
                });
        final AlertDialog alert = alertBuilder.create();
        alert.show();
    }
}
