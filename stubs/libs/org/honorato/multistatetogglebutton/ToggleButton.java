package org.honorato.multistatetogglebutton;
// SKELETON
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
public class ToggleButton extends LinearLayout {
    public interface OnValueChangedListener { void onValueChanged(int value); }
    public ToggleButton(Context c, AttributeSet a) { super(c, a); }
    public void setOnValueChangedListener(OnValueChangedListener l) {}
}
