/*
 * Binds the default permission dialog layout to typed view fields. inflate creates the layout's
 * root view and hands it to bind, which looks up each required child by id. bind stops at the
 * first child that is absent and throws with that id's resource name; it builds the binding only
 * when every lookup succeeds. The fields are final and set once in the private constructor, so a
 * binding always refers to the views under the one root it was given.
 */
package app.permission.ui;

import app.permission.PermissionIds;
import app.permission.PermissionLayouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PermissionDialogBinding implements ViewBinding {
    @NonNull
    public final TextView messageView;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final LinearLayout negativeLayout;

    @NonNull
    public final LinearLayout permissionsLayout;

    @NonNull
    public final Button positiveButton;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Reached only from bind after all lookups have passed, which is why every field can be marked
     * non-null.
     */
    private PermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView messageView,
            @NonNull Button negativeButton, @NonNull LinearLayout negativeLayout,
            @NonNull LinearLayout permissionsLayout, @NonNull Button positiveButton,
            @NonNull LinearLayout positiveLayout) {
        this.rootView = rootView;
        this.messageView = messageView;
        this.negativeButton = negativeButton;
        this.negativeLayout = negativeLayout;
        this.permissionsLayout = permissionsLayout;
        this.positiveButton = positiveButton;
    }

    @NonNull
    public static PermissionDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its lookup, so a break leaves id holding the view that was
        // not found. Because the lookups run in this fixed order, when several views are absent
        // only the first of them is reported.
        missingId: {
            id = PermissionIds.messageText;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = PermissionIds.negativeBtn;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = PermissionIds.negativeLayout;
            LinearLayout negativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (negativeLayout == null) {
                break missingId;
            }

            id = PermissionIds.permissionsLayout;
            LinearLayout permissionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (permissionsLayout == null) {
                break missingId;
            }

            id = PermissionIds.positiveBtn;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = PermissionIds.positiveLayout;
            LinearLayout positiveLayout = ViewBindings.findChildViewById(rootView, id);
            if (positiveLayout == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout whose root is another view type fails
            // here with ClassCastException.
            return new PermissionDialogBinding((LinearLayout) rootView, messageView, negativeButton,
                    negativeLayout, permissionsLayout, positiveButton, positiveLayout);
        }
        // Reached only through a break; getResourceName returns the package:type/entry form, so
        // the message names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the inflated root itself rather than
        // the parent. Attaching is then done by hand, and parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(PermissionLayouts.permissionx_default_dialog_layout, parent, false);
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
