// Stand-in for the Spigot server: the v1_13_R1 packet that adds a player to or removes one from tab lists.
package net.minecraft.server.v1_13_R1;

import standin.EntityPlayer;
import standin.PlayerInfoPacket;

public class PacketPlayOutPlayerInfo extends PlayerInfoPacket {

    public enum EnumPlayerInfoAction {
        ADD_PLAYER,
        REMOVE_PLAYER
    }

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer player) {
        super(action, player);
    }
}
