/*
 * Shows a member's fuel points page in an embedded web view. On creation it wires the back arrow,
 * opens a progress dialog, builds a web query address that carries the saved user's member number,
 * and loads it. As the view's listener, it shows the dialog again when a page starts, dismisses
 * and drops it when the first page finishes, and reports load errors in an info dialog.
 */
package com.rsa.rsagroceryshop;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.view.AdvancedWebView;

public class FuelPointActivity extends AppCompatActivity implements AdvancedWebView.Listener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_point);

        initializeUIControl();
        
    }

    Context context;
    ImageView imgBack;
    private ProgressDialog progDailog;
    String url;

    private void initializeUIControl() {
        context = this;

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        
        // Shown before loading and made non-cancelable, so the user waits for the first page;
        // onPageStarted reuses this same dialog object.
        progDailog = ProgressDialog.show(context, "Loading", "Please wait...", true);
        progDailog.setCancelable(false);

        // The saved user's member number is appended as the id parameter of the query.
        url = "https://fuelpoints.example/webquery/fuelpoints.asp?authkey=YOUR_AUTH_KEY&id=" + PrefUtils.getUser(context).getMemberNumber() + "&json=0";

        mWebView = findViewById(R.id.webview);
        // Registers this activity for page start, finish and error callbacks before the load
        // begins, so the first page's events reach the dialog handlers.
        mWebView.setListener(this, this);

        if (!url.contains("http://") && !url.contains("https://")) {
            mWebView.loadUrl("http://" + url);
        } else {
            mWebView.loadUrl(url);
        }
    }

    AdvancedWebView mWebView;

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        if (progDailog != null) {
            try {
                progDailog.show();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (progDailog != null) {
            try {
                progDailog.dismiss();
                // Nulling the field means later page starts in this view show no dialog again.
                progDailog = null;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Reports the error code, description and failing address as raw text in an info dialog.
        AlertUtil.showInfoDialog(context,"onPageError(errorCode = "+errorCode+",  description = "+description+",  failingUrl = "+failingUrl+")");
    }

    /**
     * Download requests and external page requests are received but take no action here.
     */
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {
    }
}
