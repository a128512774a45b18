// Stand-in for the Spigot server: the v1_12_R1 player, whose handle the plug-in's packet code uses.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import standin.StandInPlayer;
import standin.StandInServer;

public class CraftPlayer extends StandInPlayer {

    public CraftPlayer(StandInServer server, String name) {
        super(server, name);
    }
}
