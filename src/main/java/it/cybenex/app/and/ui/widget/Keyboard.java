/*
 * Builds twelve buttons in code, three per row, and turns each click into a digit, backspace or
 * submit call on the registered listener.
 */
package it.cybenex.app.and.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import it.cybenex.app.and.silvelox.R;

/**
 * PIN keypad: digits 1-9 in three rows, then backspace, 0 and submit.
 */
public class Keyboard extends LinearLayout {
    public interface KeyboardListener {
        void onBackspace();

        void onDigit(int digit);

        void onSubmit();
    }

    /**
     * Positions of the keys in creation order; the indices 0 to 8 are the digits 1 to 9.
     */
    protected static final int BACKSPACE = 9, ZERO = 10, SUBMIT = 11;

    protected KeyboardListener listener;

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for(int i = 0; i <= SUBMIT; i++) {
            // A new row starts at every third key, giving four rows: indices 0-2, 3-5, 6-8 and
            // 9-11.
            if(i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            key.setText(i == BACKSPACE ? context.getString(R.string.keyboard_backspace)
                    : i == SUBMIT ? context.getString(R.string.keyboard_submit) : Integer.toString(digit(i)));
            // Copied into a final variable so each click listener keeps its own key's index.
            final int index = i;
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are dropped until a listener is set. The listener is read at click
                    // time, so it can be set or changed later.
                    if(listener == null) {
                        return;
                    }
                    if(index == BACKSPACE) {
                        listener.onBackspace();
                    } else if(index == SUBMIT) {
                        listener.onSubmit();
                    } else {
                        listener.onDigit(digit(index));
                    }
                }
            });
            // Zero width with weight 1 makes the three keys share each row equally.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Index 4 gives 5 and ZERO gives 0; only called for digit keys.
     */
    private static int digit(int index) {
        return index == ZERO ? 0 : index + 1;
    }

    public void setOnKeyboardKeyListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
