// Stand-in for the Spigot server: the server-side entity behind a player, shared by every version.
package standin;

public class EntityPlayer {

    public final PlayerConnection playerConnection;
    final StandInPlayer player;

    EntityPlayer(StandInPlayer player) {
        this.player = player;
        this.playerConnection = new PlayerConnection(player);
    }
}
