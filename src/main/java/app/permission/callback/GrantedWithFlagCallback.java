/*
 * Callback that receives the PermissionBuilder, the granted permission names and an allGranted
 * flag alongside them.
 */
package app.permission.callback;

import app.permission.request.PermissionBuilder;

import androidx.annotation.NonNull;

import java.util.List;

public interface GrantedWithFlagCallback {
    void onGrantedWithFlag(@NonNull PermissionBuilder pb,
                           @NonNull List<String> grantedList,
                           boolean allGranted);
}
