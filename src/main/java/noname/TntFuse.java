/*
 * Turns a right-click on a block with TNT in hand into primed TNT. Normal use is cancelled, one
 * TNT is taken from the hand outside creative mode, and the spawned entity gets its fuse, fire and
 * yield from Main's fields. The player's own yield in pdamage takes priority over the default, and
 * that entry is dropped when the player quits.
 */
package noname;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class TntFuse implements Listener{
	
	Main plugin;

	public TntFuse(Main plugin){
		this.plugin = plugin;
	}
	
	@EventHandler
	public void TnTFuse(PlayerInteractEvent event){
		Player player = event.getPlayer();
		Block clicked = event.getClickedBlock();
		if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			return;
		}
		if (player.getItemInHand().getType().equals(Material.TNT)) {
			// Cancelling the interaction keeps the TNT from also being placed as a block.
			event.setCancelled(true);
			if (!player.getGameMode().equals(GameMode.CREATIVE)) {
				PlayerInventory pinv = event.getPlayer().getInventory();
				// When only one TNT is left, the hand slot is cleared instead of its amount being
				// set to zero.
				if (pinv.getItemInHand().getAmount() == 1) {
					pinv.setItemInHand(null);
				}
				else pinv.getItemInHand().setAmount(pinv.getItemInHand().getAmount() - 1);
			}
			TNTPrimed tnt = clicked.getWorld().spawn(clicked.getLocation(), TNTPrimed.class);
			// The fuse is stored in seconds and there are 20 ticks per second, so a fuse of 2
			// gives 40 ticks.
			tnt.setFuseTicks(20*plugin.fuse);
			tnt.setVelocity(new Vector(0, 1, 0));
			tnt.setIsIncendiary(plugin.fire);

			if (plugin.pdamage.get(player.getUniqueId()) != null) {
				tnt.setYield(plugin.pdamage.get(player.getUniqueId()));}
			else
			tnt.setYield(plugin.damage);
		}	
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent ev) {
		Player player = ev.getPlayer();
		if (plugin.pdamage.get(player.getUniqueId()) != null) {
			plugin.pdamage.remove(player.getUniqueId());
		}
	}
}
