// Stand-in for the Spigot server: the v1_8_R3 player, whose handle the plug-in's packet code uses.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import standin.StandInPlayer;
import standin.StandInServer;

public class CraftPlayer extends StandInPlayer {

    public CraftPlayer(StandInServer server, String name) {
        super(server, name);
    }
}
