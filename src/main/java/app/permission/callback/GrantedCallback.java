/*
 * Callback that receives the PermissionBuilder and the names of the granted permissions.
 */
package app.permission.callback;

import app.permission.request.PermissionBuilder;

import androidx.annotation.NonNull;

import java.util.List;

public interface GrantedCallback {
    void onGranted(@NonNull PermissionBuilder pb, @NonNull List<String> grantedList);
}
