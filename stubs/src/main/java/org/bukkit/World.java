// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface World {
	<T extends Entity> T spawn(Location location, Class<T> clazz);
}
