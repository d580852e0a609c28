package com.k9.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XmlParamReader {

	/**
	 * Read the Xml file from assets, and parse into a Map. For each param
	 * element, the first attribute is taken as the key and the second
	 * attribute, trimmed, as the value; params with an empty value are skipped.
	 *
	 * @param context The Android context
	 * @param xmlFileName The name of the Xml file
	 * @return A Map that consists of the key-value pairs, or null if the file could not be opened
	 */
	public static Map<String, String> readParams(Context context, String xmlFileName) {
		InputStream is = null;
		// result stays null until START_DOCUMENT, so a missing asset or an early failure returns
		// null.
		Map<String, String> result = null;
		// Errors are swallowed. A failure partway through the file returns the pairs read before
		// it.
		try {
			is = context.getAssets().open(xmlFileName);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");

			int eventType = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						result = new HashMap<String, String>();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if ("param".equals(tagName)) {
						    // Attributes are read by position, not by name. A param with fewer
						    // than two attributes throws and ends parsing.
						    String key = parser.getAttributeValue(0);
							String value = parser.getAttributeValue(1);
							if ( !TextUtils.isEmpty(value) ) {
							    // Keys are not trimmed, and a repeated key keeps the last value.
							    result.put(key, value.trim());
							}
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
}
