package org.honorato.multistatetogglebutton;
// SKELETON
import android.content.Context;
import android.util.AttributeSet;
public class MultiStateToggleButton extends ToggleButton {
    public MultiStateToggleButton(Context c, AttributeSet a) { super(c, a); }
    public void setValue(int v) {}
}
