/*
 * Builds two command trees under the root "gravityforce", both gated by a requires predicate that
 * calls m_6761_(2) on the source. The client tree has "export <modid>", which writes block
 * property files through ModBlockPropertiesGenerator. The server tree has "stability <block>",
 * which compares a block state's configured stability with its default one through PhysicSettings.
 * Each executor reports by sending a message and returns 0.
 */
package com.dratetor.gravityforce.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.dratetor.gravityforce.client.ModBlockPropertiesGenerator;
import com.dratetor.gravityforce.data.properties.BaseProperties;
import com.dratetor.gravityforce.data.stability.StabilityType;
import com.dratetor.gravityforce.physics.PhysicSettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class PhysicsCommands {
	public static void initializeCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
		LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("gravityforce");
		root.requires((sourceStack) -> sourceStack.m_6761_(2))
				.then(Commands.m_82127_("export")
						.then(Commands.m_82129_("modid", StringArgumentType.word())
								.suggests((context, builder) -> {
									List<String> modIDs = new ArrayList<>();
									// "-" is offered alongside every loaded mod id; choosing it
									// exports every mod that owns blocks, except minecraft.
									modIDs.add("-");
									ModList.get().getMods().forEach(mod -> {
										modIDs.add(mod.getModId());
									});
									return SharedSuggestionProvider.m_82970_(modIDs, builder);
								})
								.executes(PhysicsCommands::exportBlockProperties)));

		dispatcher.register(root);
	}

	/**
	 * Registered from GravityForce.onCommandRegister on the Forge bus, apart from the client-side
	 * export tree.
	 */
	public static void initializeServerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
		LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("gravityforce");

		root.requires((sourceStack) -> sourceStack.m_6761_(2))
				.then(Commands.m_82127_("stability")
						.then(Commands.m_82129_("block", BlockStateArgument.m_116120_())
								.executes(PhysicsCommands::reportStability)));

		dispatcher.register(root);
	}

	/**
	 * Reads the block argument, fetches the configured properties and the default stability type,
	 * then resolves the configured stability name into a type. The message shows the state, the
	 * configured type in gold and the default type in yellow. blockProps and both types are
	 * dereferenced without null checks.
	 */
	private static int reportStability(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		BlockInput blockInput = BlockStateArgument.m_116123_(ctx, "block");
		BlockState state = blockInput.m_114669_();
		BaseProperties blockProps = PhysicSettings.getPropertiesForState(state);
		StabilityType defaultType = PhysicSettings.getDefaultStabilityType(state);
		StabilityType blockType = PhysicSettings.getStabilityByName(blockProps.stability());

		MutableComponent defaultComponent = new TextComponent(defaultType.id().toString()).m_130940_(ChatFormatting.YELLOW);
		MutableComponent blockComponent = new TextComponent(blockType.id().toString()).m_130940_(ChatFormatting.GOLD);
		ctx.getSource().m_81354_(new TranslatableComponent("commands.gravityforce.stability.success", state, blockComponent, defaultComponent).m_130940_(ChatFormatting.GREEN), false);
		return 0;
	}

	private static int exportBlockProperties(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		CommandSourceStack source = ctx.getSource();
		// Only sources whose m_81373_() is a Player may export; any other source gets the
		// no_player failure message.
		if (source.m_81373_() instanceof Player player) {
			String modID = StringArgumentType.getString(ctx, "modid");
			if (modID.equals("-")) {
				List<String> modIDS = new ArrayList<>();
				ModList.get().getMods().forEach(mod -> {
					modIDS.add(mod.getModId());
				});
				// Drops ids that own no block in the registry, plus minecraft itself. With loaded
				// ids minecraft, alpha and beta, where beta registers no blocks, only alpha is
				// exported.
				modIDS.removeIf(id -> {
					boolean noBlocks = true;
					for (Block block : ForgeRegistries.BLOCKS.getValues()) {
						if (block.getRegistryName().m_135827_().equals(id) && noBlocks) {
							noBlocks = false;
							break;
						}
					}
					return id.equals("minecraft") || noBlocks;
				});
				// The export runs inline, before the success message is sent, and its IOExceptions
				// are swallowed inside the generator.
				ModBlockPropertiesGenerator.generateBlockProperties(modIDS);
				source.m_81354_(new TranslatableComponent("commands.gravityforce.export_all.success"), false);
			} else if (ModList.get().isLoaded(modID)) {
				ModBlockPropertiesGenerator.generateBlockProperties(List.of(modID));
				source.m_81354_(new TranslatableComponent("commands.gravityforce.export.success", modID), false);
			} else {
				// An id that is not loaded writes nothing and gets the fail message naming it.
				source.m_81352_(new TranslatableComponent("commands.gravityforce.export.fail", modID));
			}
		} else {
			source.m_81352_(new TranslatableComponent("commands.gravityforce.export.no_player"));
		}

		return 0;
	}
}
