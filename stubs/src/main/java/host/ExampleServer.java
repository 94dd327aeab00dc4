// Stand-in host, the example server: loads a Forge mod through the stand-in of Minecraft 1.16.5 and
// Forge 36 in this folder, and plays the server and its players from lines of input. Not the real game.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.living.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

public class ExampleServer {

    private final MinecraftServer server;

    /** Usage: ExampleServer <mod class> [run folder] [--client]; reads actions from standard input. */
    public static void main(String[] args) throws Exception {
        List<String> plain = new ArrayList<>();
        boolean client = false;
        for (String arg : args) {
            if (arg.equals("--client")) client = true;
            else plain.add(arg);
        }
        if (plain.isEmpty()) {
            System.err.println("Usage: ExampleServer <mod class> [run folder] [--client]");
            System.exit(2);
        }
        File runDir = new File(plain.size() > 1 ? plain.get(1) : ".");
        loadMod(plain.get(0), runDir, client);
        ExampleServer host = new ExampleServer(runDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            host.run(line);
        }
        host.stop();
    }

    /**
     * Loads the mod as the host does: its bus and config, a new instance of its @Mod class, the
     * registries, the config file under runDir/config, and on a client the client setup.
     */
    public static void loadMod(String modClass, File runDir, boolean client) throws Exception {
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        Class<?> type = Class.forName(modClass);
        ModLoadingContext.get().setActiveModId(type.getAnnotation(Mod.class).value());
        type.getConstructor().newInstance();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegistryEvent.Register());
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.load(new File(runDir, "config").toPath());
        }
        if (client) modBus.post(new FMLClientSetupEvent());
    }

    /** Starts a server on the world in runDir/world. */
    public ExampleServer(File runDir) {
        this.server = new MinecraftServer(new File(runDir, "world"));
        server.start();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void stop() throws Exception {
        server.stop();
        System.out.println("Server stopped");
    }

    /** Carries out one line of input. */
    public void run(String line) {
        String text = line.trim();
        if (text.isEmpty() || text.startsWith("#")) return;
        String[] words = text.split("\\s+");
        try {
            if (words[0].endsWith(":")) {
                String command = text.substring(words[0].length()).trim();
                runCommand(player(words[0].substring(0, words[0].length() - 1)), command.startsWith("/") ? command.substring(1) : command);
                return;
            }
            switch (words[0]) {
                case "op":
                    server.func_184103_al().addOp(player(words[1]).func_146103_bH());
                    System.out.println(words[1] + " is now an operator");
                    break;
                case "tp":
                    player(words[1]).func_200619_a(server.func_241755_D_(), Double.parseDouble(words[2]),
                            Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0.0F, 0.0F);
                    break;
                case "summon":
                    summon(words, text);
                    break;
                case "kill":
                    kill(words[1], words.length > 2 ? onlinePlayer(words[2]) : null);
                    break;
                case "click":
                    click(onlinePlayer(words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
                    break;
                case "break":
                    act(new BlockEvent.BreakEvent(blockPos(words, 2), player(words[1])), text);
                    break;
                case "place":
                    act(new BlockEvent.EntityPlaceEvent(blockPos(words, 2), player(words[1])), text);
                    break;
                case "use":
                    use(player(words[1]), blockPos(words, 2), words.length > 5 ? words[5] : null, text);
                    break;
                case "explode":
                    explode(blockPos(words, 1));
                    break;
                case "pearl":
                case "chorus":
                    teleport(player(words[1]), words[0].equals("pearl"), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                            Double.parseDouble(words[4]), text);
                    break;
                case "tick":
                    int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 0; i < ticks; i++) server.tick();
                    break;
                case "entities":
                    for (Entity e : server.func_241755_D_().getEntities()) {
                        if (e instanceof LivingEntity) System.out.println(describe((LivingEntity) e));
                    }
                    break;
                case "show":
                    show(onlinePlayer(words[1]));
                    break;
                case "logout":
                    logout(onlinePlayer(words[1]));
                    break;
                default:
                    System.out.println("Unknown action: " + words[0]);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            System.out.println("Bad input: " + text);
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
        }
    }

    /** The named player, logged in at the world spawn the first time a line names them. */
    private ServerPlayerEntity player(String name) {
        ServerPlayerEntity player = server.func_184103_al().getPlayerByUsername(name);
        if (player != null) return player;
        // Offline-mode id: the same name always has the same UUID.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerWorld world = server.func_241755_D_();
        player = new ServerPlayerEntity(server, world, new GameProfile(id, name));
        toWorldSpawn(player);
        server.func_184103_al().addPlayer(player);
        world.func_217376_c(player);
        System.out.println(name + " joined the game");
        return player;
    }

    private void toWorldSpawn(ServerPlayerEntity player) {
        ServerWorld world = server.func_241755_D_();
        player.func_200619_a(world, world.func_241135_u_().func_177958_n() + 0.5, world.func_241135_u_().func_177956_o(),
                world.func_241135_u_().func_177952_p() + 0.5, 0.0F, 0.0F);
    }

    private ServerPlayerEntity onlinePlayer(String name) {
        ServerPlayerEntity player = server.func_184103_al().getPlayerByUsername(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name + " is online");
        return player;
    }

    private void runCommand(ServerPlayerEntity player, String command) {
        boolean op = server.func_184103_al().func_152596_g(player.func_146103_bH());
        try {
            // Operators get permission level 2 here and everyone else 0; a dedicated server gives
            // operators its op-permission-level setting, which is 4 by default.
            server.getDispatcher().execute(command, new CommandSource(server, player, op ? 2 : 0));
        } catch (CommandSyntaxException e) {
            player.receive("", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            player.receive("", "An unexpected error occurred trying to execute that command");
        }
    }

    private void summon(String[] words, String text) {
        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(words[1]));
        Entity entity = type == null ? null : type.func_200721_a(server.func_241755_D_());
        if (entity == null) throw new IllegalArgumentException("Can't summon " + words[1]);
        entity.func_70012_b(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0.0F, 0.0F);
        if (words.length > 5) {
            String name = text.split("\\s+", 6)[5];
            entity.setCustomName(new StringTextComponent(name));
        }
        if (entity instanceof MobEntity) {
            ((MobEntity) entity).func_213386_a(server.func_241755_D_(), server.func_241755_D_().func_175649_E(entity.func_233580_cy_()),
                    SpawnReason.MOB_SUMMONED, null, null);
        }
        server.func_241755_D_().func_217376_c(entity);
        System.out.println("Summoned " + type.getRegistryName() + " " + entity.func_110124_au());
    }

    /** The target dies as in the game: the death event, then, unless it was cancelled, drops and removal. */
    private void kill(String target, ServerPlayerEntity killer) {
        List<LivingEntity> victims = new ArrayList<>();
        for (Entity e : server.func_241755_D_().getEntities()) {
            if (!(e instanceof LivingEntity)) continue;
            boolean monster = target.equals("monsters") && !(e instanceof PlayerEntity);
            if (monster || e.func_110124_au().toString().equals(target)
                    || (e instanceof PlayerEntity && e.func_200200_C_().getString().equalsIgnoreCase(target))) {
                victims.add((LivingEntity) e);
            }
        }
        if (victims.isEmpty()) throw new IllegalArgumentException("Nothing to kill: " + target);
        for (LivingEntity victim : victims) {
            victim.func_70606_j(0.0F);
            DamageSource source = new DamageSource(killer != null ? "player" : "generic", killer);
            String name = victim.func_145748_c_().getString() + " " + victim.func_110124_au();
            if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, source))) {
                System.out.println("Death of " + name + " was cancelled");
                continue;
            }
            // No items are spawned whatever this returns; it only changes the printed line, and a
            // player keeps its whole inventory, whereas the game drops a dead player's items
            // unless the drops event is cancelled or inventories are kept.
            boolean drops = !MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(victim));
            if (victim instanceof ServerPlayerEntity) {
                // A player respawns at the world spawn rather than leaving the world.
                victim.func_70606_j(victim.func_110138_aP());
                toWorldSpawn((ServerPlayerEntity) victim);
            } else {
                victim.func_70106_y();
            }
            System.out.println("Killed " + name + (drops ? "" : " (no drops)"));
        }
    }

    private static BlockPos blockPos(String[] words, int first) {
        return new BlockPos(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    /** Posts the event the game posts before a player's act, and prints whether a listener refused the act. */
    private static boolean act(Event event, String line) {
        boolean refused = MinecraftForge.EVENT_BUS.post(event);
        System.out.println(line + ": " + (refused ? "refused" : "done"));
        return refused;
    }

    /** A right-click on a block with the item (air when none is named) in the main hand. */
    private void use(ServerPlayerEntity player, BlockPos pos, String itemId, String line) {
        Item item = itemId == null ? Items.field_190931_a : ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        if (item == null) throw new IllegalArgumentException("Unknown item " + itemId);
        // The main hand is the selected hotbar slot, always slot 0 here.
        ItemStack held = new ItemStack(item);
        player.field_71071_by.field_70462_a.set(0, held);
        act(new PlayerInteractEvent.RightClickBlock(player, pos, held), line);
    }

    /** A teleport by ender pearl or chorus fruit; the player moves unless a listener cancels it. */
    private void teleport(ServerPlayerEntity player, boolean pearl, double x, double y, double z, String line) {
        Event event = pearl ? new EntityTeleportEvent.EnderPearl(player) : new EntityTeleportEvent.ChorusFruit(player);
        // The player lands exactly on the given coordinates and takes no damage; in the game a
        // chorus fruit picks a random nearby spot, and a landing pearl also hurts the thrower.
        if (!act(event, line)) player.func_200619_a(server.func_241755_D_(), x, y, z, 0.0F, 0.0F);
    }

    /** An explosion destroys the blocks within one block of its centre, less those a listener spares. */
    private static void explode(BlockPos centre) {
        // This is always the same 27 positions, whether or not a block stands there; a game
        // explosion chooses its blocks by its power and by rays cast from the centre.
        List<BlockPos> blocks = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    blocks.add(new BlockPos(centre.func_177958_n() + dx, centre.func_177956_o() + dy, centre.func_177952_p() + dz));
                }
            }
        }
        int all = blocks.size();
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(blocks));
        System.out.println("Explosion: " + blocks.size() + " blocks destroyed, " + (all - blocks.size()) + " spared");
    }

    private void click(ServerPlayerEntity player, int slot, boolean right) {
        if (player.openContainer == null) throw new IllegalArgumentException(player.func_200200_C_().getString() + " has no container open");
        player.openContainer.func_184996_a(slot, right ? 1 : 0, ClickType.PICKUP, player);
    }

    private void show(ServerPlayerEntity player) {
        System.out.printf("%s at %.1f %.1f %.1f, %s, health %.1f/%.1f%n", player.func_200200_C_().getString(),
                player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                player.field_71134_c.func_73081_b(), player.func_110143_aJ(), player.func_110138_aP());
        printSlots("main", player.field_71071_by.field_70462_a);
        printSlots("armor", player.field_71071_by.field_70460_b);
        printSlots("offhand", player.field_71071_by.field_184439_c);
        if (player.openContainer != null) {
            List<ItemStack> stacks = new ArrayList<>();
            for (Slot slot : player.openContainer.inventorySlots) stacks.add(slot.getStack());
            printSlots("container", stacks);
        }
    }

    private static void printSlots(String kind, List<ItemStack> stacks) {
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).func_190926_b()) System.out.println("  " + kind + " " + i + ": " + stacks.get(i));
        }
    }

    private void logout(ServerPlayerEntity player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.func_71053_j();
        server.func_184103_al().removePlayer(player);
        server.func_241755_D_().removeEntity(player);
        System.out.println(player.func_200200_C_().getString() + " left the game");
    }

    private static String describe(LivingEntity e) {
        ModifiableAttributeInstance damage = e.func_110148_a(Attributes.field_233823_f_);
        String arena = e.getPersistentData().func_74779_i("ArenaForgeArena");
        return e.func_110124_au() + " " + e.getType().getRegistryName()
                + (e.func_145818_k_() ? " \"" + e.func_200201_e().getString() + "\"" : "")
                + String.format(" health %.1f/%.1f", e.func_110143_aJ(), e.func_110138_aP())
                + (damage != null ? String.format(" damage %.2f", damage.func_111125_b()) : "")
                + (arena.isEmpty() ? "" : " arena " + arena);
    }
}
