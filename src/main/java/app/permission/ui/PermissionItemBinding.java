/*
 * Binds one permission row layout, an icon and a text, to typed fields. inflate creates the row
 * and passes it to bind, which looks up both children and throws with the first absent id's name;
 * the binding is built only when both children are found.
 */
package app.permission.ui;

import app.permission.PermissionIds;
import app.permission.PermissionLayouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PermissionItemBinding implements ViewBinding {
    @NonNull
    public final ImageView permissionIcon;

    @NonNull
    public final TextView permissionText;

    @NonNull
    private final LinearLayout rootView;

    private PermissionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView permissionIcon,
            @NonNull TextView permissionText) {
        this.rootView = rootView;
        this.permissionIcon = permissionIcon;
        this.permissionText = permissionText;
    }

    @NonNull
    public static PermissionItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the missing view; the icon is
        // checked before the text.
        missingId: {
            id = PermissionIds.permissionIcon;
            ImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
            if (permissionIcon == null) {
                break missingId;
            }

            id = PermissionIds.permissionText;
            TextView permissionText = ViewBindings.findChildViewById(rootView, id);
            if (permissionText == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new PermissionItemBinding((LinearLayout) rootView, permissionIcon, permissionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated unattached so that the row view itself is returned. With
        // attachToParent true, the row is added to parent by hand, so parent must then not be
        // null.
        View root = inflater.inflate(PermissionLayouts.permissionx_permission_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
