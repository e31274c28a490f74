// Stand-in for Forge's launcher and Minecraft's integrated server: loads the mod as FML does, then plays one singleplayer world from the console.
package net.minecraftforge.server;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.data.DataGenerator;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.forge.event.lifecycle.GatherDataEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;

public class HostStart {
	private final Path gameDir;
	private final StringBuilder printed = new StringBuilder();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private final Map<net.minecraft.world.entity.EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
	private final Map<ModConfig, Long> configTimes = new LinkedHashMap<>();
	private IEventBus modBus;
	private Path modRoot;
	private List<PreparableReloadListener> reloadListeners = List.of();
	private MinecraftServer server;
	private ServerLevel level;
	private ServerPlayer player;

	/** Log lines of INFO and above are printed like the host's own output. */
	public HostStart(Path gameDir) {
		this.gameDir = gameDir.toAbsolutePath();
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		LoggerConfig root = context.getConfiguration().getRootLogger();
		root.getAppenders().keySet().forEach(root::removeAppender);
		AbstractAppender appender = new AbstractAppender("Host", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				print("[" + event.getLevel() + "] " + event.getMessage().getFormattedMessage() + (event.getThrown() == null ? "" : ": " + event.getThrown().getMessage()));
			}
		};
		appender.start();
		root.addAppender(appender, org.apache.logging.log4j.Level.INFO, null);
		root.setLevel(org.apache.logging.log4j.Level.INFO);
		context.updateLoggers();
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 2 && args[0].equals("--data")) {
			new HostStart(Path.of("")).runData(Path.of(args[1]));
			return;
		}
		if (args.length == 1 && args[0].equals("--server")) FMLEnvironment.dist = Dist.DEDICATED_SERVER;
		HostStart host = new HostStart(Path.of(""));
		host.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			host.run(line);
			if (line.trim().equals("quit")) break;
		}
	}

	/** Does what FML does with a mod file: reads mods.toml, constructs the @Mod class, registers its subscribers and fills the registries. */
	private void loadMod() throws Exception {
		FMLPaths.loadAbsolutePaths(gameDir);
		URL toml = HostStart.class.getClassLoader().getResource("META-INF/mods.toml");
		URI uri = toml.toURI();
		if (uri.getScheme().equals("jar")) {
			try {
				FileSystems.getFileSystem(uri);
			} catch (FileSystemNotFoundException e) {
				FileSystems.newFileSystem(uri, Map.of());
			}
		}
		modRoot = Path.of(uri).getParent().getParent();
		String modId;
		try (Reader reader = Files.newBufferedReader(Path.of(uri))) {
			List<Config> mods = new TomlParser().parse(reader).get("mods");
			// Only the first [[mods]] entry is read; Forge loads every mod the file declares.
			modId = mods.get(0).get("modId");
		}
		ModList.get().getMods().addAll(List.of(() -> "minecraft", () -> "forge", () -> modId));
		ModLoadingContext.get().activeModId = modId;
		modBus = FMLJavaModLoadingContext.get().getModEventBus();
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(modRoot)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
				String name = modRoot.relativize(file).toString().replace('\\', '/').replace("/", ".");
				if (!name.startsWith("net.minecraft") && !name.startsWith("com.mojang"))
					classes.add(Class.forName(name.substring(0, name.length() - 6), false, HostStart.class.getClassLoader()));
			}
		}
		for (Class<?> clazz : classes)
			if (clazz.isAnnotationPresent(Mod.class) && clazz.getAnnotation(Mod.class).value().equals(modId))
				clazz.getConstructor().newInstance();
		for (Class<?> clazz : classes) {
			Mod.EventBusSubscriber subscriber = clazz.getAnnotation(Mod.EventBusSubscriber.class);
			if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId)) && List.of(subscriber.value()).contains(FMLEnvironment.dist))
				(subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(clazz);
		}
		// Only the block and entity registries get a Register event; Forge fires one for each
		// registry.
		modBus.post(new RegistryEvent.Register<>(ForgeRegistries.BLOCKS));
		modBus.post(new RegistryEvent.Register<>(ForgeRegistries.ENTITIES));
	}

	public void runData(Path output) throws Exception {
		loadMod();
		DataGenerator generator = new DataGenerator(output.toAbsolutePath());
		modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(), true));
		generator.m_123917_();
	}

	/** Starts the game and returns what it printed. */
	public String start() throws Exception {
		printed.setLength(0);
		loadMod();
		// All config types, server ones included, are loaded here from config/ before any world
		// exists; Forge loads server configs per world, from its serverconfig folder, when the
		// server starts.
		ModLoadingContext.get().configs.forEach(config -> loadConfig(config, new ModConfigEvent.Loading(config)));
		modBus.post(new FMLCommonSetupEvent());
		// Singleplayer keeps the client and the server commands in one dispatcher; a dedicated server has only the server's.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
			MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
		}
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
		AddReloadListenerEvent reloadEvent = new AddReloadListenerEvent();
		MinecraftForge.EVENT_BUS.post(reloadEvent);
		reloadListeners = reloadEvent.getListeners();
		reloadData();
		// Only the mod's own en_us file is read, and a missing file makes start throw; Minecraft
		// loads the selected language from all resource packs.
		try (Reader reader = Files.newBufferedReader(modRoot.resolve("assets/" + ModLoadingContext.get().activeModId + "/lang/en_us.json"))) {
			JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry -> TranslatableComponent.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
		}
		server = new MinecraftServer();
		ServerLifecycleHooks.currentServer = server;
		level = new ServerLevel(server, Level.f_46428_, new LevelData(0));
		MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(level));
		player = new ServerPlayer(level, "Dev");
		player.m_6034_(0.5, 64, 0.5);
		level.m_6325_(0, 0);
		server.players().add(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		print("Dev joined the game. Type a verb (setblock, fill, break, hit, place, land, spawnfalling, tick, show, entities, gamemode, reload, /<command>, console <command>, complete <partial>, quit).");
		return printed.toString();
	}

	/** Loads a config file through its spec, as Forge does: missing or invalid values take their defaults and the file is rewritten with comments. */
	private void loadConfig(ModConfig config, Event event) {
		Path file = gameDir.resolve("config").resolve(config.getFileName());
		try {
			Files.createDirectories(file.getParent());
			CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
			data.load();
			int corrected = config.getSpec().correct(data);
			if (corrected > 0 || !Files.exists(file) || Files.size(file) == 0) {
				if (Files.exists(file) && Files.size(file) > 0) print("Config file " + config.getFileName() + " had " + corrected + " missing or invalid values; they were set to their defaults");
				data.save();
			}
			config.getSpec().setConfig(data);
			configTimes.put(config, Files.getLastModifiedTime(file).toMillis());
			modBus.post(event);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load config " + file, e);
		}
	}

	/** Gives every reload listener the data of the mod and of each pack under datapacks/, later packs overriding, then loads the block tags. */
	private void reloadData() throws IOException {
		List<Path> packs = new ArrayList<>(List.of(modRoot));
		Path datapacks = gameDir.resolve("datapacks");
		if (Files.isDirectory(datapacks)) {
			try (Stream<Path> list = Files.list(datapacks)) {
				// Packs are ordered by folder name here; Minecraft orders data packs by the
				// level's list of enabled packs.
				list.filter(Files::isDirectory).sorted().forEach(packs::add);
			}
		}
		ResourceManager resources = new ResourceManager(packs);
		reloadListeners.forEach(listener -> listener.reload(resources));
		Map<TagKey<Block>, Set<Block>> tags = new HashMap<>();
		for (Map.Entry<ResourceLocation, Path> resource : resources.listResources("tags/blocks")) {
			TagKey<Block> key = BlockTags.create(resource.getKey());
			JsonObject json = JsonParser.parseString(Files.readString(resource.getValue())).getAsJsonObject();
			if (json.has("replace") && json.get("replace").getAsBoolean()) tags.remove(key);
			for (JsonElement value : json.getAsJsonArray("values")) {
				String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
				// Entries that start with '#' and unknown ids are dropped silently; Minecraft
				// resolves nested tags and fails a tag whose required entries are missing.
				Block block = id.startsWith("#") ? null : ForgeRegistries.BLOCKS.getValue(ResourceLocation.m_135820_(id));
				if (block != null) tags.computeIfAbsent(key, k -> new HashSet<>()).add(block);
			}
		}
		BlockTags.BOUND.clear();
		BlockTags.BOUND.putAll(tags);
	}

	public ServerLevel level() {
		return level;
	}

	/** Runs one console line and returns what it printed. */
	public String run(String line) {
		printed.setLength(0);
		String[] words = line.trim().split(" +");
		try {
			// Forge watches config files and reloads them on change; here modification times are
			// compared before each console line, and a changed file is reloaded with a Reloading
			// event.
			for (Map.Entry<ModConfig, Long> entry : Map.copyOf(configTimes).entrySet()) {
				Path file = gameDir.resolve("config").resolve(entry.getKey().getFileName());
				if (Files.exists(file) && Files.getLastModifiedTime(file).toMillis() != entry.getValue())
					loadConfig(entry.getKey(), new ModConfigEvent.Reloading(entry.getKey()));
			}
			switch (words[0]) {
				case "" -> {
				}
				case "setblock" -> {
					level.m_46597_(pos(words, 1), block(words[4]).m_49966_());
					print("Set " + words[4] + " at " + pos(words, 1));
				}
				case "fill" -> {
					BlockPos from = pos(words, 1);
					BlockPos to = pos(words, 4);
					BlockState state = block(words[7]).m_49966_();
					int count = 0;
					for (int x = Math.min(from.m_123341_(), to.m_123341_()); x <= Math.max(from.m_123341_(), to.m_123341_()); x++)
						for (int y = Math.min(from.m_123342_(), to.m_123342_()); y <= Math.max(from.m_123342_(), to.m_123342_()); y++)
							for (int z = Math.min(from.m_123343_(), to.m_123343_()); z <= Math.max(from.m_123343_(), to.m_123343_()); z++, count++)
								level.m_46597_(new BlockPos(x, y, z), state);
					print("Filled " + count + " blocks with " + words[7]);
				}
				case "break" -> {
					BlockPos pos = pos(words, 1);
					BlockState state = level.m_8055_(pos);
					if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, player))) print("Breaking was cancelled");
					else {
						// Only air is set: nothing drops and no tool or game mode is checked,
						// unlike a survival break in Minecraft.
						level.m_46597_(pos, Blocks.f_50016_.m_49966_());
						print("Broke " + state.m_60734_().getRegistryName() + " at " + pos);
					}
				}
				case "hit" -> {
					BlockPos pos = pos(words, 1);
					// Only the event is fired: the block is not damaged and a cancel changes
					// nothing, whereas a left click in Minecraft starts breaking the block.
					MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP));
					print("Hit " + level.m_8055_(pos).m_60734_().getRegistryName() + " at " + pos);
				}
				case "place" -> {
					BlockPos pos = pos(words, 1);
					Direction face = Direction.valueOf(words[4].toUpperCase());
					Block block = block(words[5]);
					player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(block, 1));
					PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, face);
					BlockPos target = pos.m_142300_(face);
					// Only a replaceable target is checked and the held stack is not used up;
					// Minecraft places through the item, which checks the block's own placement
					// rules and spends one in survival.
					if (MinecraftForge.EVENT_BUS.post(event) || event.getResult() == Event.Result.DENY) print("Placing was cancelled");
					else if (!level.m_8055_(target).m_60767_().m_76336_()) print("Cannot place at " + target + ": occupied");
					else {
						level.m_46597_(target, block.m_49966_());
						print("Placed " + words[5] + " at " + target);
					}
				}
				case "land" -> {
					BlockPos pos = pos(words, 1);
					player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
					MinecraftForge.EVENT_BUS.post(new LivingFallEvent(player));
					print("Dev landed at " + pos);
				}
				case "spawnfalling" -> {
					BlockPos pos = pos(words, 1);
					BlockState state = level.m_8055_(pos);
					if (state.m_60795_()) throw new IllegalArgumentException("No block at " + pos);
					FallingBlockEntity.m_201971_(level, pos, state);
					print("Spawned a falling " + state.m_60734_().getRegistryName() + " at " + pos);
				}
				case "tick" -> {
					int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
					for (int i = 0; i < count; i++) {
						MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
						level.tick();
						MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
					}
					print("Ticked " + count + ", game time " + level.m_46467_());
				}
				case "show" -> show(pos(words, 1), pos(words, 4));
				case "entities" -> {
					List<Entity> entities = level.getAllEntities().stream().filter(entity -> !entity.m_146910_()).toList();
					for (Entity entity : entities) {
						String what = entity instanceof FallingBlockEntity falling ? " " + falling.m_31980_().m_60734_().getRegistryName()
								: entity instanceof ItemEntity item ? " " + item.m_32055_() : "";
						EntityRendererProvider<?> renderer = renderers.get(entity.m_6095_());
						print(entity.m_6095_().getRegistryName() + what + String.format(" at %.1f %.1f %.1f", entity.m_20185_(), entity.m_20186_(), entity.m_20189_())
								+ (renderer == null ? "" : ", drawn by " + renderer.create(new EntityRendererProvider.Context()).getClass().getSimpleName()));
					}
					print(entities.size() + " entities");
				}
				case "gamemode" -> {
					player.m_150110_().f_35937_ = words[1].equals("creative");
					print("Game mode set to " + (player.m_150110_().f_35937_ ? "creative" : "survival"));
				}
				case "reload" -> {
					reloadData();
					print("Reloaded the data packs");
				}
				case "console" -> command(line.trim().substring(7).trim(), null);
				case "complete" -> {
					String partial = line.stripLeading().substring(8).stripLeading();
					print(String.join(" ", dispatcher.getCompletionSuggestions(partial, new CommandSourceStack(player, 4, c -> {
					})).join().getList()));
				}
				case "quit" -> {
					server.m_7570_(false);
					MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(level));
					print("Bye");
				}
				default -> {
					if (words[0].startsWith("/")) command(line.trim().substring(1), player);
					else print("Unknown verb '" + words[0] + "'");
				}
			}
		} catch (CommandSyntaxException e) {
			print(e.getMessage());
		} catch (RuntimeException | IOException e) {
			print("Error: " + (e instanceof ArrayIndexOutOfBoundsException ? "missing arguments" : e.getMessage()));
		}
		return printed.toString();
	}

	private void command(String command, Entity source) throws CommandSyntaxException {
		dispatcher.execute(command, new CommandSourceStack(source, 4, message -> print(message.getString())));
	}

	/** Prints each layer from the top, a letter a block, '.' for air, then the legend. */
	private void show(BlockPos from, BlockPos to) {
		Map<Block, Character> legend = new LinkedHashMap<>();
		for (int y = Math.max(from.m_123342_(), to.m_123342_()); y >= Math.min(from.m_123342_(), to.m_123342_()); y--) {
			for (int z = Math.min(from.m_123343_(), to.m_123343_()); z <= Math.max(from.m_123343_(), to.m_123343_()); z++) {
				StringBuilder row = new StringBuilder(String.format("y=%d z=%d ", y, z));
				for (int x = Math.min(from.m_123341_(), to.m_123341_()); x <= Math.max(from.m_123341_(), to.m_123341_()); x++) {
					Block block = level.m_8055_(new BlockPos(x, y, z)).m_60734_();
					if (block == Blocks.f_50016_) {
						row.append('.');
						continue;
					}
					row.append(legend.computeIfAbsent(block, b -> {
						char letter = Character.toUpperCase(b.getRegistryName().m_135815_().charAt(0));
						while (legend.containsValue(letter)) letter++;
						return letter;
					}));
				}
				print(row.toString());
			}
		}
		legend.forEach((block, letter) -> print(letter + " = " + block.getRegistryName()));
	}

	private static BlockPos pos(String[] words, int from) {
		try {
			return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Bad coordinates: " + String.join(" ", List.of(words).subList(from, Math.min(words.length, from + 3))));
		}
	}

	private static Block block(String id) {
		ResourceLocation location = ResourceLocation.m_135820_(id);
		Block block = location == null ? null : ForgeRegistries.BLOCKS.getValue(location);
		if (block == null) throw new IllegalArgumentException("Unknown block '" + id + "'");
		return block;
	}

	private void print(String text) {
		printed.append(text).append('\n');
		System.out.println(text);
	}
}
