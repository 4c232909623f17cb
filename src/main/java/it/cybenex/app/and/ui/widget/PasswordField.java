package it.cybenex.app.and.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows an entered PIN as one mask character per digit.
 */
public class PasswordField extends TextView {
    protected static final char MASK = '\u25CF';

    public PasswordField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPassword(String password) {
        StringBuilder masked = new StringBuilder();
        for(int i = 0; i < password.length(); i++) {
            masked.append(MASK);
        }
        setText(masked);
    }

    /**
     * Shows what is left of the PIN after its last digit was deleted.
     */
    public void deleteChar(String left) {
        setPassword(left);
    }
}
