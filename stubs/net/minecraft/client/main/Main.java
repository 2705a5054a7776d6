// The host stand-in's start (host stub, not Minecraft's own main): does what Fabric Loader and the
// client do for a mod. It reads fabric.mod.json from the classpath, calls the "main" then the
// "client" entrypoints, then reads one command a line from standard input (see shared/HOST.md).
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class Main {
    public static final String MINECRAFT_VERSION = "26.1";
    private static final PacketSender SENDER = new PacketSender() {};
    private static final RegistryAccess REGISTRIES = new RegistryAccess();
    private static Minecraft mc;
    private static MinecraftServer server;
    private static ServerPlayer serverPlayer;
    private static double mouseX = -1, mouseY = -1;

    public static void main(String[] args) throws Exception {
        // Log lines go to standard output, in order with what the host prints.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        // The game directory is the first argument, or run when there is none, whereas the game's
        // own main reads named options such as --gameDir.
        start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!command(line)) break;
            } catch (Exception e) {
                System.out.println("error: " + (e instanceof InvocationTargetException i ? i.getCause() : e));
            }
        }
        System.exit(0);
    }

    public static void start(Path gameDir) throws Exception {
        Files.createDirectories(gameDir);
        mc = new Minecraft(gameDir.toFile());
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
        for (String name : List.of("silk_touch", "fortune", "efficiency", "unbreaking", "mending")) {
            enchantments.register(Identifier.withDefaultNamespace(name), new Enchantment());
        }
        REGISTRIES.add(Registries.ENCHANTMENT, enchantments);
        JsonObject mod;
        // Only the first fabric.mod.json on the classpath is read, whereas Fabric Loader loads
        // every mod it finds.
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        FabricLoader.init(gameDir, Map.of("minecraft", MINECRAFT_VERSION, mod.get("id").getAsString(), mod.get("version").getAsString()));
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Each entry is read as a plain class name, and a missing main or client list fails here,
        // whereas Fabric Loader also accepts entries given as objects with an adapter and a value,
        // and lets either list be absent.
        for (JsonElement entry : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    /** Runs one command; false after quit. Tasks queued from other threads run before and after it. */
    public static boolean command(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        String rest = line.trim().substring(a[0].length()).trim();
        runTasks();
        switch (a[0]) {
            case "world" -> join(a[1]);
            case "leave" -> leave();
            case "set" -> {
                BlockState state = block(a[4]).defaultBlockState();
                world().level.setBlock(pos(a), state, 3);
                if (mc.getSingleplayerServer() != null) server.getLevel(Level.OVERWORLD).setBlock(pos(a), state, 3);
            }
            case "get" -> System.out.println(world().level.getBlockState(pos(a)).getBlock());
            case "hand" -> hand(a);
            case "break" -> {
                BlockPos pos = pos(a);
                BlockState state = world().level.getBlockState(pos);
                mc.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                ClientPlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(mc.level, mc.player, pos, state);
            }
            case "key" -> {
                KeyMapping.click(keyCode(a[1]));
                tick();
            }
            case "hold", "release" -> movementKey(a[1]).setDown(a[0].equals("hold"));
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
            }
            case "open" -> mc.setScreen((Screen) Class.forName(a[1]).getDeclaredConstructor().newInstance());
            case "screen" -> {
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                screen().extractRenderState(graphics, (int) mouseX, (int) mouseY, 0);
                graphics.drawn().forEach(System.out::println);
            }
            case "click" -> {
                AbstractWidget widget = screen().children().stream()
                        .filter(c -> c instanceof AbstractWidget w && w.visible && w.getMessage().getString().startsWith(rest))
                        .map(c -> (AbstractWidget) c).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no widget \"" + rest + "\""));
                clickAt(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0);
            }
            case "clickat" -> clickAt(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "type" -> {
                if (!(screen().getFocused() instanceof EditBox box)) throw new IllegalStateException("no edit box is focused");
                box.insertText(rest);
            }
            case "drop" -> screen().onFilesDrop(Arrays.stream(a).skip(1).map(Path::of).toList());
            case "scroll" -> screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[1]));
            case "esc" -> screen().onClose();
            case "player" -> {
                LocalPlayer p = world().player;
                System.out.printf("position %s rotation %.1f %.1f noPhysics %b invisible %b effects %s fov %d renderDistance %d%n",
                        p.position(), p.getYRot(), p.getXRot(), p.noPhysics, p.isInvisible(), p.getActiveEffects(),
                        mc.options.fov().get(), mc.options.renderDistance().get());
            }
            case "quit" -> {
                ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(mc);
                return false;
            }
            case "" -> {}
            default -> System.out.println("unknown command: " + a[0]);
        }
        runTasks();
        return true;
    }

    private static void join(String kind) {
        if (mc.level != null) leave();
        ClientPacketListener connection = new ClientPacketListener();
        LocalPlayer player = new LocalPlayer(UUID.randomUUID(), new Vec3(0.5, 64, 0.5), connection);
        IntegratedServer integrated = null;
        ServerData data = null;
        server = null;
        switch (kind) {
            case "single" -> server = integrated = new IntegratedServer(new ServerLevel(REGISTRIES));
            case "server" -> data = new ServerData("Server", ServerData.Type.OTHER);
            case "modded" -> {
                data = new ServerData("Modded server", ServerData.Type.OTHER);
                server = new MinecraftServer(new ServerLevel(REGISTRIES));
            }
            case "realm" -> data = new ServerData("Realm", ServerData.Type.REALM);
            default -> throw new IllegalArgumentException("world single|server|modded|realm");
        }
        mc.setLevel(new ClientLevel(REGISTRIES), player, data, integrated);
        System.out.println("joined " + kind);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, SENDER, mc);
        if (server != null) {
            serverPlayer = new ServerPlayer(player.getUUID(), player.position());
            server.getPlayerList().add(serverPlayer);
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(serverPlayer), SENDER, server);
        }
    }

    private static void leave() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(world().player.connection, mc);
        mc.setLevel(null, null, null, null);
        server = null;
        System.out.println("left the world");
    }

    /** In singleplayer the server's player holds its own copy of the stack. */
    private static void hand(String[] a) {
        LocalPlayer player = world().player;
        if (a.length == 1) {
            System.out.println(player.getMainHandItem());
            return;
        }
        ItemStack stack = new ItemStack(new Item(Identifier.parse(a[1])));
        Registry<Enchantment> enchantments = mc.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        for (int i = 2; i < a.length; i++) {
            Identifier id = Identifier.parse(a[i]);
            var holder = enchantments.get(id).orElseThrow(() -> new IllegalArgumentException("unknown enchantment " + id));
            EnchantmentHelper.updateEnchantments(stack, m -> m.set(holder, 1));
        }
        player.setMainHandItem(stack);
        if (mc.getSingleplayerServer() != null) serverPlayer.setMainHandItem(stack.copy());
    }

    private static void tick() {
        runTasks();
        // Only END_CLIENT_TICK fires here; the client also fires START_CLIENT_TICK at the start of
        // each tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
    }

    /** In singleplayer the server then sends its copy of the main-hand stack to the client. */
    private static void runTasks() {
        if (server != null) server.runAllTasks();
        if (mc.getSingleplayerServer() != null) mc.player.setMainHandItem(serverPlayer.getMainHandItem().copy());
        mc.runAllTasks();
    }

    private static void clickAt(double x, double y) {
        mouseX = x;
        mouseY = y;
        screen().mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    private static Minecraft world() {
        if (mc.level == null) throw new IllegalStateException("not in a world: use world single|server|modded|realm");
        return mc;
    }

    private static Screen screen() {
        if (mc.screen == null) throw new IllegalStateException("no screen is open");
        return mc.screen;
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static Block block(String name) {
        return BuiltInRegistries.BLOCK.get(Identifier.parse(name)).orElseThrow(() -> new IllegalArgumentException("unknown block " + name)).value();
    }

    /** A letter or digit is its GLFW code; f1..f12 follow KEY_F1. */
    private static int keyCode(String name) {
        if (name.matches("(?i)f([1-9]|1[0-2])")) return com.mojang.blaze3d.platform.InputConstants.KEY_F1 + Integer.parseInt(name.substring(1)) - 1;
        if (name.length() == 1 && Character.isLetterOrDigit(name.charAt(0))) return Character.toUpperCase(name.charAt(0));
        throw new IllegalArgumentException("unknown key " + name);
    }

    private static KeyMapping movementKey(String name) {
        return switch (name) {
            case "forward" -> mc.options.keyUp;
            case "back" -> mc.options.keyDown;
            case "left" -> mc.options.keyLeft;
            case "right" -> mc.options.keyRight;
            case "jump" -> mc.options.keyJump;
            case "sneak" -> mc.options.keyShift;
            default -> throw new IllegalArgumentException("forward back left right jump sneak");
        };
    }
}
