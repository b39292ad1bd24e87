/*
 * Callback for a finished request, with the allGranted flag plus the lists of granted and denied
 * permission names.
 */
package app.permission.callback;

import androidx.annotation.NonNull;

import java.util.List;

public interface ResultCallback {
    void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList);
}
