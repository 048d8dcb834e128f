/*
 * Process-wide holder of the current XDConfig; getXdConfig returns null until something calls
 * setXdConfig.
 */
package com.xd.intl.common.utils;

public class XDConfigManager {
    private static final XDConfigManager INSTANCE = new XDConfigManager();

    private XDConfig xdConfig;

    public static XDConfigManager getInstance() {
        return INSTANCE;
    }

    public XDConfig getXdConfig() {
        return xdConfig;
    }

    public void setXdConfig(XDConfig xdConfig) {
        this.xdConfig = xdConfig;
    }
}
