package com.pribetec.jppntopdf.permission;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;

/**
 * Asks for a set of runtime permissions on behalf of its activity. It shows no window of its own:
 * when every permission is held it reports onSuccess() and goes; otherwise it requests them and
 * reports onSuccess() once all are granted, or shows its message and reports onFail().
 */
public class PermissionFragment extends DialogFragment {
    static final int REQUEST_CODE = 101;
    String[] permissions;
    String message, settingsMessage;
    OnPermissionresult onPermissionresult;

    public interface OnPermissionresult {
        void onSuccess() throws IOException;

        void onFail();
    }

    public PermissionFragment CheckForPermission(String[] permissions, String message, String settingsMessage, OnPermissionresult onPermissionresult) {
        this.permissions = permissions;
        this.message = message;
        this.settingsMessage = settingsMessage;
        this.onPermissionresult = onPermissionresult;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
        for (String permission : permissions) {
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }
        success();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Once the system no longer asks, only the app's settings can grant it.
                boolean blocked = !shouldShowRequestPermissionRationale(permissions[i]);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setMessage(blocked ? settingsMessage : message)
                        .setNegativeButton("CANCEL", null);
                if (blocked) {
                    builder.setPositiveButton("SETTINGS", (dialog, which) -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getActivity().getPackageName(), null))));
                }
                builder.show();
                onPermissionresult.onFail();
                dismiss();
                return;
            }
        }
        success();
    }

    private void success() {
        try {
            onPermissionresult.onSuccess();
        } catch (IOException e) {
            Log.e("PermissionFragment", "onSuccess", e);
        }
        dismiss();
    }
}
