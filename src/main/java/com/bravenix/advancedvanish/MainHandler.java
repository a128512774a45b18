/*
 * Plugin entry point: on enable it reports metrics, seeds vanish state for players already online,
 * creates the config files, registers listeners and picks the vanish command executor that matches
 * the server's Minecraft version. One HashMaps instance is built here and handed to every listener
 * and command, so they all read and write the same per-player state. On disable it tries to return
 * each online player to the location and game mode stored in that shared state.
 */
package com.bravenix.advancedvanish;

import com.bravenix.advancedvanish.commands.BypassCommand;
import com.bravenix.advancedvanish.commands.VanishCommand;
import com.bravenix.advancedvanish.commands.VanishCommand1_12;
import com.bravenix.advancedvanish.commands.VanishCommand1_13;
import com.bravenix.advancedvanish.commands.VanishCommand1_14;
import com.bravenix.advancedvanish.commands.VanishCommand1_15;
import com.bravenix.advancedvanish.commands.VanishCommand1_16;
import com.bravenix.advancedvanish.commands.VanishCommand1_8;
import com.bravenix.advancedvanish.events.CommandPreProcess;
import com.bravenix.advancedvanish.events.JoinListener;
import com.bravenix.advancedvanish.events.LeaveListener;
import com.bravenix.advancedvanish.utils.HashMaps;
import com.bravenix.advancedvanish.utils.Metrics;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MainHandler extends JavaPlugin {

    private FileHandler fileHandler = new FileHandler();
    /**
     * This is created at field initialization, before the fields below, which each receive this
     * same instance.
     */
    private HashMaps hashMaps = new HashMaps(this);
    private LeaveListener leaveListener = new LeaveListener(hashMaps);
    private CommandPreProcess commandEvent = new CommandPreProcess(hashMaps, this);
    private JoinListener joinEvent = new JoinListener(hashMaps);
    private BypassCommand bypassCommand = new BypassCommand(hashMaps);
    private static final Logger log = Logger.getLogger("Minecraft");

    @Override
    public void onEnable() {
        // Plugin startup logic

        // plugin statistics
        int pluginId = 8301;
        new Metrics(this, pluginId);

        // foreach online player, sets them in hashmaps if needed
        for(Player p : Bukkit.getOnlinePlayers()) {

            // Players online at enable get explicit false entries, because without them the vanish
            // and bypass commands would meet missing map entries for these players.
            hashMaps.vanished.put(p, false);
            hashMaps.bypassed.put(p, false);

        }

        // This runs before the commands are registered, so messages.yml exists by the time any
        // command loads it.
        fileHandler.setup(); // creates files if necessary

        log.info("[AdvancedVanish] Checking for versions...");

        // registers events and commands

        PluginManager pm = getServer().getPluginManager();

        pm.registerEvents(commandEvent, this);
        pm.registerEvents(leaveListener, this);
        pm.registerEvents(joinEvent, this);
        this.getCommand("vbypass").setExecutor(bypassCommand);

        log.info("[AdvancedVanish] Version found: " + getVersion());

        String version = getVersion();

        // Matching mixes exact and substring tests. "1.16.1", "1.13" and "1.8.8" must match
        // exactly, so "1.13.2" or "1.16.2" falls through to the generic executor, while any
        // version containing "1.15", "1.14" or "1.12" is accepted.
        if("1.16.1".equals(version)) {

            version = "1_16_R1";
            this.getCommand("vanish").setExecutor(new VanishCommand1_16(hashMaps));
            log.info("[AdvancedVanish] Loaded version: " + version);


        } else if(version.contains("1.15")) {

            version = "1_15_R1";
            this.getCommand("vanish").setExecutor(new VanishCommand1_15(hashMaps));
            log.info("[AdvancedVanish] Loaded version: " + version);


        } else if(version.contains("1.14")) {

            version = "1_14_R1";
            this.getCommand("vanish").setExecutor(new VanishCommand1_14(hashMaps));
            log.info("[AdvancedVanish] Loaded version: " + version);

        } else if("1.13".equals(version)) {

            version = "1_13_R1";
            this.getCommand("vanish").setExecutor(new VanishCommand1_13(hashMaps));
            log.info("[AdvancedVanish] Loaded version: " + version);

        } else if(version.contains("1.12")) {

            version = "1_12_R1";
            this.getCommand("vanish").setExecutor(new VanishCommand1_12(hashMaps));
            log.info("[AdvancedVanish] Loaded version: " + version);

        } else if("1.8.8".equals(version)) {

            version = "1_8_R3";
            this.getCommand("vanish").setExecutor(new VanishCommand1_8(hashMaps));
            log.info("[AdvancedVanish] Loaded version: " + version);

        } else {

            log.severe("[AdvancedVanish] Your version doesn't have full support, so some features will not work. Contact the developer to get full support for your version.");

            // The generic executor only toggles spectator mode and the stored state, with no
            // version-specific packets sent to other players.
            this.getCommand("vanish").setExecutor(new VanishCommand(hashMaps));

        }

    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic

        // sets all online players to what gamemode and location they had prior if needed

        for(Player p : Bukkit.getOnlinePlayers()) {

            // Both restores share one try, so if the teleport throws, the game mode is not
            // restored for that player; the exception is discarded and the loop continues with the
            // next player.
            try {
                p.teleport(hashMaps.previousLocation.get(p));
                p.setGameMode(hashMaps.previousGamemode.get(p));
            } catch (Exception e) {}

        }

    }

    // retrieves server version for version support
    private String getVersion() {

        // Captures the dotted number inside "(MC: ...)" in the server version string; for
        // "git-Spigot-abc (MC: 1.16.1)", group 2 is "1.16.1". It returns null when no such text is
        // present.
        Matcher matcher = Pattern.compile("(\\(MC: )([\\d\\.]+)(\\))").matcher(Bukkit.getVersion());

        if(matcher.find()) {

            return matcher.group(2);

        } else  {

            return null;
        }
    }

}
