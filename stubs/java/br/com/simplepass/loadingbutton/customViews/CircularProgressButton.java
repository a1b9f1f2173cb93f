// Stand-in for the loading button (br.com.simplepass:loading-button-android), which no registry
// here serves. No morphing spinner: while busy the button is disabled and reads "...".
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    private CharSequence originalText;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        if (originalText == null) originalText = getText();
        setEnabled(false);
        setText("...");
    }

    public void revertAnimation() {
        if (originalText != null) {
            setText(originalText);
            originalText = null;
        }
        setEnabled(true);
    }
}
