/*
 * Singleton map of settings loaded from sy_config.properties in the assets, with each value
 * trimmed. getConfigInfo hands out the map itself, so every caller sees the loaded values.
 */
package com.pelmetia.sdk.core;

import android.content.Context;

import com.pelmetia.sdk.core.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's settings, read once from the config file in the app's assets.
 */
public class ConfigInfo {

	private static final String TAG = "ConfigInfo";
	private static final String CONFIG_FILE = "sy_config.properties";
	private static ConfigInfo instance;
	private final Map<String, String> configInfo = new HashMap<>();

	public static synchronized ConfigInfo getInstance() {
		if (instance == null) {
			instance = new ConfigInfo();
		}
		return instance;
	}

	public void init(Context context) {
		// A filled map means the file was read; an empty one, after a failed or empty read, lets a
		// later call try again.
		if (!configInfo.isEmpty()) {
			return;
		}
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			// Reading through a UTF-8 Reader lets non-ASCII values load as written.
			properties.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			LogUtils.e(TAG, "读取配置失败", e);
		}
		for (String key : properties.stringPropertyNames()) {
			configInfo.put(key, properties.getProperty(key).trim());
		}
	}

	public Map<String, String> getConfigInfo() {
		return configInfo;
	}
}
