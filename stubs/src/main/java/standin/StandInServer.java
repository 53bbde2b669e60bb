// Stand-in for a Bukkit server: loads one plug-in's jar (or classes folder) and takes typed lines.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, World {
	private final PrintStream out;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final List<Map<String, Object>> spawned = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		// The console passes every permission check.
		public boolean hasPermission(String name) {
			return true;
		}

		public void sendMessage(String message) {
			out.println("[console] " + message);
		}
	};
	private JavaPlugin plugin;

	public StandInServer(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out);
		server.load(new File(args[0]));
		Scanner in = new Scanner(System.in, "UTF-8");
		while (in.hasNextLine()) {
			try {
				server.handle(in.nextLine());
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
		server.plugin.onDisable();
	}

	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description = yaml(loader.findResource("plugin.yml"));
		Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", new HashMap<>());
		for (String name : declared.keySet()) {
			commands.put(name, new PluginCommand(name));
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		File dataFolder = new File(jar.getAbsoluteFile().getParentFile(), (String) description.get("name"));
		plugin.init(this, dataFolder, yaml(loader.findResource("config.yml")), commands);
		plugin.onEnable();
	}

	private static Map<String, Object> yaml(URL url) throws IOException {
		return url == null ? new HashMap<>() : new Yaml().load(url.openStream());
	}

	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		String[] rest = Arrays.copyOfRange(words, 2, words.length);
		if (words[0].equals("console")) {
			command(console, words[1], rest);
			return;
		}
		StandInPlayer player = players.computeIfAbsent(words[0], name -> new StandInPlayer(name));
		switch (words[1]) {
		case "perm":
			player.permissions.add(rest[0]);
			break;
		case "give":
			player.setItemInHand(new ItemStack(Material.valueOf(rest[0]), Integer.parseInt(rest[1])));
			break;
		case "gamemode":
			player.mode = GameMode.valueOf(rest[0]);
			break;
		case "click":
			click(player, Action.valueOf(rest[0]), rest);
			break;
		case "quit":
			callEvent(new PlayerQuitEvent(player));
			players.remove(words[0]);
			break;
		default:
			command(player, words[1], rest);
		}
	}

	private void command(CommandSender sender, String label, String[] args) {
		PluginCommand command = commands.get(label);
		if (command == null) {
			out.println("error: unknown command: " + label);
			return;
		}
		command.getExecutor().onCommand(sender, command, label, args);
	}

	private void click(StandInPlayer player, Action action, String[] rest) {
		Block block = null;
		if (rest.length == 4) {
			Location at = new Location(this, Double.parseDouble(rest[1]), Double.parseDouble(rest[2]), Double.parseDouble(rest[3]));
			block = new Block() {
				public World getWorld() {
					return StandInServer.this;
				}

				public Location getLocation() {
					return at;
				}
			};
		}
		PlayerInteractEvent event = new PlayerInteractEvent(player, action, block);
		callEvent(event);
		out.println("cancelled: " + event.isCancelled());
		for (Map<String, Object> tnt : spawned) {
			out.println("primed TNT " + tnt);
		}
		spawned.clear();
		out.println("hand: " + player.hand);
	}

	private void callEvent(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Calls every annotated method whose first parameter accepts the event, in
				// reflection order. Unlike Bukkit, it has no priorities and no skipping for
				// ignoreCancelled.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						// A handler's exception stops dispatch here, while Bukkit logs it and goes
						// on to the next handler.
						throw new IllegalStateException(e.getCause());
					}
				}
			}
		}
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/** A primed TNT that records what the plug-in sets on it. */
	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		Map<String, Object> set = new LinkedHashMap<>();
		set.put("at", location);
		spawned.add(set);
		// Returns a proxy instead of a live entity. It records each call's first argument under
		// the method's name, and click() prints and clears these records.
		return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] {clazz}, (proxy, method, args) -> set.put(method.getName(), args[0])));
	}

	class StandInPlayer implements Player, PlayerInventory {
		private final String name;
		private final Set<String> permissions = new HashSet<>();
		private ItemStack hand = new ItemStack(Material.AIR, 0);
		private GameMode mode = GameMode.SURVIVAL;

		StandInPlayer(String name) {
			this.name = name;
		}

		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
		}

		/**
		 * Ignores the velocity, unlike Bukkit, which moves the player.
		 */
		public void setVelocity(Vector velocity) {
		}

		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		public ItemStack getItemInHand() {
			return hand;
		}

		public void setItemInHand(ItemStack stack) {
			hand = stack == null ? new ItemStack(Material.AIR, 0) : stack;
		}

		public GameMode getGameMode() {
			return mode;
		}

		public PlayerInventory getInventory() {
			return this;
		}
	}
}
