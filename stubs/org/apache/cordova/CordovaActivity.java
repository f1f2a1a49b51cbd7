// Stand-in for Apache Cordova's CordovaActivity (Cordova 3 form): shows a CordovaWebView and loads URLs into it.
package org.apache.cordova;

import android.app.Activity;

public class CordovaActivity extends Activity
{
	protected CordovaWebView appView;

	public void init()
	{
		Config.init(this);
		appView = new CordovaWebView(this);
		setContentView(appView);
	}

	public void loadUrl(String url)
	{
		appView.loadUrl(url);
	}
}
