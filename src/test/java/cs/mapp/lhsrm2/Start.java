/*
 * Launches mapp_lhsrm2 under Robolectric as the launcher would, takes the WebView that is the
 * first child of the content view, and prints the URL it last loaded and the location string its
 * callJava agent answers.
 */
package cs.mapp.lhsrm2;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

//Starts the app in its host, Robolectric, as the launcher would: mvn test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start()
	{
		// setupActivity takes the activity through create, start, resume and visible, so the
		// content view and its agent exist before they are read.
		mapp_lhsrm2 act = Robolectric.setupActivity(mapp_lhsrm2.class);
		ShadowWebView view = shadowOf((WebView)((ViewGroup)act.findViewById(android.R.id.content)).getChildAt(0));
		System.out.println(view.getLastLoadedUrl());
		//Robolectric's WebView runs no JavaScript: ask callJava as the start page's script does
		System.out.println(((CSNativeAgent)view.getJavascriptInterface("callJava")).CallByJs_GetCurLocation());
	}
}
