package app.sticker.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Storage permission gate: the action runs at once when the permission is held, otherwise after
 * the user grants it.
 */
public class PermissionUtils {

    /**
     * Both permissions must be held before the action runs.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_STORAGE = 1;

    /**
     * Runs onGranted now if read and write storage are granted; otherwise asks for them and runs
     * it from the result. The rationale is shown when Android asks for one and on a refusal; with
     * no Snackbar library in the build it is a toast, and snackbarParent is not used.
     */
    public static void requestPermission(Activity activity, View snackbarParent, String rationale, Runnable onGranted) {
        boolean granted = true;
        for (String permission : STORAGE) {
            // Every permission must be granted for granted to stay true.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onGranted.run();
            return;
        }
        // Only the read permission decides whether the rationale is shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, STORAGE[0])) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
        }
        // A headless fragment makes the request, so the result comes back to it and not to the
        // activity, which has no result hook of its own.
        PermissionFragment fragment = new PermissionFragment();
        fragment.onGranted = onGranted;
        fragment.rationale = rationale;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName()).commitNowAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        Runnable onGranted;
        String rationale;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onGranted is a plain field and is not saved, so a recreated fragment has it null.
            if (onGranted != null) {
                requestPermissions(STORAGE, REQUEST_STORAGE);
            } else {
                // Recreated by the system after a restart: the action is gone, so just leave.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself first, so it does not linger once the answer is in. The
            // fragment manager is null once the fragment is detached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // An empty result means the request was interrupted, and it counts as a refusal.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The action runs only when every requested permission was granted.
            if (granted) {
                onGranted.run();
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), rationale, Toast.LENGTH_LONG).show();
            }
        }
    }
}
