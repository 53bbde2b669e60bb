/*
 * Handles the /fuse command. With no arguments it shows an info banner, with one argument it
 * reports a setting or toggles fire, and with two it changes a setting. Global settings (fuse
 * time, default damage, fire) are written to the config, saved and then read back through
 * Main.loadConfig, so Main's fields match the file. The per-player damage lives only in Main's
 * pdamage map, which TntFuse reads when spawning TNT and clears when the player quits. A sender
 * without permission gets the configured permMsg.
 */
package noname;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor{
	/**
	 * Prefix placed before most replies; the § codes are Minecraft colour codes.
	 */
	String name = "§4[AutoFuse]§r ";
	
	Main plugin;

	public Commands(Main plugin){
		this.plugin = plugin;
	}
	
	/**
	 * Returns true on every path, so Bukkit never prints the command's usage text; three or more
	 * arguments fall through to the final return with no reply.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("fuse")) {
			if (args.length <= 0) {
				if (sender.hasPermission("autofuse.admin")) {
					sender.sendMessage("§b===============§4[AutoFuse]§b===============");
					sender.sendMessage("§bAuthor: SampleDev");
					sender.sendMessage("§bVersion: 1.0");
					return true;
				} else {
					sender.sendMessage("§c" + plugin.permMsg);
					return true;
				}
			} else if (args.length == 1) {
				// "reload" is matched case-sensitively, unlike the other subcommands, so "/fuse
				// Reload" falls to the usage reply.
				if (args[0].equals("reload")){
					if (sender.hasPermission("autofuse.admin")) {
						// reloadConfig re-reads the file from disk before loadConfig copies its
						// values into Main's fields; without it, edits made to the file by hand
						// would not be seen.
						plugin.reloadConfig();
						plugin.loadConfig();
						sender.sendMessage(name + "§aConfig file is reloaded!");
						return true;
					} else {
						sender.sendMessage("§c" +plugin.permMsg);
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("help")) {
					if (sender.hasPermission("autofuse.use") || sender.hasPermission("autofuse.admin")) {
						sender.sendMessage("§b=========§a[help]§b=========");
						sender.sendMessage("§6/fuse help:§f commands list!");
						sender.sendMessage("§6/fuse reload:§f reload the config file!");
						sender.sendMessage("§6/fuse time [second]:§f You change the time of explosion!");
						sender.sendMessage("§6/fuse dmg [range]:§f You change the size of default explosion!");
						sender.sendMessage("§6/fuse idmg [range]:§f You change the size of your explosion!");
						sender.sendMessage("§6/fuse fire:§f on / off switch fire resulting from the explosion!");
						return true;
					} else {
						sender.sendMessage("§c" + plugin.permMsg);
						return true;
					}
					
				}
				// With one argument, time, dmg and idmg only report the current value; the
				// two-argument forms change it.
				if (args[0].equalsIgnoreCase("time")) {
					if (sender.hasPermission("autofuse.use") || sender.hasPermission("autofuse.admin")) {
						sender.sendMessage(name +"§bCurrent explosion time is: §a" +plugin.fuse);
						return true;
					} else {
						sender.sendMessage("§c"+plugin.permMsg);
						return true;}
				}
				if (args[0].equalsIgnoreCase("dmg")) {
					if (sender.hasPermission("autofuse.use") || sender.hasPermission("autofuse.admin")) {
						sender.sendMessage(name + "§bCurrent explosion range is: §a" +plugin.damage);
						return true;
					} else {
						sender.sendMessage("§c"+plugin.permMsg);
						return true;}
				}
				if (args[0].equalsIgnoreCase("idmg")) {
					if (sender.hasPermission("autofuse.use") || sender.hasPermission("autofuse.admin")) {
						// The per-player value is keyed by the player's UUID, so the console
						// cannot have one.
						if (!(sender instanceof Player)) {
							sender.sendMessage("§4This command can only be executed on a server !");
							return true;}
						Player player = (Player) sender;
						if (plugin.pdamage.get(player.getUniqueId()) != null) {
							sender.sendMessage(name + "§bYour current explosion range is: §a" + plugin.pdamage.get(player.getUniqueId()));
							return true;
					    } else {
						sender.sendMessage(name + "§bYou did not set a value.");
						sender.sendMessage(name + "Default value: §a" + plugin.damage);
						return true;
					    }
				    } else {
					    sender.sendMessage("§c" + plugin.permMsg);
			    		return true;
				    }
				}
				if (args[0].equalsIgnoreCase("fire")) {
					if (sender.hasPermission("autofuse.admin")) {
							// The first branch returns, so the second test runs only when fire
							// started out false. Each branch flips the flag, saves it under "fire"
							// and reloads it, so the field and the file agree.
							if (plugin.fire == true) {
								plugin.fire = false;
								plugin.getConfig().set("fire", plugin.fire);
								plugin.saveConfig();
								plugin.loadConfig();
								sender.sendMessage(name + "§bFire: §cdisabled");
								return true; 
							}
							if (plugin.fire == false) {
								plugin.fire = true;
								plugin.getConfig().set("fire", plugin.fire);
								plugin.saveConfig();
								plugin.loadConfig();
								sender.sendMessage(name + "§bFire: §aenabled");
								return true;
							}
				} else {
					sender.sendMessage("§c"+ plugin.permMsg);
					return true;}
				}
				else {
					sender.sendMessage(name +"§4Usage: §b/fuse help");
					return true;
				}
			} else if (args.length == 2) {
				if (args[0].equalsIgnoreCase("time")) {
					if (sender.hasPermission("autofuse.admin")) {
						try {
							// Integer.valueOf throws NumberFormatException on non-integers such as
							// "2.5", which is caught below. The value is in seconds, since TntFuse
							// multiplies it by 20 ticks.
							int tick = Integer.valueOf(args[1]);
							plugin.getConfig().set("fuse", tick);
							plugin.saveConfig();
							plugin.loadConfig();
							sender.sendMessage(name + "§aThe fuse is now: §b" + tick);
							return true;
						} catch (NumberFormatException ex) {
							sender.sendMessage(name + "§4Only number can be entered");
							return true;
						}
					} else {
						sender.sendMessage("§c" + plugin.permMsg);
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("dmg")) {
					if (sender.hasPermission("autofuse.admin")) {
						try {
							// Float.valueOf accepts decimals such as "2.5". The value becomes the
							// explosion yield for players who have no entry in pdamage.
							float damg = Float.valueOf(args[1]);
							plugin.getConfig().set("default-damage", damg);
							plugin.saveConfig();
							plugin.loadConfig();
							sender.sendMessage(name + "§aThe default damage is now: "+ damg);
							return true;
					} catch (NumberFormatException ex) {
						sender.sendMessage(name + "§4Only number can be entered");
						return true;
					}
					} else {
						sender.sendMessage("§c"+ plugin.permMsg);
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("idmg")) {
					if (sender.hasPermission("autofuse.use") || sender.hasPermission("autofuse.admin")) {
						if (!(sender instanceof Player)) {
							sender.sendMessage("§4This command can only be executed on a server!");
							return true;
						}
						Player player = (Player) sender;
						boolean allowed = true;
						try {
							float damg = Float.valueOf(args[1]);
							// Values outside 0 to 30 inclusive are rejected before any permission
							// check.
							if (damg >= 0 && damg<=30) {
								// A granted level at or above the requested value allows the change
								allowed = player.hasPermission("autofuse.admin") || player.hasPermission("autofuse.moredamage.*");
								// The scan starts at the requested value rounded up and stops at
								// 30 or at the first match. For 4.5 it starts at 5, so
								// autofuse.moredamage.8 passes at i = 8, while
								// autofuse.moredamage.4 alone does not.
								for (int i = (int) Math.ceil(damg); !allowed && i <= 30; i++) {
									if (player.hasPermission("autofuse.moredamage." + i)) {
										allowed = true;
									}
								}
								if (allowed == false) {
									player.sendMessage(name + "§4Not have permission to enter this number!");
									return true;
								}
								// Replace and put both leave damg stored for this UUID. The entry
								// is kept in memory only, is not written to the config, and is
								// removed when the player quits.
								if (plugin.pdamage.get(player.getUniqueId()) != null) {
								plugin.pdamage.replace(player.getUniqueId(), damg);
								sender.sendMessage(name + "§aYour explosion damage is now: " + damg);
								return true;
								} else { plugin.pdamage.put(player.getUniqueId(), damg);
										 sender.sendMessage(name + "§aYour explosion damage is now: " + damg);
										 return true;
								}
								
							
							} else {
								player.sendMessage(name + "§4You entered is too small or large number!");
								return true;
							}
						} catch (NumberFormatException ex) {
							sender.sendMessage(name + "§4Only number can be entered");
							return true;
						}
					}
					else {
						sender.sendMessage("§c" + plugin.permMsg);
						return true;
					}
				}
				// Any other two-argument subcommand gets the usage hint.
				sender.sendMessage(name + "§4Usage: /fuse help");
				return true;
			}
	}
		return true;
}
}
