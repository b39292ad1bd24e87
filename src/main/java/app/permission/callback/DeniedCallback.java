/*
 * Callback that receives the denied permission names together with a ForwardScope.
 */
package app.permission.callback;

import app.permission.request.ForwardScope;

import androidx.annotation.NonNull;

import java.util.List;

public interface DeniedCallback {
    void onDenied(@NonNull ForwardScope scope, @NonNull List<String> deniedList);

}
