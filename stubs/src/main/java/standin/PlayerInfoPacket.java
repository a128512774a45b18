// Stand-in for the Spigot server: the part every version's player info packet shares.
package standin;

public abstract class PlayerInfoPacket {

    private final Enum<?> action;
    private final EntityPlayer player;

    protected PlayerInfoPacket(Enum<?> action, EntityPlayer player) {
        this.action = action;
        this.player = player;
    }

    @Override
    public String toString() {
        return action.name() + " " + player.player.getName();
    }
}
