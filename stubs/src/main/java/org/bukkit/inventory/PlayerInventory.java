// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public interface PlayerInventory {
	ItemStack getItemInHand();

	void setItemInHand(ItemStack stack);
}
