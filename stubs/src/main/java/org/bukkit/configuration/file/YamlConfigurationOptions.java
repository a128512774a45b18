// Stand-in for the Bukkit/Spigot server API: how a YamlConfiguration is saved.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    boolean copyDefaults;
    String header;

    // When true, save writes the defaults that have no value of their own.
    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    // Written at the top of the file as comment lines.
    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }
}
