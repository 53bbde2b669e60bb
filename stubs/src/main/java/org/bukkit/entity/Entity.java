// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.util.Vector;

public interface Entity {
	UUID getUniqueId();

	void setVelocity(Vector velocity);
}
