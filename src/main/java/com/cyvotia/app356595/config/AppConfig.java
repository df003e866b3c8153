/*
 * Holds the app settings read from the JSON configuration: identity and host, build key, ad and
 * login options, header style and modules keyed by URL. Getters are public and setters protected;
 * since the class is final, only code in this package can fill it, as ConfigLoader.load does on
 * each load.
 */
package com.cyvotia.app356595.config;

import java.util.Map;

public final class AppConfig {
    private HeaderStyle headerStyle;
    private ModuleInfo firstModule;

    private String appName;
    private int appPk;
    /**
     * Starts as an empty string rather than null, so getBuildPk returns a non-null value until a
     * setter replaces it.
     */
    private String buildPk = "";
    private String deviceId;
    private String cyvotiaHost;

    private String adType;
    private String adTag;
    private boolean loginEnabled;
    private String loginUrl;
    private boolean allowUntrustedSsl;
    private String splashUrl;

    /**
     * Raw map from module URL to ModuleInfo; ConfigLoader fills a LinkedHashMap, so iteration
     * follows the order of the JSON modules array.
     */
    private Map modules;

    public final HeaderStyle getHeaderStyle() {
        return headerStyle;
    }

    protected final void setHeaderStyle(HeaderStyle headerStyle) {
        this.headerStyle = headerStyle;
    }

    /**
     * The first entry of the modules map, or null when no module parsed.
     */
    public final ModuleInfo getFirstModule() {
        return firstModule;
    }

    protected final void setFirstModule(ModuleInfo firstModule) {
        this.firstModule = firstModule;
    }

    public final String getAppName() {
        return appName;
    }

    protected final void setAppName(String appName) {
        this.appName = appName;
    }

    public final int getAppPk() {
        return appPk;
    }

    protected final void setAppPk(int appPk) {
        this.appPk = appPk;
    }

    public final String getBuildPk() {
        return buildPk;
    }

    protected final void setBuildPk(String buildPk) {
        this.buildPk = buildPk;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    protected final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getCyvotiaHost() {
        return cyvotiaHost;
    }

    protected final void setCyvotiaHost(String cyvotiaHost) {
        this.cyvotiaHost = cyvotiaHost;
    }

    public final String getAdType() {
        return adType;
    }

    protected final void setAdType(String adType) {
        this.adType = adType;
    }

    public final String getAdTag() {
        return adTag;
    }

    protected final void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * Autoboxes the primitive field, so the result is never null and is false when the
     * configuration lacked the key.
     */
    public final Boolean getLoginEnabled() {
        return loginEnabled;
    }

    protected final void setLoginEnabled(boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    public final String getLoginUrl() {
        return loginUrl;
    }

    protected final void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /**
     * Same boxing as getLoginEnabled: false unless the configuration set the flag.
     */
    public final Boolean getAllowUntrustedSsl() {
        return allowUntrustedSsl;
    }

    protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }

    public final Map getModules() {
        return modules;
    }

    protected final void setModules(Map modules) {
        this.modules = modules;
    }

    public final String getSplashUrl() {
        return splashUrl;
    }

    protected final void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }
}
