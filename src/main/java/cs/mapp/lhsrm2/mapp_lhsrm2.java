/*
 * Starts the Cordova web app, injects a CSNativeAgent before loading the start page so its scripts
 * can call it, and stops the agent's location updates on destroy.
 */
package cs.mapp.lhsrm2;

import android.os.Bundle;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class mapp_lhsrm2 extends CordovaActivity
{
    private CSNativeAgent csna;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // init sets up appView, so it must run before the agent is built and the interface is
        // added.
        super.init();
        
        ///////////////////////////////////////////////////////////////////////////
        ///CS.APK: 需要注入原生代理JS拓展对象，供Web环境调用原生API
        csna = new CSNativeAgent(this, appView);
        // Added before loadUrl because a WebView exposes injected objects only to pages loaded
        // after the call.
        appView.addJavascriptInterface(csna, csna.GetJsObjName());
        ///////////////////////////////////////////////////////////////////////////

        super.loadUrl(Config.getStartUrl());
    }

    @Override
    public void onDestroy()
    {
        // Removes the agent's location listeners, so a destroyed or recreated activity leaves none behind.
        csna.StopLocationService();
        super.onDestroy();
    }
    
}
