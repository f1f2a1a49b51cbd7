// Stand-in for Apache Cordova's Config: reads the start page from <content src="..."/> in res/xml/config.xml.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

public class Config
{
	private static String startUrl;

	static void init(Activity activity)
	{
		Resources res = activity.getResources();
		try (XmlResourceParser xml = res.getXml(res.getIdentifier("config", "xml", activity.getPackageName())))
		{
			while (xml.next() != XmlResourceParser.END_DOCUMENT)
			{
				if (xml.getEventType() == XmlResourceParser.START_TAG && xml.getName().equals("content"))
				{
					// Prefixed even when src has a scheme, unlike Cordova, which keeps such URLs.
					startUrl = "file:///android_asset/www/" + xml.getAttributeValue(null, "src");
				}
			}
		} catch (Exception e)
		{
			throw new RuntimeException("res/xml/config.xml can't be read", e);
		}
	}

	public static String getStartUrl()
	{
		return startUrl;
	}
}
