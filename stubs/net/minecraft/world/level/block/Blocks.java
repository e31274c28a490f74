// Stand-in for Minecraft's Blocks: a few vanilla blocks with their registry names, classes and materials.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.registries.IForgeRegistry;

public class Blocks {
	/**
	 * Blocks holds a registry only here; Minecraft registers blocks in the game's block registry.
	 */
	public static final IForgeRegistry<Block> REGISTRY = new IForgeRegistry<>();
	public static final Block f_50016_ = register("air", new AirBlock(Material.f_76296_));
	public static final Block f_50069_ = register("stone", new Block(Material.f_76278_));
	public static final Block f_50652_ = register("cobblestone", new Block(Material.f_76278_));
	public static final Block f_50493_ = register("dirt", new Block(Material.f_76314_));
	public static final Block f_152549_ = register("rooted_dirt", new Block(Material.f_76314_));
	public static final Block f_50076_ = register("bricks", new Block(Material.f_76278_));
	public static final Block f_50080_ = register("obsidian", new Block(Material.f_76278_));
	public static final Block f_50125_ = register("snow", new Block(Material.f_76308_));
	public static final Block f_50127_ = register("snow_block", new Block(Material.f_76280_));
	public static final Block f_50141_ = register("glowstone", new Block(Material.f_76275_));
	public static final Block f_50184_ = register("chain", new Block(Material.f_76279_));
	public static final Block f_50222_ = register("stone_bricks", new Block(Material.f_76278_));
	public static final Block f_50259_ = register("end_stone", new Block(Material.f_76278_));
	public static final Block f_50333_ = register("quartz_block", new Block(Material.f_76278_));
	public static final Block f_50681_ = register("lantern", new Block(Material.f_76279_));
	public static final Block f_50752_ = register("bedrock", new Block(Material.f_76278_));

	static {
		// These blocks get no public constant here, unlike Minecraft, and most vanilla blocks are
		// not defined at all.
		register("grass_block", new GrassBlock(Material.f_76315_));
		register("grass", new Block(Material.f_76302_));
		register("sand", new FallingBlock(Material.f_76317_));
		register("gravel", new GravelBlock(Material.f_76317_));
		register("clay", new Block(Material.f_76313_));
		register("water", new Block(Material.f_76305_));
		register("ice", new Block(Material.f_76276_));
		register("packed_ice", new Block(Material.f_76316_));
		register("oak_planks", new Block(Material.f_76320_));
		register("oak_leaves", new LeavesBlock(Material.f_76274_));
		register("glass", new Block(Material.f_76275_));
		register("iron_block", new Block(Material.f_76279_));
		register("anvil", new AnvilBlock(Material.f_76281_));
		register("ladder", new LadderBlock(Material.f_76310_));
		register("spawner", new SpawnerBlock(Material.f_76278_));
		register("cobweb", new WebBlock(Material.f_76311_));
		register("oak_sign", new SignBlock(Material.f_76320_));
		register("red_bed", new BedBlock(Material.f_76272_));
		register("oak_door", new DoorBlock(Material.f_76320_));
		register("end_portal", new EndPortalBlock(Material.f_76298_));
		register("end_portal_frame", new EndPortalFrameBlock(Material.f_76278_));
		register("barrier", new BarrierBlock(Material.f_76282_));
	}

	private static Block register(String id, Block block) {
		block.setRegistryName(new ResourceLocation(id));
		REGISTRY.register(block.getRegistryName(), block);
		return block;
	}
}
