package com.cyvotia.app356595.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.config.ModuleInfo;

/**
 * Shows the page of the html section named by the "section" extra, alone or in a tab.
 */
public class PhoneGapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);

		// Modules are keyed by url, so the section is found by its name.
		String section = getIntent().getStringExtra("section");
		// The module values are raw Objects, and each must be a ModuleInfo or the cast throws. A
		// null or unknown section matches nothing and leaves the page blank. If several match, the
		// last loadUrl wins.
		for (Object module : AppContext.getInstance().getConfigModule().getAppConfig().getModules().values()) {
			if (((ModuleInfo) module).getName().equals(section)) {
				webView.loadUrl(((ModuleInfo) module).getUrl());
			}
		}
	}
}
