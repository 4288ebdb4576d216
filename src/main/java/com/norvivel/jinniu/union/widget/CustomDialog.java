package com.norvivel.jinniu.union.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog with no title and a transparent window, sized by setAttribute (0.8 of the screen width
 * until then).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * A floating window wraps its content once it has one; it starts at the default width.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setAttribute(0.8);
    }

    /**
     * Sets the window width to this fraction of the screen width.
     */
    public void setAttribute(double widthFraction) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthFraction);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
