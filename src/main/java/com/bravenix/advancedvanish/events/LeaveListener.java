/*
 * When a vanished player quits, returns them to the location and game mode saved in HashMaps, then
 * removes that player's entries.
 */
package com.bravenix.advancedvanish.events;

import com.bravenix.advancedvanish.utils.HashMaps;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeaveListener implements Listener {

    private HashMaps hashMaps;

    public LeaveListener(HashMaps hashMaps){
        this.hashMaps = hashMaps;
    }

    @EventHandler
    public void onLeaveEvent(PlayerQuitEvent e){
        try {
            if(hashMaps.vanished.get(e.getPlayer())){
                // This must run before the removals below, which clear the saved location and game
                // mode it reads.
                e.getPlayer().teleport(hashMaps.previousLocation.get(e.getPlayer()));
                e.getPlayer().setGameMode(hashMaps.previousGamemode.get(e.getPlayer()));
            }
        } catch (Exception e1){

        }
        // The player who left is dropped from every map.
        hashMaps.vanished.remove(e.getPlayer());
        hashMaps.bypassed.remove(e.getPlayer());
        hashMaps.previousGamemode.remove(e.getPlayer());
        hashMaps.previousLocation.remove(e.getPlayer());
    }
}
