// Stand-in for TedPermission (not served at the version called). check() asks the platform which
// of the permissions are granted: all granted, the listener hears so; else a dialog shows the
// rationale and denied messages, and on its close the listener gets exactly the missing ones.
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;

public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private int rationaleMessage;
    private int deniedMessage;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setRationaleMessage(int stringRes) {
        rationaleMessage = stringRes;
        return this;
    }

    public TedPermission setDeniedMessage(int stringRes) {
        deniedMessage = stringRes;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        final ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(context.getString(rationaleMessage) + "\n\n" + context.getString(deniedMessage))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onPermissionDenied(denied);
                    }
                })
                .show();
    }
}
