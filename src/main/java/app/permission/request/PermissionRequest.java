/*
 * Contract for a permission request: it exposes its builder and forward scope, can show or dismiss
 * a rationale dialog for given permissions, and starts through request.
 */
package app.permission.request;

import java.util.List;

public interface PermissionRequest {

    PermissionBuilder getBuilder();

    void showRationaleDialog(List<String> permissions);

    void dismissDialog();

    ForwardScope getForwardScope();

    void request();

}
