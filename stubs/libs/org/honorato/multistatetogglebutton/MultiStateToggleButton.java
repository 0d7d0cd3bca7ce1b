package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Small working stand-in for the toggle library's button row, which is not served to this build.
 * One button per label of the layout's android:entries array; setValue highlights one, and a tap
 * selects it and reports its position through the OnValueChangedListener.
 */
public class MultiStateToggleButton extends ToggleButton {

    private static final int SELECTED_COLOR = Color.rgb(232, 163, 23);
    private static final int UNSELECTED_COLOR = Color.rgb(224, 224, 224);

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] labels = array.getTextArray(0);
        array.recycle();

        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                final int position = i;
                Button button = new Button(context);
                button.setText(labels[i]);
                button.setBackgroundColor(UNSELECTED_COLOR);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setValue(position);
                        if (listener != null) {
                            listener.onValueChanged(position);
                        }
                    }
                });
                addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    public void setValue(int value) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == value);
            getChildAt(i).setBackgroundColor(i == value ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }
}
