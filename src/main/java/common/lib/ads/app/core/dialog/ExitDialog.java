package common.lib.ads.app.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CloseAdsAdapter;

/**
 * The home screen's exit prompt: the list of promoted apps from the ads reply (CloseAdsAdapter)
 * above "Exit" and "Cancel".
 */
public class ExitDialog {

    private final Activity activity;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * "Exit" closes every screen of the app; "Cancel" or back only closes the dialog.
     */
    public void showDialog() {
        // A new list and adapter are built every time the dialog is shown.
        RecyclerView adsList = new RecyclerView(activity);
        adsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adsList.setAdapter(new CloseAdsAdapter(activity));
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity. A null Cancel listener only dismisses.
        new AlertDialog.Builder(activity)
                .setTitle("Do you want to exit?")
                .setView(adsList)
                .setPositiveButton("Exit", (dialog, which) -> activity.finishAffinity())
                .setNegativeButton("Cancel", null)
                .show();
    }
}
