// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public interface Block {
	World getWorld();

	Location getLocation();
}
