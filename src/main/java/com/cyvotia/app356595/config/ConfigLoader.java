/*
 * Turns a JSON configuration into an AppConfig and leaves to subclasses where the bytes come from
 * and whether they are cached. load asks openStream for a stream and parses it. It then fills the
 * config from the top-level, "application" and "configuration" objects and builds the header style
 * and the module map. Finally it hands the stream and parsed JSON to writeCache in a finally
 * block. init is an empty hook that subclasses override to set up state before load runs.
 */
package com.cyvotia.app356595.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.util.JsonUtils;
import com.cyvotia.app356595.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader {
    /**
     * Empty by default; subclasses override it to prepare state that openStream and writeCache
     * rely on.
     */
    public void init(Context context) {
    }

    /**
     * Required keys ("application", "cyvotia_host", "pk", "display_name", "configuration",
     * "build", "modules" and the colour keys) throw JSONException when missing. Optional keys are
     * skipped one by one.
     */
    public final AppConfig load(Context context) throws IOException, JSONException {
        InputStream is = null;
        JSONObject json = null;
        AppConfig info = new AppConfig();

        // Read before the stream is opened; getDeviceId throws SecurityException when the app
        // lacks the phone-state permission, and that escapes load.
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        info.setDeviceId(deviceId);

        try {
            is = openStream(context);
            json = JsonUtils.parseJson(is);
            JSONObject application = json.getJSONObject("application");
            info.setCyvotiaHost(json.getString("cyvotia_host").trim());

            // pk arrives as a string and is trimmed, then parsed, so " 12 " gives 12; a
            // non-numeric value throws NumberFormatException, which escapes load.
            info.setAppPk(Integer.parseInt(application.getString("pk").trim()));
            info.setAppName(application.getString("display_name").trim());

            JSONObject config = json.getJSONObject("configuration");
            HeaderStyle headerStyle = parseTheme(config);
            info.setHeaderStyle(headerStyle);

            try {
                info.setSplashUrl(application.getString("splash_url"));
            } catch (JSONException e) {
            }

            try {
                info.setAdTag(config.getString("ad_tag"));
            } catch (JSONException e) {
            }
            try {
                info.setAdType(config.getString("ad_type"));
            } catch (JSONException e) {
            }
            // A missing "login" leaves loginEnabled at false; the splash URL and SSL flag are read
            // from "application", the ad and login keys from "configuration".
            try {
                info.setLoginEnabled(config.getBoolean("login"));
            } catch (JSONException e) {
            }
            try {
                info.setLoginUrl(config.getString("login_url"));
            } catch (JSONException e) {
            }
            try {
                info.setAllowUntrustedSsl(application.getBoolean("allow_untrusted_ssl_certificates"));
            } catch (JSONException e) {
            }

            // Required: the build key comes from the top-level "build" object and is stored
            // trimmed.
            info.setBuildPk(json.getJSONObject("build").getString("pk").trim());

            Map modules = parseModules(json);
            info.setModules(modules);

            // The first module in insertion order is the first array entry that parsed; when none
            // parsed, firstModule stays null.
            if (modules.size() > 0) {
                info.setFirstModule((ModuleInfo) modules.values().iterator().next());
            }
        } finally {
            // Runs even when parsing fails, so writeCache must accept a null stream when
            // openStream threw, or null json when parsing threw.
            writeCache(context, is, json);
        }
        return info;
    }

    public abstract InputStream openStream(Context context) throws IOException;
    public abstract void writeCache(Context context, InputStream is, JSONObject json) throws IOException;

    /**
     * Reads five colours, each as three string fields that are trimmed and parsed to ints, and
     * packs each with Color.rgb into an opaque ARGB int; for example 255, 128, 0 becomes
     * 0xFFFF8000. Any missing or non-numeric field throws and aborts the whole load.
     */
    private static HeaderStyle parseTheme(JSONObject config) throws JSONException {
        HeaderStyle style = new HeaderStyle();

        int red;
        int green;
        int blue;


        red = Integer.parseInt(config.getString("header_bg_red").trim());
        green = Integer.parseInt(config.getString("header_bg_green").trim());
        blue = Integer.parseInt(config.getString("header_bg_blue").trim());
        style.setHeaderBgColor(Color.rgb(red, green, blue));

        red = Integer.parseInt(config.getString("header_title_bg_red").trim());
        green = Integer.parseInt(config.getString("header_title_bg_green").trim());
        blue = Integer.parseInt(config.getString("header_title_bg_blue").trim());
        style.setHeaderTitleBgColor(Color.rgb(red, green, blue));


        red = Integer.parseInt(config.getString("section_header_bg_red").trim());
        green = Integer.parseInt(config.getString("section_header_bg_green").trim());
        blue = Integer.parseInt(config.getString("section_header_bg_blue").trim());
        style.setSectionHeaderBgColor(Color.rgb(red, green, blue));

        red = Integer.parseInt(config.getString("row_desc_red").trim());
        green = Integer.parseInt(config.getString("row_desc_green").trim());
        blue = Integer.parseInt(config.getString("row_desc_blue").trim());
        style.setRowDescColor(Color.rgb(red, green, blue));

        red = Integer.parseInt(config.getString("row_title_red").trim());
        green = Integer.parseInt(config.getString("row_title_green").trim());
        blue = Integer.parseInt(config.getString("row_title_blue").trim());
        style.setRowTitleColor(Color.rgb(red, green, blue));

        // red, green and blue still hold the row title values here, so row_title 10, 20, 30 gives
        // "rgb(10,20,30)".
        style.setColorString("rgb(" + red + "," + green + "," + blue + ")");



        String headerImage = null;
        try {
            headerImage = config.getString("header_image");
        } catch (JSONException e) {
        }

        boolean useHeaderImg = false;
        // The image flag turns on only for a non-blank header_image; otherwise headerImage stays
        // unset and useHeaderImage is false.
        if (!Strings.isBlankOrNull(headerImage)) {
            style.setHeaderImage(headerImage);
            useHeaderImg = true;
        }

        style.setUseHeaderImage(useHeaderImg);

        return style;
    }

    /**
     * Builds a LinkedHashMap from module URL to ModuleInfo in array order. Each entry is parsed
     * inside its own try, so a bad entry is reported through ErrorReporter and skipped while the
     * rest still load; a missing "modules" array still throws out of load.
     */
    private static Map parseModules(JSONObject config) throws JSONException {
        JSONArray moduleJson = config.getJSONArray("modules");
        int length = moduleJson.length();
        Map modules = new LinkedHashMap();

        for (int i = 0; i < length; i++) {
            try {
                JSONObject mod = moduleJson.getJSONObject(i);
                JSONObject fields = mod.getJSONObject("fields");

                String name = getJsonString(fields, "name");
                String url = getJsonString(fields, "url");
                String type = getJsonString(fields, "type");
                String css = getJsonString(fields, "css_snippet");
                String js = getJsonString(fields, "js_snippet");

                // A missing icon makes getJsonString return null and toString throw, so that
                // module is skipped. The file name is the last slash-separated segment:
                // "static/icons/home.png" gives "home.png".
                String filepath = getJsonString(fields, "icon").toString();
                String[] arr = filepath.split("/");
                String icon = null;

                if (arr.length > 0) {
                    icon = arr[arr.length - 1];
                    icon = icon.substring(0, icon.length());
                }

                ModuleInfo info = new ModuleInfo();
                info.setIcon(icon);
                info.setUrl(url);
                info.setName(name);
                info.setType(type);
                info.setCssSnippet(css);
                info.setJsSnippet(js);

                // Keyed by URL: a later module with the same URL replaces the earlier value but
                // keeps its original position, and a null URL is accepted as a key.
                modules.put(url, info);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return modules;
    }

    /**
     * Returns null for a null object or a missing key; otherwise the value's toString, so numbers
     * and booleans become their text and a JSON null becomes "null".
     */
    private static String getJsonString(JSONObject json, String key) {
        if (json != null) {
            try {
                Object o = json.get(key);
                return o == null ? null : o.toString();
            } catch (JSONException e) {
                return null;
            }

        }
        return null;
    }
}
