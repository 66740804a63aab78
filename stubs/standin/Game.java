// The stand-in host's launcher: does NeoForge's loading, runs an integrated or dedicated server with
// the local client connected, and reads typed player actions, one a line.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.animal.equine.Mule;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;
import net.minecraft.world.entity.animal.equine.TraderLlama;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.monster.Strider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Game {
    private static final Map<String, Class<? extends Entity>> KINDS = new LinkedHashMap<>();

    static {
        KINDS.put("horse", Horse.class);
        KINDS.put("donkey", Donkey.class);
        KINDS.put("mule", Mule.class);
        KINDS.put("skeleton_horse", SkeletonHorse.class);
        KINDS.put("zombie_horse", ZombieHorse.class);
        KINDS.put("llama", Llama.class);
        KINDS.put("trader_llama", TraderLlama.class);
        KINDS.put("camel", Camel.class);
        KINDS.put("pig", Pig.class);
        KINDS.put("sheep", Sheep.class);
        KINDS.put("chicken", Chicken.class);
        KINDS.put("strider", Strider.class);
    }

    private static Game current;

    private final Path gameDir;
    private final boolean dedicated;
    private final String playerName;
    private final PrintStream out;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final Minecraft minecraft;
    private final List<String> chatLog = new ArrayList<>();
    private MinecraftServer server;
    private ServerPlayer localPlayer;

    private Game(Path gameDir, boolean dedicated, String playerName, PrintStream out) {
        this.gameDir = gameDir;
        this.dedicated = dedicated;
        this.playerName = playerName;
        this.out = out;
        current = this;
        this.minecraft = new Minecraft();
    }

    /**
     * Loads the mod and starts the world in gameDir: singleplayer (integrated server), or a
     * dedicated server with the local client connected, an operator only when asked.
     */
    public static Game start(Path gameDir, boolean dedicated, boolean operator, String playerName, PrintStream out) {
        FMLPaths.loadAbsolutePaths(gameDir);
        Network.reset();
        Game game = new Game(gameDir, dedicated, playerName, out);
        game.loadMod();
        game.startWorld(operator);
        return game;
    }

    public static <E extends Event> E post(E event) { return current.gameBus.post(event); }

    public static MinecraftServer server() { return current.server; }

    public static void chat(ServerPlayer to, Component message) {
        String line = to.getScoreboardName() + ": " + Font.strip(message.getString());
        current.chatLog.add(line);
        current.out.println("[chat to " + line + "]");
    }

    public static Entity createEntity(String kind, Level level) {
        Class<? extends Entity> type = KINDS.get(kind);
        if (type == null) throw new IllegalArgumentException("Unknown entity kind: " + kind);
        try {
            return type.getConstructor(Level.class).newInstance(level);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String kindOf(Entity entity) {
        if (entity instanceof Player) return "player";
        for (Map.Entry<String, Class<? extends Entity>> e : KINDS.entrySet()) {
            if (e.getValue() == entity.getClass()) return e.getKey();
        }
        throw new IllegalArgumentException("No kind for " + entity.getClass());
    }

    // ── Loading: NeoForge's part ─────────────────────────────────────────────

    private void loadMod() {
        try {
            URL toml = Game.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
            String modId;
            try (InputStream in = toml.openStream()) {
                // Only the first modId in the file is read, so a file that declares several mods
                // loads just one, unlike NeoForge, which loads each [[mods]] entry.
                Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (!m.find()) throw new IllegalStateException("No modId in " + toml);
                modId = m.group(1);
            }
            Class<?> modClass = null;
            List<Class<?>> subscribers = new ArrayList<>();
            for (Class<?> c : classesBeside(Path.of(toml.toURI()).getParent().getParent())) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) modClass = c;
                // The launcher always runs a client, so subscribers of both sides are registered.
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && sub.modid().equals(modId)) subscribers.add(c);
            }
            if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);
            // The @Mod class here must have a constructor taking exactly an IEventBus, where
            // NeoForge also accepts constructors that take the mod container or the dist.
            modClass.getConstructor(IEventBus.class).newInstance(modBus);
            subscribers.forEach(this::subscribe);
            // The game's bootstrap: the vanilla items exist before the mods' registries fill.
            MethodHandles.lookup().ensureInitialized(Items.class);
            // One RegisterEvent serves every registry here, where NeoForge posts one RegisterEvent
            // per registry, each naming its registry key.
            modBus.post(new RegisterEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading the mod failed", e);
        }
    }

    private static List<Class<?>> classesBeside(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Game.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Mod-bus events go on the mod bus, the rest on the game bus. */
    private void subscribe(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            Class<?> type = m.getParameterTypes()[0];
            listen(IModBusEvent.class.isAssignableFrom(type) ? modBus : gameBus, type, m);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Event> void listen(IEventBus bus, Class<?> type, Method method) {
        method.setAccessible(true);
        bus.addListener((Class<T>) type, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error err) throw err;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    // ── The world ────────────────────────────────────────────────────────────

    private void startWorld(boolean operator) {
        Path worldDir = gameDir.resolve(dedicated ? "world" : "saves/world");
        server = dedicated ? new MinecraftServer(worldDir) : new IntegratedServer(worldDir);
        server.start();
        if (operator) server.getPlayerList().op(UUIDUtil.createOfflinePlayerUUID(playerName));
        localPlayer = minecraft.join(server, playerName);
    }

    public Minecraft minecraft() { return minecraft; }

    /** The local client's player, as the server sees it. */
    public ServerPlayer localPlayer() { return localPlayer; }

    public List<String> chatLog() { return chatLog; }

    /** A second player, with no client in this process. */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server.overworld(), name);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public Entity spawn(String kind, double x, double y, double z) {
        Entity entity = createEntity(kind, server.overworld());
        entity.setPos(x, y, z);
        server.overworld().addFreshEntity(entity);
        return entity;
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) server.tick();
    }

    /** Stops the server and starts it again on the same world; the local client leaves and rejoins. */
    public void restart() {
        boolean operator = server.getPlayerList().isOp(localPlayer.getUUID());
        quit();
        startWorld(operator);
    }

    public void quit() {
        if (minecraft.getConnection() != null) minecraft.disconnect();
        if (dedicated) server.stop();
    }

    public Entity entity(int id) {
        for (Entity e : server.overworld().getAllEntities()) if (e.getId() == id) return e;
        throw new IllegalArgumentException("No entity #" + id);
    }

    public ServerPlayer player(String name) {
        ServerPlayer p = name.equals("me") ? localPlayer : server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("No player " + name);
        return p;
    }

    public static Item item(String id) {
        Item item = Registry.of(Registries.ITEM).getValue(Identifier.parse(id));
        if (item == null) throw new IllegalArgumentException("Unknown item: " + id);
        return item;
    }

    // ── Typed actions ────────────────────────────────────────────────────────

    static final String HELP = """
            spawn <kind> [x y z]           kinds: %s
            join <name>                    a second player (no client)
            op <player>                    make a player operator
            give <player> <item> [count]   put items in the main hand (empty: clears it)
            use|attack|mount <player> <id> act on an entity
            move <id|player> <x> <y> <z>
            name <id> <text>               give an entity a custom name
            chest <x> <y> <z> <item> <count> [<item> <count>...]
            tick [n]
            sneak on|off                   the local player
            look [id]                      point the crosshair at an entity (none: clear), print the frame
            frame                          print the frame
            pause                          open the pause screen and print it
            click <label>                  click a button of the open screen and print the screen
            show <id|player>               host-side state
            save | restart | quit | help
            A player is its name, or "me" for the local player.""".formatted(KINDS.keySet());

    /** Runs one typed action; returns false after quit. */
    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "" -> { }
                case "spawn" -> {
                    Entity e = spawn(a[1], d(a, 2), d(a, 3), d(a, 4));
                    out.println("spawned " + e + " at " + e.position());
                }
                case "join" -> out.println("joined " + join(a[1]));
                case "op" -> {
                    server.getPlayerList().op(player(a[1]).getUUID());
                    out.println(a[1] + " is now an operator");
                }
                case "give" -> {
                    ServerPlayer p = player(a[1]);
                    ItemStack stack = a.length < 3 ? ItemStack.EMPTY : stack(a[2], a.length > 3 ? a[3] : "1");
                    p.setItemInHand(InteractionHand.MAIN_HAND, stack);
                    out.println(p.getScoreboardName() + " holds " + stack);
                }
                case "use" -> {
                    ServerPlayer p = player(a[1]);
                    out.println("use: " + p.interactOn(entity(Integer.parseInt(a[2])), InteractionHand.MAIN_HAND)
                            + ", holds " + p.getMainHandItem());
                }
                case "attack" -> {
                    LivingEntity target = (LivingEntity) entity(Integer.parseInt(a[2]));
                    out.println((player(a[1]).attack(target) ? "hurt" : "no damage") + ", health " + target.getHealth());
                }
                case "mount" -> out.println(player(a[1]).startRiding(entity(Integer.parseInt(a[2]))) ? "mounted" : "not mounted");
                case "move" -> {
                    Entity e = a[1].matches("\\d+") ? entity(Integer.parseInt(a[1])) : player(a[1]);
                    e.setPos(d(a, 2), d(a, 3), d(a, 4));
                    out.println(e + " at " + e.position());
                }
                case "name" -> {
                    Entity e = entity(Integer.parseInt(a[1]));
                    e.setCustomName(Component.literal(line.trim().split("\\s+", 3)[2]));
                    out.println("named " + e);
                }
                case "chest" -> {
                    ChestBlockEntity chest = new ChestBlockEntity(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
                    for (int i = 4, slot = 0; i + 1 < a.length; i += 2) chest.setItem(slot++, stack(a[i], a[i + 1]));
                    server.overworld().setBlockEntity(chest);
                    out.println("chest at " + chest.getBlockPos() + " holds " + chest);
                }
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    tick(n);
                    out.println("ticked " + n + ", game time " + server.overworld().getGameTime());
                }
                case "sneak" -> {
                    boolean on = a.length < 2 || a[1].equals("on");
                    minecraft.player.setShiftKeyDown(on);
                    localPlayer.setShiftKeyDown(on);
                    out.println("sneaking " + on);
                }
                case "look" -> {
                    minecraft.hitResult = a.length > 1 ? new EntityHitResult(entity(Integer.parseInt(a[1]))) : null;
                    printFrame();
                }
                case "frame" -> printFrame();
                case "pause" -> {
                    minecraft.setScreen(new PauseScreen());
                    printScreen();
                }
                case "click" -> {
                    String label = line.trim().substring(5).trim().toLowerCase();
                    if (minecraft.screen == null) throw new IllegalArgumentException("No screen is open");
                    Button button = (Button) minecraft.screen.children().stream()
                            .filter(c -> c instanceof Button b && Font.strip(b.getMessage().getString()).toLowerCase().startsWith(label))
                            .findFirst().orElseThrow(() -> new IllegalArgumentException("No button " + label));
                    if (!button.active) out.println("(inactive)");
                    button.onClick();
                    printScreen();
                    if (minecraft.getConnection() == null) {
                        quit();
                        return false;
                    }
                }
                case "show" -> out.println(describe(a[1].matches("\\d+") ? entity(Integer.parseInt(a[1])) : player(a[1])));
                case "save" -> {
                    server.saveAll();
                    out.println("saved");
                }
                case "restart" -> {
                    restart();
                    out.println("restarted; entity ids are new:");
                    for (Entity e : server.overworld().getAllEntities()) if (!(e instanceof Player)) out.println("  " + e + " at " + e.position());
                }
                case "quit" -> {
                    quit();
                    return false;
                }
                case "help" -> out.println(HELP);
                default -> out.println("unknown command: " + a[0] + " (try help)");
            }
        } catch (RuntimeException e) {
            out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
        }
        return true;
    }

    private static double d(String[] a, int i) { return a.length > i ? Double.parseDouble(a[i]) : 0.0; }

    private static ItemStack stack(String id, String count) {
        Item item = item(id);
        return new ItemStack(item, Math.min(Integer.parseInt(count), item.getMaxStackSize()));
    }

    private void printFrame() {
        GuiGraphicsExtractor frame = minecraft.frame();
        if (frame.ops().isEmpty()) out.println("(nothing drawn)");
        frame.ops().forEach(out::println);
    }

    private void printScreen() {
        if (minecraft.screen == null) {
            out.println(minecraft.getConnection() == null ? "(title screen)" : "(no screen)");
            return;
        }
        out.println("screen: " + Font.strip(minecraft.screen.getTitle().getString()));
        List<String> labels = new ArrayList<>();
        for (var child : minecraft.screen.children()) {
            if (!(child instanceof Button b)) continue;
            labels.add(b.getMessage().getString());
            out.println("  [" + Font.strip(b.getMessage().getString()) + "]" + (b.active ? "" : " (inactive)")
                    + " at " + b.getX() + "," + b.getY());
        }
        for (GuiGraphicsExtractor.Op op : minecraft.frame().ops()) {
            if (op.kind().equals("text") && !labels.contains(op.text())) out.println("  " + Font.strip(op.text()));
        }
    }

    private static String describe(Entity e) {
        StringBuilder s = new StringBuilder(e + " at " + e.position());
        if (e instanceof LivingEntity l) s.append(" health ").append(l.getHealth());
        if (e instanceof AgeableMob m) s.append(" age ").append(m.getAge());
        if (e instanceof Animal an) s.append(" love ").append(an.getInLoveTime());
        if (e instanceof Mob m) {
            s.append(" persistent ").append(m.isPersistenceRequired())
                    .append(" nav ").append(m.getNavigation().getTarget() == null ? "none" : m.getNavigation().getTarget())
                    .append(" goals ").append(m.goalSelector.getRunningGoals().stream().map(g -> g.getClass().getSimpleName()).toList());
            if (m.getLookControl().getLookAt() != null) s.append(" looks at ").append(m.getLookControl().getLookAt());
        }
        if (e instanceof ServerPlayer p) s.append(" holds ").append(p.getMainHandItem());
        if (e.getVehicle() != null) s.append(" riding ").append(e.getVehicle());
        return s.append(" data ").append(e.save().get("attachments")).toString();
    }

    public static void main(String[] args) throws IOException {
        List<String> argList = Arrays.asList(args);
        Path dir = Path.of(argList.contains("--dir") ? argList.get(argList.indexOf("--dir") + 1) : "run");
        String name = argList.contains("--name") ? argList.get(argList.indexOf("--name") + 1) : "Steve";
        boolean dedicated = argList.contains("--server");
        Game game = start(dir, dedicated, argList.contains("--op"), name, System.out);
        System.out.println((dedicated ? "Dedicated server" : "Singleplayer") + " world in " + dir.toAbsolutePath()
                + ", playing as " + name + ". Type help for the actions.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); ; line = in.readLine()) {
            if (line == null) {
                game.quit();
                return;
            }
            if (!game.run(line)) return;
        }
    }
}
