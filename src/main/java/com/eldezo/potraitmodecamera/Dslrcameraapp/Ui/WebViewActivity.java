package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.R;

/**
 * Shows the page named by the "url" extra under a toolbar titled with the "title" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Methods.toolbar(this, getIntent().getStringExtra("title"));

        WebView webView = (WebView) findViewById(R.id.webView);
        // Loads the address exactly as the caller put it in the "url" extra. The toolbar title
        // comes from the same intent.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
