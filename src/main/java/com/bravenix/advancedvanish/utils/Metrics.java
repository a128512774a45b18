package com.bravenix.advancedvanish.utils;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats statistics for this plugin. The build shades bStats into the plugin jar and relocates it
 * into this plugin's package.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    public Metrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
