/*
 * Shows a message with an update button that opens a link and a cancel button. The Builder
 * collects the link and message, and show(passive) writes them with the passive flag into the
 * arguments, which onCreateDialog reads back. A passive value of "1" makes the dialog cancelable
 * and lets cancel just close it. Any other value makes it non-cancelable, and cancel then finishes
 * the host activity.
 */
package downloader.player.online.music.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import downloader.player.online.music.R;

public class MessageDialog extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        setRetainInstance(true);



        // Inflated with a null parent because the view is handed to the AlertDialog, not added to
        // a layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_msg, null);
        final TextView messageView = view.findViewById(R.id.dialog_number_message);
  
            // Both values come from the bundle written by Builder.show().
            String link = getArguments().getString("MsgDialogFragment.LINK");
            String message = getArguments().getString("MsgDialogFragment.MESSAGE");
            messageView.setText(message);


        return new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.header_attention))
                .setView(view)
                .setPositiveButton(R.string.button_update, (di, which) -> openLink(link, di, which))

                .setNegativeButton(R.string.action_cancel, (di, which) -> dismissOrFinish(di, which))
                .create();
    }

    private void openLink(String link, DialogInterface di, int which) {
        // The link string is passed straight to Uri.parse and opened with ACTION_VIEW by whatever
        // app handles that URI.
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void dismissOrFinish(DialogInterface di, int which) {
        try {
            // A missing passive value makes equals throw; the catch then only dismisses, so the
            // activity is not finished.
            String passive = getArguments().getString("MsgDialogFragment.PASSIVE");
            if(passive.equals("1")) {
                dismiss();
            }else {
                getActivity().finish();
            }
        }catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }


    }

    public static class Builder {
        private FragmentManager fragmentManager;
        private String message;
        private String link;
        private String resultFragment;

        /**
         * Takes the activity's support fragment manager, which show() later uses.
         */
        public Builder(AppCompatActivity activity) {
            this.fragmentManager = activity.getSupportFragmentManager();
            this.resultFragment = null;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public void show(String passive) {
            Bundle arguments = new Bundle();
            arguments.putString("MsgDialogFragment.LINK", link);
            arguments.putString("MsgDialogFragment.MESSAGE", message);
            arguments.putString("MsgDialogFragment.RESULT_FRAGMENT", resultFragment);
            arguments.putString("MsgDialogFragment.PASSIVE", passive);
            MessageDialog dialog = new MessageDialog();
            if(passive.equals("1")) {
                // Only "1" lets back or an outside tap close the dialog; any other value forces
                // the user to pick a button.
                dialog.setCancelable(true);

            }else {
                dialog.setCancelable(false);
            }
            dialog.setArguments(arguments);
            // The passive value also serves as the fragment tag.
            dialog.show(fragmentManager, passive);
        }
    }
}
