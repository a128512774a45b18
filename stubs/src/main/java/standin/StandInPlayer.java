// Stand-in for the Bukkit/Spigot server: an online player. Ops hold every permission, others none.
package standin;

import java.util.Objects;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {

    final StandInServer server;
    private final String name;
    private final EntityPlayer handle;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location = new Location(0, 64, 0);

    public StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.handle = new EntityPlayer(this);
    }

    // The server-side entity, as a CraftPlayer's handle.
    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.ops.contains(name);
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    // Like a server, refuses null.
    @Override
    public void setGameMode(GameMode mode) {
        gameMode = Objects.requireNonNull(mode, "mode");
    }

    @Override
    public Location getLocation() {
        return location;
    }

    // Like a server, refuses null.
    @Override
    public boolean teleport(Location location) {
        this.location = Objects.requireNonNull(location, "location");
        return true;
    }
}
