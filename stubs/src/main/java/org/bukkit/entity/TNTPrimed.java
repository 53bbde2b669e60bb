// Stand-in for the Bukkit API.
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
	void setFuseTicks(int fuseTicks);

	void setIsIncendiary(boolean isIncendiary);

	void setYield(float yield);
}
