// Stand-in for KProgressHUD (com.kaopiz:kprogresshud), a progress dialog library that no registry
// here serves. It keeps the short member names the app calls: e(style), d(label), b(cancellable),
// f (animation speed), c(dim amount), f() shows and a() dismisses. It is a plain working dialog:
// a spinning ProgressBar over a label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    /** Animation speed; the platform spinner keeps its own pace. */
    public int f = 1;

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private String label;
    private boolean cancellable = true;
    private float dimAmount;
    private Dialog dialog;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    public KProgressHUD e(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD d(String label) {
        this.label = label;
        return this;
    }

    public KProgressHUD b(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    public KProgressHUD c(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD f() {
        if (dialog == null) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(48, 48, 48, 48);
            box.setBackgroundColor(Color.parseColor("#B0000000"));
            if (style == Style.SPIN_INDETERMINATE) {
                ProgressBar spinner = new ProgressBar(context);
                spinner.setIndeterminate(true);
                box.addView(spinner);
            }
            if (label != null) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextColor(Color.WHITE);
                box.addView(labelView);
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            dialog.setCancelable(cancellable);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        dialog.show();
        return this;
    }

    public void a() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
