package com.bravenix.advancedvanish.utils;

import com.bravenix.advancedvanish.MainHandler;

import java.util.HashMap;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class HashMaps {

    /**
     * Both flag maps are filled on join, and the listeners unbox their values.
     */
    public HashMap<Player, Boolean> vanished = new HashMap<>();
    public HashMap<Player, Boolean> bypassed = new HashMap<>();

    public HashMap<Player, GameMode> previousGamemode = new HashMap<>();
    public HashMap<Player, Location> previousLocation = new HashMap<>();

    private MainHandler main;

    public HashMaps(MainHandler main){
        this.main = main;
    }

    // Clears the player's bypass flag after 6000 ticks
    public void removeBypass(Player p){
        // 6000 ticks at 20 ticks per second is 300 seconds, or five minutes. The task runs on the
        // main server thread, where the listeners use the map.
        main.getServer().getScheduler().runTaskLater(main, new Runnable() {
            @Override
            public void run() {
                try {
                    bypassed.replace(p, false); // only while the player is still online
                } catch (Exception e){

                }
            }
        }, 6000);
    }

}
