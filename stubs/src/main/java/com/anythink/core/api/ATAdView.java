// Stand-in for the ad network SDK (not served by any registry here): how a stand-in ad shows, a
// plain view naming its placement id, with one button at its top end.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ATAdView extends FrameLayout {
    public ATAdView(Context context, String placementId, View.OnClickListener onAdClick,
                    String button, View.OnClickListener onButtonClick) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        TextView content = new TextView(context);
        content.setText("Ad " + placementId);
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(onAdClick);
        addView(content, new LayoutParams(-1, -1));
        Button action = new Button(context);
        action.setText(button);
        action.setOnClickListener(onButtonClick);
        addView(action, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }
}
