/*
 * Sets both the vanished and bypassed flags to false for each joining player, so later lookups in
 * the other listeners find an entry.
 */
package com.bravenix.advancedvanish.events;

import com.bravenix.advancedvanish.utils.HashMaps;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    private HashMaps hashMaps;

    public JoinListener(HashMaps hashMaps){
        this.hashMaps = hashMaps;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        hashMaps.vanished.put(e.getPlayer(), false);
        hashMaps.bypassed.put(e.getPlayer(), false);
    }
}
