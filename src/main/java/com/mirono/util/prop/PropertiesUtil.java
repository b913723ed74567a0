/*
 * Loads the "mirono.properties" asset into a shared Properties on the first lookup and answers
 * keys from it.
 */
package com.mirono.util.prop;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the app's settings from the asset "mirono.properties", once.
 */
public class PropertiesUtil {

	private static Properties settings = null;

	/** The value under key, or null when the key or the file is missing. */
	public static synchronized String getProperty(Context context, String key) {
		if (settings == null) {
			// settings is set before the load, so a failed load leaves it empty; later calls then
			// neither retry nor fail, they return null.
			settings = new Properties();
			InputStream in = null;
			try {
				in = context.getAssets().open("mirono.properties");
				// Reading through a UTF-8 reader keeps non-ASCII values intact.
				settings.load(new InputStreamReader(in, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return settings.getProperty(key);
	}
}
