/*
 * Exposes Android location fixes and a test dialog to the page inside a Cordova WebView through a
 * JavaScript bridge object. The constructor registers two listeners, one for the GPS provider and
 * one for the network provider, each asking for updates every 3000 ms. Each listener's callback
 * stores the newest fix in its own field. The @JavascriptInterface getters read those fields and
 * format them as object-literal text, falling back to zero coordinates with from 'none'.
 * StopLocationService unregisters the two stored listeners, and the host activity calls it on
 * destroy.
 */
package cs.mapp.lhsrm2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import org.apache.cordova.CordovaWebView;

/////////////////////////////////////////////////////////////////////////////////////////////
//CS.AGENT:原生代理提供原生API的包装，供Webview内部HTML页面通过JS来调用的方式来使用
/////////////////////////////////////////////////////////////////////////////////////////////
public class CSNativeAgent
{
	/**
	 * Used as the Context for system services and dialogs, and to reach the UI thread.
	 */
	private Activity       act;					//跟原生给activity引用
	private CordovaWebView appView;					//CordovaWebView appView 注入JavascriptInterface对象
	
	/**
	 * Null until the provider's first callback and never cleared afterwards, so once the provider
	 * stops it keeps returning the last, possibly old, fix.
	 */
	private Location	   curLocation_gps;			//当前GPS位置
	private Location	   curLocation_net;			//当前NET位置
	/**
	 * Kept as fields so StopLocationService can pass the identical instances to removeUpdates; a
	 * new listener object would not match and nothing would be removed.
	 */
	private LocationListener locListener_gps, locListener_net;	//GPS/NET 位置监听（activity 销毁时移除）
	
	//构造函数
	public CSNativeAgent(Activity act, CordovaWebView appView)
	{
		this.act = act;
		this.appView = appView;
		
		//开启位置获取服务
		System.out.println("CS) start location service (native)...");

		//正常来说这里获取是需要权限验证，暂时跳过
		
		//获取位置，每3000毫秒更新一次（最小距离0米）    同时开通源 GPS/NET （同时请求位置服务）
		LocationManager lm_gps = (LocationManager)act.getSystemService(Context.LOCATION_SERVICE);
		locListener_gps = new LocationListener()
		{
			//更变的回调事件（设置新的状态）
			public void onStatusChanged(String provider, int status, Bundle extras) {
			} 
			//可用的触发事件（提示正在开启定位功能）
			public void onProviderEnabled(String provider) {
			} 
			//不可用的触发事件（提问是否需要开启GPRS等定位功能）
			public void onProviderDisabled(String provider) {
			}
			//位置变更的触发事件（重新记录当前的真实位置）
			public void onLocationChanged(Location location) {
				curLocation_gps = location;
				System.out.println("CS) location change by gps");
			}
		};
		// The app must already hold location permission here, otherwise Android throws
		// SecurityException and the activity's onCreate fails.
		lm_gps.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, locListener_gps);		

		LocationManager lm_net = (LocationManager)act.getSystemService(Context.LOCATION_SERVICE);
		locListener_net = new LocationListener()
		{
			//更变的回调事件（设置新的状态）
			public void onStatusChanged(String provider, int status, Bundle extras) {
			} 
			//可用的触发事件（提示正在开启定位功能）
			public void onProviderEnabled(String provider) {
			} 
			//不可用的触发事件（提问是否需要开启GPRS等定位功能）
			public void onProviderDisabled(String provider) {
			}
			//位置变更的触发事件（重新记录当前的真实位置）
			public void onLocationChanged(Location location) {
				curLocation_net = location;
				System.out.println("CS) location change by net");
			}
		};
		lm_net.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, locListener_net);		

	}

	//停止位置获取服务（activity 销毁时调用，移除 GPS/NET 监听）
	public void StopLocationService()
	{
		LocationManager lm = (LocationManager)act.getSystemService(Context.LOCATION_SERVICE);
		lm.removeUpdates(locListener_gps);
		lm.removeUpdates(locListener_net);
	}


	//JS调用JAVA测试例子 （使用注解 @JavascriptInterface 的都可以被JS端调用）
	@JavascriptInterface
	public void CallByJs_Test()
	{
		//JS 调用在后台线程，对话框要在 UI 线程创建和显示
		act.runOnUiThread(new Runnable()
		{
			public void run() {
				// The dialog is built with the activity as its context, so it belongs to that
				// activity's window.
				Dialog alertDialog = new AlertDialog.Builder(act).setTitle("test").setMessage("hello world").create();
				alertDialog.show();
			}
		});
	}

	
	//获取当前位置，返回{lng:GPS经度，lat:GPS纬度，from:'gps'}
	@JavascriptInterface
	public String CallByJs_GetCurLocationByGPS()
	{
		String lnglat;
		if (curLocation_gps != null)
		{
			// Doubles are joined with Java's default formatting, for example 116.4 and 39.9 give
			// {lng:116.4,lat:39.9,from:'gps'}. Keys are unquoted and from uses single quotes, so
			// the page must evaluate this as a JavaScript object literal rather than parse it as
			// strict JSON.
			lnglat = "{lng:"+curLocation_gps.getLongitude()+",lat:"+curLocation_gps.getLatitude()+",from:'gps'}";
		}else
		{
			// 0,0 is a real coordinate, so callers must check from to tell that no fix exists.
			lnglat = "{lng:0,lat:0,from:'none'}";
		}
		return lnglat;
	}
	
	//获取当前位置，返回{lng:NET经度，lat:NET纬度，from:'net'}
	@JavascriptInterface
	public String CallByJs_GetCurLocationByNet()
	{
		String lnglat;
		if (curLocation_net != null)
		{
			lnglat = "{lng:"+curLocation_net.getLongitude()+",lat:"+curLocation_net.getLatitude()+",from:'net'}";
		}else
		{
			lnglat = "{lng:0,lat:0,from:'none'}";
		}
		return lnglat;
	}
	
	//获取当前位置，返回{lng:GPS经度，lat:GPS纬度}
	//或者{lng:NET经度，lat:NET纬度}, 优先GPS
	@JavascriptInterface
	public String CallByJs_GetCurLocation()
	{
		String lnglat;
		// The choice goes by presence, not by age: once any GPS fix exists it wins, even if the
		// network fix is newer.
		if (curLocation_gps != null)
		{
			lnglat = "{lng:"+curLocation_gps.getLongitude()+",lat:"+curLocation_gps.getLatitude()+",from:'gps'}";
		}else if (curLocation_net != null)
		{
			lnglat = "{lng:"+curLocation_net.getLongitude()+",lat:"+curLocation_net.getLatitude()+",from:'net'}";
		}else
		{
			lnglat = "{lng:0,lat:0,from:'none'}";
		}
		return lnglat;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//约定
	///////////////////////////////////////////////////////////////////////////////////////////
	//注]:每一个需要注入到HTML环境中的JavascriptInterface对象都需要有一个 GetJsObjName() 名字，请保持唯一，且JS与JAVA一致
	public String GetJsObjName()
	{
		// The page sees the object under this name, for example
		// window.callJava.CallByJs_GetCurLocation(); the activity passes it to
		// addJavascriptInterface.
		return "callJava";
	}
}
