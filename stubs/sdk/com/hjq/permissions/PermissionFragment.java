// Stand-in for XXPermissions (not served by any registry here): the headless fragment that asks
// the system for the missing permissions and hands the result back to XXPermissions. On Android
// 11+ background location must be asked for after foreground location, so it goes in a second round.
package com.hjq.permissions;

import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionFragment extends Fragment {

    private List<String> requested;
    private List<String> secondRound;
    private OnPermissionCallback callback;

    private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    void setup(List<String> requested, OnPermissionCallback callback) {
        this.requested = requested;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Re-created by the system after the caller went away: nothing to report to.
            finish();
            return;
        }
        List<String> first = new ArrayList<>();
        secondRound = new ArrayList<>();
        boolean foregroundLocation = requested.contains(Permission.ACCESS_FINE_LOCATION)
                || requested.contains(Permission.ACCESS_COARSE_LOCATION);
        for (String p : requested) {
            if (XXPermissions.isGranted(requireContext(), p)) {
                continue;
            }
            if (Permission.ACCESS_BACKGROUND_LOCATION.equals(p) && foregroundLocation
                    && Build.VERSION.SDK_INT >= 30) {
                secondRound.add(p);
            } else {
                first.add(p);
            }
        }
        if (first.isEmpty()) {
            first = secondRound;
            secondRound = new ArrayList<>();
        }
        launcher.launch(first.toArray(new String[0]));
    }

    private void onResult(Map<String, Boolean> result) {
        if (callback == null || getActivity() == null) {
            finish();
            return;
        }
        boolean foregroundGranted =
                XXPermissions.isGranted(requireContext(), Permission.ACCESS_FINE_LOCATION)
                        || XXPermissions.isGranted(requireContext(), Permission.ACCESS_COARSE_LOCATION);
        if (!secondRound.isEmpty() && foregroundGranted) {
            String[] next = secondRound.toArray(new String[0]);
            secondRound.clear();
            launcher.launch(next);
            return;
        }
        FragmentActivity activity = requireActivity();
        OnPermissionCallback cb = callback;
        callback = null;
        finish();
        XXPermissions.dispatch(activity, activity, requested, cb, true);
    }

    private void finish() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
