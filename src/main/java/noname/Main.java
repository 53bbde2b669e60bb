/*
 * Plugin entry point holding the shared settings that Commands edits and TntFuse reads, plus the
 * in-memory per-player damage map keyed by UUID.
 */
package noname;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	String name = "§4[AutoFuseTnT] ";
	public int fuse = 2;
	public float damage = 2;
	public boolean fire = false;
	public String permMsg = "you do not have permission!";
	HashMap<UUID, Float> pdamage = new HashMap<UUID, Float>();
	
	public void onEnable(){
		
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new TntFuse(this), this);
		
		// Copies the bundled defaults into the config and saves it before loadConfig runs, so the
		// field initialisers above hold only until this point.
		getConfig().options().copyDefaults(true);
		saveConfig();
		loadConfig();
		
		getCommand("fuse").setExecutor(new Commands(this));
		
	}
	
	public void onDisable(){
		
	}
	
	public void loadConfig() {
		fuse = getConfig().getInt("fuse");
		damage = (float) getConfig().getDouble("default-damage");
		fire = getConfig().getBoolean("fire");
		permMsg = getConfig().getString("permission-message");

	}

}
