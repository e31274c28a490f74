// Stand-in for Forge's PlayerInteractEvent: a player clicks a block face.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
	private final InteractionHand hand;
	private final BlockPos pos;
	private final Direction face;

	PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, Direction face) {
		super(player);
		this.hand = hand;
		this.pos = pos;
		this.face = face;
	}

	public Level getWorld() {
		return getPlayer().f_19853_;
	}

	public ItemStack getItemStack() {
		return getPlayer().m_21120_(hand);
	}

	public BlockPos getPos() {
		return pos;
	}

	public InteractionHand getHand() {
		return hand;
	}

	public Direction getFace() {
		return face;
	}

	/**
	 * Holds no hit result and no separate block-use or item-use results, unlike Forge's
	 * RightClickBlock.
	 */
	public static class RightClickBlock extends PlayerInteractEvent {
		public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, Direction face) {
			super(player, hand, pos, face);
		}
	}

	public static class LeftClickBlock extends PlayerInteractEvent {
		public LeftClickBlock(Player player, BlockPos pos, Direction face) {
			super(player, InteractionHand.MAIN_HAND, pos, face);
		}
	}
}
