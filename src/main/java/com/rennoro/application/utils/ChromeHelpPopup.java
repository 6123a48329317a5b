package com.rennoro.application.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A help text shown in a small popup below the view it explains; a touch outside closes it.
 */
public class ChromeHelpPopup {

    private final PopupWindow popupWindow;

    public ChromeHelpPopup(Context context, String text) {
        TextView tvHelp = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tvHelp.setPadding(padding, padding, padding, padding);
        tvHelp.setTextColor(Color.WHITE);
        tvHelp.setBackgroundColor(Color.DKGRAY);
        tvHelp.setText(text);
        popupWindow = new PopupWindow(tvHelp, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
