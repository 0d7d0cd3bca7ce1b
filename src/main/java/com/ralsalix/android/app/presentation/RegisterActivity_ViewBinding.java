/*
 * Connects RegisterActivity's view fields to the views of a layout and later releases them. The
 * constructor looks up five required views by id in source, checks each one's type and assigns it
 * to the matching target field. unbind nulls the same fields and drops the target, so it can
 * succeed only once.
 */
package com.ralsalix.android.app.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsalix.android.app.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in its message.
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.cb_logo, "field 'logoImageView'", ImageView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'emailEditText'", EditText.class);
    target.passEditText = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'passEditText'", EditText.class);
    target.passConfirmEditText = Utils.findRequiredViewAsType(source, R.id.register_password_confirm, "field 'passConfirmEditText'", EditText.class);
    target.switchToLoginButton = Utils.findRequiredViewAsType(source, R.id.btn_switch_to_login, "field 'switchToLoginButton'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logoImageView = null;
    target.emailEditText = null;
    target.passEditText = null;
    target.passConfirmEditText = null;
    target.switchToLoginButton = null;

    this.target = null;
  }
}
