/*
 * Robolectric test of ProtocolActivity. The activity is started with a title and a url extra,
 * shows the title, and loads the url in a WebView it places in the container. It finishes both on
 * the back button and when the page calls the rightsAndroid close interface.
 */
package com.minevex.tudou.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minevex.tudou.JsBridgeStandIn;
import com.minevex.tudou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    private ProtocolActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class)
                .putExtra("title", "Terms").putExtra("url", "file:///android_asset/terms.html");
        return Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
    }

    @Test
    public void showsTitleAndPageAndClosesOnBackAndOnJsClose() {
        ProtocolActivity activity = start();
        assertEquals("Terms", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The WebView is the container's first child, added in code rather than found by id.
        WebView webView = (WebView) ((FrameLayout) activity.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals("file:///android_asset/terms.html", shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        // A fresh activity, since the first one is already finishing.
        activity = start();
        webView = (WebView) ((FrameLayout) activity.findViewById(R.id.web_view_container)).getChildAt(0);
        ((ProtocolActivity.JsBridge) shadowOf(webView).getJavascriptInterface("rightsAndroid")).close();
        // Idling runs anything close posted to the main looper before isFinishing is checked.
        JsBridgeStandIn.idle();
        assertTrue(activity.isFinishing());
    }
}
