/*
 * Holds three key strings and empty slots for a registry, a pending payload and a last config
 * time, with no methods.
 */
package com.e.config;

public final class OnlineConfigHolder {
    private final String keyLastConfigTime = "last_config_time";
    private final String keyReportPolicy = "report_policy";
    private final String keyOnlineConfig = "online_config";
    private AppRegistry appRegistry = null;
    private ConfigPayload pendingConfig = null;
    private long lastConfigTime = 0;
}
