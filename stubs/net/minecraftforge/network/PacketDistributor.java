// Stand-in for Forge's PacketDistributor: who a message goes to.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Only PLAYER and ALL exist here; Forge also targets dimensions, nearby points and tracking
 * players.
 */
public class PacketDistributor<T> {
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));
	public static final PacketDistributor<Void> ALL = new PacketDistributor<>(nothing -> ServerLifecycleHooks.getCurrentServer().players());

	private final Function<Supplier<T>, List<ServerPlayer>> targets;

	private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets) {
		this.targets = targets;
	}

	public PacketTarget with(Supplier<T> input) {
		return new PacketTarget(() -> targets.apply(input));
	}

	public PacketTarget noArg() {
		return with(() -> null);
	}

	public record PacketTarget(Supplier<List<ServerPlayer>> players) {
	}
}
