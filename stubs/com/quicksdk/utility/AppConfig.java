package com.quicksdk.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the host SDK's channel settings: the host calls init with its context, which reads
 * them from the properties file in the app's assets.
 */
public class AppConfig {
    private static final String FILE_NAME = "quicksdk_channel.properties";
    private static final AppConfig INSTANCE = new AppConfig();
    private final Properties values = new Properties();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the settings again; an app without the file is left with none.
     */
    public void init(Context context) {
        values.clear();
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("AppConfig", "no channel settings: " + e.getMessage());
        }
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    public String getProductCode() {
        return values.getProperty("product_code");
    }

    public String getChannelType() {
        return values.getProperty("channel_type");
    }
}
