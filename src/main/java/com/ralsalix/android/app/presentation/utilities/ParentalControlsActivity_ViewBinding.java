/*
 * Binds nine views of the parental controls screen with no base binding, from the on/off switch
 * and passcode control to the content level controls and the toolbar title and back button. The
 * constructor stores the target and fills the nine fields. unbind() clears the same nine fields
 * and then drops the target, so it can succeed only once.
 */
package com.ralsalix.android.app.presentation.utilities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsalix.android.app.R;

public class ParentalControlsActivity_ViewBinding<T extends ParentalControlsActivity> implements Unbinder {
  /**
   * Holds the activity while the views are bound; it is null after unbind(), which is how a second
   * unbind() is caught.
   */
  protected T target;

  @UiThread
  public ParentalControlsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toggleParentalControls = Utils.findRequiredViewAsType(source, R.id.toggleParentalControls, "field 'toggleParentalControls'", Switch.class);
    target.setPasscodeControl = Utils.findRequiredViewAsType(source, R.id.setPasscode, "field 'setPasscodeControl'", TextView.class);
    target.setContentLevelButton = Utils.findRequiredViewAsType(source, R.id.setContentLevel, "field 'setContentLevelButton'", Button.class);
    target.setContentLevelRadioGroup = Utils.findRequiredViewAsType(source, R.id.setContentLevelRadioGroup, "field 'setContentLevelRadioGroup'", RadioGroup.class);
    target.saveContentLevelButton = Utils.findRequiredViewAsType(source, R.id.saveContentLevel, "field 'saveContentLevelButton'", Button.class);
    // The cancel control and the passcode control are looked up as TextView rather than Button, so
    // any TextView satisfies them, while the save and level controls must be Buttons.
    target.cancelContentLevelButton = Utils.findRequiredViewAsType(source, R.id.cancelContentLevel, "field 'cancelContentLevelButton'", TextView.class);
    target.contentLevelSettingsGroup = Utils.findRequiredViewAsType(source, R.id.contentLevelSettingsGroup, "field 'contentLevelSettingsGroup'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.fullscreen_back_button, "field 'exitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toggleParentalControls = null;
    target.setPasscodeControl = null;
    target.setContentLevelButton = null;
    target.setContentLevelRadioGroup = null;
    target.saveContentLevelButton = null;
    target.cancelContentLevelButton = null;
    target.contentLevelSettingsGroup = null;
    target.toolbarTitle = null;
    target.exitButton = null;

    // This is cleared only after the fields, so the null check above fails on any later call.
    this.target = null;
  }
}
