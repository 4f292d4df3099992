/*
 * Launches MainActivity under Robolectric on SDK 35 with a WebView package registered, then checks
 * that it is the app's launcher activity and that index.html, read through the bridge's local
 * server, contains the welcome text and the string nativeBridge.
 */
package com.valnelia.app;

import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {

    @Test
    public void launchServesTheWebAppWithTheBridge() throws Exception {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0";
        // The WebView package is set before the activity is built, so it is already in place
        // during setup.
        ShadowWebView.setCurrentWebViewPackage(webView);
        // setup() runs create, start and resume, so the bridge exists before getBridge is called.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getPackageManager().getLaunchIntentForPackage("com.valnelia.app").getComponent().equals(activity.getComponentName()));
        // The asset is read through getJavaScriptInjectedStream, so the text is the page as the
        // local server serves it, not the raw file.
        String page = new String(
            activity.getBridge().getLocalServer().getJavaScriptInjectedStream(activity.getAssets().open("public/index.html")).readAllBytes()
        );
        assertTrue(page.contains("Welcome to Valnelia"));
        assertTrue(page.contains("nativeBridge"));
    }
}
