package it.cybenex.app.and.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import it.cybenex.app.and.ThemeHelper;

/**
 * A button in the open app's primary colour. The colour is read once and cached; reset() forgets
 * it, so buttons made after a new configuration take the new colour.
 */
public class ControlButton extends Button {
    private static Integer primaryColor;

    public ControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(primaryColor == null) {
            primaryColor = ThemeHelper.getPrimaryColor(context);
        }
        setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        setTextColor(Color.WHITE);
    }

    public static void reset() {
        primaryColor = null;
    }
}
