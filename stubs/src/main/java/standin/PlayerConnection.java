// Stand-in for the Spigot server: a player's network connection; prints each packet it gets.
package standin;

public class PlayerConnection {

    private final StandInPlayer player;

    PlayerConnection(StandInPlayer player) {
        this.player = player;
    }

    public void sendPacket(PlayerInfoPacket packet) {
        player.server.out.println("[" + player.getName() + "] packet: " + packet);
    }
}
