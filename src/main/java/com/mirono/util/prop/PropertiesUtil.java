package com.mirono.util.prop;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the app's settings from the asset "mirono.properties", once.
 */
public class PropertiesUtil {

	public static final String SETTINGS = "mirono.properties";

	private static Properties settings = null;

	/** The value under key, or null when the key or the file is missing. */
	public static synchronized String getProperty(Context context, String key) {
		if (settings == null) {
			settings = getProperties(context, SETTINGS);
			if (settings == null) {
				settings = new Properties();
			}
		}
		return settings.getProperty(key);
	}

	/** A properties asset, read as UTF-8; null when it cannot be opened or read. */
	public static Properties getProperties(Context context, String asset) {
		try (InputStream in = context.getAssets().open(asset)) {
			Properties properties = new Properties();
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			return properties;
		} catch (Exception e) {
			return null;
		}
	}
}
