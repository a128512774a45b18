// Stand-in for the Bukkit/Spigot server: loads the plug-ins through their plugin.yml, enables them
// and takes console lines (join, op, move, NAME: TEXT, quit, wait, list, reload, stop, or a command).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {

    private static final Logger log = Logger.getLogger("Minecraft");

    final PrintStream out;
    /**
     * Ops live only in memory for this run, whereas a real server keeps them in ops.json across
     * restarts.
     */
    final Set<String> ops = new HashSet<>();
    private final String version;
    private final Supplier<List<ClassLoader>> pluginSource;
    private final CommandSender console;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    // Like a server's player data: the player as it left, for its next join.
    private final Map<String, Player> left = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private PluginManager pluginManager;
    private StandInScheduler scheduler;

    // pluginSource gives one class loader a plug-in, each holding that plug-in's plugin.yml.
    public StandInServer(String version, PrintStream out, Supplier<List<ClassLoader>> pluginSource) {
        this.version = version;
        this.out = out;
        this.pluginSource = pluginSource;
        this.console = out::println;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java -jar standin-server.jar <Minecraft version>");
            System.exit(2);
        }
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        File folder = new File("plugins");
        folder.mkdirs();
        StandInServer server = new StandInServer(args[0], System.out, () -> pluginJars(folder));
        server.enablePlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean running = true;
        for (String line; running && (line = in.readLine()) != null; ) {
            try {
                running = server.handle(line.trim());
            } catch (RuntimeException e) {
                log.log(Level.SEVERE, "Could not run '" + line + "'", e);
            }
        }
        if (running) {
            server.disablePlugins();
        }
        // bStats and others may keep threads of their own.
        System.exit(0);
    }

    // A new class loader for each jar, so a reload loads the classes anew.
    private static List<ClassLoader> pluginJars(File folder) {
        List<ClassLoader> loaders = new ArrayList<>();
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                loaders.add(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
            } catch (MalformedURLException e) {
                log.log(Level.SEVERE, "Could not load " + jar, e);
            }
        }
        return loaders;
    }

    public void enablePlugins() {
        pluginManager = new PluginManager();
        scheduler = new StandInScheduler();
        // Plug-ins load and enable in the order the source lists them, with no sorting by depend
        // or softdepend as Bukkit does.
        for (ClassLoader loader : pluginSource.get()) {
            try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
                PluginDescriptionFile description = new PluginDescriptionFile(stream);
                JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                        .getDeclaredConstructor().newInstance();
                Map<String, PluginCommand> owned = new HashMap<>();
                for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
                    String name = command.getKey().toLowerCase();
                    Object usage = command.getValue() == null ? null : command.getValue().get("usage");
                    owned.put(name, new PluginCommand(name, usage == null ? "/" + name : usage.toString()));
                }
                plugin.init(this, description, new File("plugins", description.getName()), owned);
                commands.putAll(owned);
                plugins.add(plugin);
            } catch (IOException | ReflectiveOperationException | RuntimeException e) {
                log.log(Level.SEVERE, "Could not load a plugin", e);
            }
        }
        for (JavaPlugin plugin : plugins) {
            log.info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            try {
                plugin.setEnabled(true);
            } catch (RuntimeException e) {
                log.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getName(), e);
            }
        }
    }

    public void disablePlugins() {
        // Disables in load order, whereas Bukkit's plugin manager disables plug-ins in reverse
        // order.
        for (JavaPlugin plugin : plugins) {
            log.info("Disabling " + plugin.getDescription().getName());
            try {
                plugin.setEnabled(false);
            } catch (RuntimeException e) {
                log.log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getName(), e);
            }
        }
        plugins.clear();
        commands.clear();
    }

    // Runs one console line; false once the server stops.
    public boolean handle(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "join":
                join(words[1]);
                break;
            case "op":
                ops.add(words[1]);
                break;
            case "move":
                players.get(words[1]).teleport(new Location(Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                break;
            case "quit":
                quit(words[1]);
                break;
            case "wait":
                scheduler.tick(Long.parseLong(words[1]));
                break;
            case "list":
                for (StandInPlayer p : players.values()) {
                    Location l = p.getLocation();
                    out.println(p.getName() + " " + p.getGameMode() + " " + l.getX() + " " + l.getY() + " " + l.getZ());
                }
                break;
            case "reload":
                disablePlugins();
                enablePlugins();
                break;
            case "stop":
                disablePlugins();
                return false;
            default:
                int colon = line.indexOf(": ");
                if (colon > 0 && players.containsKey(line.substring(0, colon))) {
                    chat(players.get(line.substring(0, colon)), line.substring(colon + 2));
                } else if (!line.isEmpty()) {
                    // Console lines fire no ServerCommandEvent here, unlike a real server.
                    dispatch(console, line);
                }
        }
        return true;
    }

    private void join(String name) {
        StandInPlayer player = newPlayer(name);
        Player before = left.remove(name);
        if (before != null) {
            player.setGameMode(before.getGameMode());
            player.teleport(before.getLocation());
        }
        players.put(name, player);
        out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void quit(String name) {
        StandInPlayer player = players.get(name);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(name);
        left.put(name, player);
        out.println(name + " left the game");
    }

    // A CraftPlayer of the version's package, or a plain player on a version without one.
    private StandInPlayer newPlayer(String name) {
        String craftPackage = null;
        if (version.equals("1.8.8")) {
            craftPackage = "v1_8_R3";
        } else if (version.matches("1\\.1[245](\\.\\d+)?|1\\.13|1\\.16\\.1")) {
            craftPackage = "v" + version.substring(0, 4).replace('.', '_') + "_R1";
        }
        // Versions outside the list above get a plain player, while on a real server every player
        // is a CraftPlayer.
        if (craftPackage == null) {
            return new StandInPlayer(this, name);
        }
        try {
            return (StandInPlayer) Class.forName("org.bukkit.craftbukkit." + craftPackage + ".entity.CraftPlayer")
                    .getConstructor(StandInServer.class, String.class).newInstance(this, name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void chat(StandInPlayer player, String text) {
        // Plain chat fires no event here, unlike a real server, which fires AsyncPlayerChatEvent
        // before broadcasting.
        if (!text.startsWith("/")) {
            out.println("<" + player.getName() + "> " + text);
            return;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            out.println(player.getName() + " issued server command: " + text);
            // Dispatches the original text, whereas a real server dispatches the event's message
            // as its handlers left it.
            dispatch(player, text.substring(1));
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Only the lower-cased command name is looked up, so aliases and the plugin-name prefix
        // that Bukkit's command map accepts give the unknown-command reply here.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public String getVersion() {
        return "standin-1.0 (MC: " + version + ")";
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public boolean getOnlineMode() {
        // Fixed at false, whereas a real server reports its online-mode setting.
        return false;
    }
}
