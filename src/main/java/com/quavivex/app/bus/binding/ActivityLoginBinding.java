/*
 * Binds the activity_login layout: bind looks up five child views by id, throws naming the first
 * one not found, and otherwise keeps them with the root in final fields. inflate builds the layout
 * with no parent and binds it, so the caller must attach getRoot itself.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;

/**
 * View binding for the login layout; every listed view must exist or bind throws.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox cbPrivacy;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView tvPrivacy;

  private ActivityLoginBinding(@NonNull ConstraintLayout root, @NonNull Button btnLogin,
      @NonNull CheckBox cbPrivacy, @NonNull EditText etAccount, @NonNull EditText etPassword,
      @NonNull TextView tvPrivacy) {
    this.root = root;
    this.btnLogin = btnLogin;
    this.cbPrivacy = cbPrivacy;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.tvPrivacy = tvPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from its XML layout_ attributes.
    return bind(inflater.inflate(R.layout.activity_login, null, false));
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw with one break.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_privacy;
      CheckBox cbPrivacy = rootView.findViewById(id);
      if (cbPrivacy == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText etAccount = rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnLogin, cbPrivacy, etAccount,
          etPassword, tvPrivacy);
    }
    // getResourceName gives the qualified name, such as package:id/et_password, so the message
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
