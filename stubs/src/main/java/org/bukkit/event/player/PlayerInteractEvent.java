// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent {
	private final Player player;
	private final Action action;
	private final Block clicked;
	private boolean cancelled;

	public PlayerInteractEvent(Player player, Action action, Block clicked) {
		this.player = player;
		this.action = action;
		this.clicked = clicked;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getClickedBlock() {
		return clicked;
	}

	public Action getAction() {
		return action;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Only sets a flag, whereas Bukkit's version also denies use of the block and the item.
	 */
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
