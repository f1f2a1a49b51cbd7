/*
 * Checks each job of the app under Robolectric: before every test, start() takes a fresh activity
 * through its whole lifecycle and picks out the WebView and its callJava agent. Location tests
 * feed fixes through the shadow LocationManager with fix(), which also runs the main looper for
 * 3000 ms so the update reaches the agent before it is asked. Answers are compared as the agent's
 * JavaScript object strings, and NONE is the answer while a provider has given no fix.
 */
package cs.mapp.lhsrm2;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

//Each job of the app, through mapp_lhsrm2 as Robolectric starts it and the agent that its WebView holds as callJava
@RunWith(RobolectricTestRunner.class)
public class mapp_lhsrm2Test
{
	/**
	 * All three location queries answer this before any fix from the provider they read.
	 */
	private static final String NONE = "{lng:0,lat:0,from:'none'}";

	/**
	 * Kept so a test can recreate the activity as well as read it.
	 */
	private ActivityController<mapp_lhsrm2> controller;
	private mapp_lhsrm2 act;
	private WebView view;
	private CSNativeAgent agent;

	@Before
	public void start()
	{
		controller = Robolectric.buildActivity(mapp_lhsrm2.class).setup();
		act = controller.get();
		view = (WebView)((ViewGroup)act.findViewById(android.R.id.content)).getChildAt(0);
		// Read from the shadow because Robolectric records the objects passed to
		// addJavascriptInterface under their names.
		agent = (CSNativeAgent)shadowOf(view).getJavascriptInterface("callJava");
	}

	//the host's location manager reports a fix from one provider, then 3000 ms pass
	private void fix(String provider, double lng, double lat)
	{
		Location location = new Location(provider);
		location.setLongitude(lng);
		location.setLatitude(lat);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(act.getSystemService(LocationManager.class)).simulateLocation(location);
		// Running the looper delivers the queued update to listeners on the main thread; 3000 ms
		// is the request interval checked in the request test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
	}

	@Test
	public void startShowsTheWebViewWithCallJavaAndTheConfiguredPage() throws Exception
	{
		assertTrue(view instanceof CordovaWebView);
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertTrue(agent != null);
		// The page is the content src of res/xml/config.xml, put behind the asset www folder by
		// Config.
		assertEquals("file:///android_asset/www/index.html", shadowOf(view).getLastLoadedUrl());
		// open throws IOException if the page is missing from the assets, so this fails the test
		// in that case.
		act.getAssets().open("www/index.html").close();
	}

	@Test
	public void agentAsksGpsAndNetForUpdatesEvery3000msWhileTheActivityLives()
	{
		// After recreate there must be exactly one request per provider, so the old activity's
		// requests can't still be registered beside the new ones.
		controller.recreate();
		for (String provider : new String[] {GPS_PROVIDER, NETWORK_PROVIDER})
		{
			List<LocationRequest> requests = shadowOf(act.getSystemService(LocationManager.class)).getLocationRequests(provider);
			assertEquals(1, requests.size());
			LocationRequest request = requests.get(0);
			assertEquals(3000, request.getIntervalMillis());
			// A minimum distance of 0 means updates are paced by time alone.
			assertEquals(0, request.getMinUpdateDistanceMeters(), 0);
		}
	}

	@Test
	public void testDialogSaysHelloWorld()
	{
		// Called directly, as the page's script would call it through callJava; the shown dialog
		// is then found as the latest one Robolectric saw.
		agent.CallByJs_Test();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("test", shadowOf(dialog).getTitle());
		assertEquals("hello world", shadowOf(dialog).getMessage());
	}

	@Test
	public void gpsAnswersItsLastFixOnly()
	{
		assertEquals(NONE, agent.CallByJs_GetCurLocationByGPS());
		// Of the two GPS fixes only the second, 116.4/39.9, may be reported, and the net query
		// stays NONE because each provider's fix is kept apart.
		fix(GPS_PROVIDER, 116.3, 39.8);
		fix(GPS_PROVIDER, 116.4, 39.9);
		assertEquals("{lng:116.4,lat:39.9,from:'gps'}", agent.CallByJs_GetCurLocationByGPS());
		assertEquals(NONE, agent.CallByJs_GetCurLocationByNet());
	}

	@Test
	public void netAnswersItsFix()
	{
		fix(NETWORK_PROVIDER, 121.5, 31.2);
		assertEquals("{lng:121.5,lat:31.2,from:'net'}", agent.CallByJs_GetCurLocationByNet());
		assertEquals(NONE, agent.CallByJs_GetCurLocationByGPS());
	}

	@Test
	public void curLocationTakesGpsEvenWhenNetIsNewerElseNet()
	{
		assertEquals(NONE, agent.CallByJs_GetCurLocation());
		fix(NETWORK_PROVIDER, 121.5, 31.2);
		assertEquals("{lng:121.5,lat:31.2,from:'net'}", agent.CallByJs_GetCurLocation());
		// Net 121.6/31.3 arrives after gps 116.4/39.9, yet the answer is still the gps fix: any
		// gps fix wins over net, however new net is.
		fix(GPS_PROVIDER, 116.4, 39.9);
		fix(NETWORK_PROVIDER, 121.6, 31.3);
		assertEquals("{lng:116.4,lat:39.9,from:'gps'}", agent.CallByJs_GetCurLocation());
	}
}
