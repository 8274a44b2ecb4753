/*
 * Checks that FuelPointActivity opens an https members page carrying the signed-in member number,
 * and that its WebViewClient callbacks drive the progress dialog and the error message. The test
 * takes the client from the WebView's shadow and calls it directly, so each page event happens in
 * the order the test chooses. The back image must finish the activity.
 */
package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rsa.rsagroceryshop.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FuelPointActivityTest {

    @Test
    public void loadsTheMembersPageAndFollowsItsCallbacks() throws Exception {
        Host.signIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1");
        FuelPointActivity activity = Robolectric.buildActivity(FuelPointActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The trailing ampersand makes id end right after the member number, so a longer number
        // that merely starts with it would not pass.
        assertTrue(url, url.startsWith("https://") && url.contains("id=" + Host.MEMBER_NUMBER + "&"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        Dialog progress = ShadowDialog.getLatestDialog();
        client.onPageStarted(web, url, null);
        assertTrue(progress.isShowing());
        client.onPageFinished(web, url);
        assertFalse(progress.isShowing());

        // ERROR_HOST_LOOKUP is -2, the code the expected message must repeat.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        Host.settle();
        assertTrue(Host.dialogText().contains("errorCode = -2,  description = net::ERR_NAME_NOT_RESOLVED"));

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
