/*
 * Builds the mod's chat command tree and registers it under two root labels, af and arenaforge.
 * Arena setup commands look up an Arena by its name argument, change its fields in place and then
 * call ArenaManager.get().save(), so each edit is stored as soon as it is made. Join, leave,
 * spectate, party and stats commands hand the work to ArenaManager or PartyManager; those calls
 * return an error string, or null when they succeed. Most branches share the same helpers:
 * requireArena and requireBoss resolve arguments and reply on a miss, and msg sends the text
 * reply.
 */
package com.obdato.arenaforge.command;

import com.obdato.arenaforge.arena.Arena;
import com.obdato.arenaforge.arena.ArenaManager;
import com.obdato.arenaforge.arena.ArenaState;
import com.obdato.arenaforge.arena.BossTemplate;
import com.obdato.arenaforge.arena.Difficulty;
import com.obdato.arenaforge.gui.ArenaEditorContainer;
import com.obdato.arenaforge.party.Party;
import com.obdato.arenaforge.party.PartyManager;
import com.obdato.arenaforge.util.EntityCapture;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.command.arguments.ResourceLocationArgument;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.BossInfo;
import net.minecraftforge.fml.network.NetworkHooks;

/**
 * Has only static members. register is the single public entry point, and every subcommand is
 * defined inside the one chain that build returns.
 */
public class ArenaForgeCommand {

    /**
     * Each call to build produces its own tree, so both roots always accept the same subcommands.
     * Any change made inside build shows up under /af and /arenaforge together.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // The short label gets registered first. Both trees go to the same dispatcher.
        dispatcher.register(build("af"));
        // The long label is built from a second, separate call to build, not by redirecting to the
        // /af tree.
        dispatcher.register(build("arenaforge"));
    }

    /**
     * Every subcommand is a .then branch hanging off the root. An argument node's name has to
     * match the string that its handler or helper later reads ("name", "bossId", "value" and so
     * on). If they differ, Brigadier throws IllegalArgumentException when the command runs instead
     * of giving a parse error.
     */
    private static LiteralArgumentBuilder<CommandSource> build(String label) {
        return Commands.func_197057_a(label)

                // === Arena management (admin/op, permission level 2) ===
                .then(Commands.func_197057_a("create").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Arena names are parsed with StringArgumentType.word(), so a
                                    // name cannot contain spaces. The same applies to every other
                                    // name argument in this tree.
                                    String name = StringArgumentType.getString(ctx, "name");
                                    // Going by its reply, createArena returns false when the name
                                    // is already taken. The new arena starts with no region, lobby
                                    // or spawns, and the success text asks the user to set those.
                                    boolean ok = ArenaManager.get().createArena(name);
                                    // The reply is the only feedback the user gets. Both outcomes
                                    // go through the same msg call.
                                    msg(ctx, ok ? "Arena '" + name + "' created. Now set its region, lobby and spawn points."
                                            : "An arena with that name already exists.");
                                    // The handler returns 1 whether or not an arena was created.
                                    // Only the reply text tells success apart from a duplicate
                                    // name.
                                    return 1;
                                })))

                .then(Commands.func_197057_a("delete").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Deletion works directly from the raw argument. It skips
                                    // requireArena, so a missing arena gets this branch's own
                                    // reply and not the shared "No arena named" message.
                                    String name = StringArgumentType.getString(ctx, "name");
                                    // deleteArena reports through its boolean whether something
                                    // was removed. No separate save call follows here, unlike the
                                    // setters below.
                                    boolean ok = ArenaManager.get().deleteArena(name);
                                    // As with create, both outcomes return 1.
                                    msg(ctx, ok ? "Arena '" + name + "' deleted." : "No arena with that name.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("list")
                        .executes(ctx -> {
                            // Available to everyone, with no permission requirement. It builds a
                            // single line of text and sends it as one message.
                            StringBuilder sb = new StringBuilder("Arenas: ");
                            // An empty collection gets a hint instead of an empty list.
                            if (ArenaManager.get().getArenas().isEmpty()) {
                                // This is the only place the create syntax is shown to the user.
                                sb.append("none yet. Create one with /af create <name>.");
                            } else {
                                // first stops a separator from being placed before the first
                                // entry. Example: arenas a and b give "Arenas: a [<state>], b
                                // [<state>]".
                                boolean first = true;
                                for (Arena a : ArenaManager.get().getArenas()) {
                                    if (!first) sb.append(", ");
                                    // The state is added by string concatenation, so it prints
                                    // however ArenaState converts to text.
                                    sb.append(a.name).append(" [").append(a.state).append("]");
                                    first = false;
                                }
                            }
                            // The whole list goes out in one reply, however many arenas there are.
                            msg(ctx, sb.toString());
                            return 1;
                        }))

                .then(Commands.func_197057_a("info")
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // requireArena has already replied on a miss. Returning 0 only
                                    // marks the command result as failed.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // Three cases: no region gives "not set"; a CIRCLE shape shows
                                    // radius, height and volume(); any other shape is printed as a
                                    // rectangle with its volume. Example: radius 10 and height 50
                                    // print "circle r=10 h=50 (<volume> blocks)".
                                    String region = !arena.hasRegion() ? "not set"
                                            : arena.shape == Arena.RegionShape.CIRCLE
                                                ? "circle r=" + arena.circleRadius + " h=" + arena.circleHeight + " (" + arena.volume() + " blocks)"
                                                : "rectangle (" + arena.volume() + " blocks)";
                                    // The player count adds waiting and active players together.
                                    // Example: 2 waiting and 3 active with maxPlayers 8 and
                                    // minPlayers 2 print "players=5/8 (min 2)".
                                    msg(ctx, "Arena " + arena.name + " | state=" + arena.state
                                            + " | players=" + (arena.waitingPlayers.size() + arena.activePlayers.size())
                                            + "/" + arena.maxPlayers + " (min " + arena.minPlayers + ")"
                                            + " | waves=" + arena.totalWaves
                                            + " | region=" + region
                                            + " | protected=" + arena.protectRegion
                                            + " | spawns: players=" + arena.playerSpawns.size()
                                            + " monsters=" + arena.monsterSpawns.size()
                                            + " bosses=" + arena.bossSpawns.size()
                                            + " | lobby=" + (arena.lobby != null ? "set" : "not set")
                                            + " | monster pool=" + (arena.monsters.isEmpty() ? "default" : arena.monsters.size() + " custom")
                                            + " | bosses=" + arena.bossTemplates.size()
                                            + " | rewards=" + arena.rewards.size());
                                    // info reads the arena without changing it, so there is
                                    // nothing to save.
                                    return 1;
                                })))

                .then(Commands.func_197057_a("setcorner1").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // The two corner commands differ only in which corner field
                                    // they write. Either one can be run first.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // Reads the executing player from the source. This call is
                                    // what lets the handler throw CommandSyntaxException when the
                                    // sender is not a player.
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // Setting a corner always switches the arena into rectangle
                                    // mode, even when a circle was set before. The circle fields
                                    // are left as they are.
                                    arena.shape = Arena.RegionShape.RECTANGLE;
                                    // Overwrites any earlier corner 1. The stored value is the
                                    // block position of the sender when the command runs.
                                    arena.corner1 = player.func_233580_cy_();
                                    // The arena was changed in place, so save() is what makes the
                                    // change permanent. The same mutate-then-save pattern is used
                                    // by every setup command below.
                                    ArenaManager.get().save();
                                    msg(ctx, "Corner 1 set for '" + arena.name + "' at your position (rectangle mode).");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("setcorner2").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Mirror of setcorner1 for the opposite corner.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // This also forces rectangle mode, so setting only one corner
                                    // still switches the shape.
                                    arena.shape = Arena.RegionShape.RECTANGLE;
                                    // Corner 2 is stored exactly as given. No ordering against
                                    // corner 1 is enforced here.
                                    arena.corner2 = player.func_233580_cy_();
                                    ArenaManager.get().save();
                                    msg(ctx, "Corner 2 set for '" + arena.name + "' at your position (rectangle mode).");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("setcircle").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("radius", IntegerArgumentType.integer(1))
                                        .executes(ArenaForgeCommand::setCircle)
                                        .then(Commands.func_197056_a("height", IntegerArgumentType.integer(1))
                                                .executes(ArenaForgeCommand::setCircleWithHeight)))))

                .then(Commands.func_197057_a("setprotect").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("value", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            // The value argument only parses true or false, so no
                                            // further validation is needed.
                                            Arena arena = requireArena(ctx);
                                            if (arena == null) return 0;
                                            // The flag is read straight from the argument. The
                                            // reply then echoes the stored field, not the
                                            // argument.
                                            arena.protectRegion = BoolArgumentType.getBool(ctx, "value");
                                            ArenaManager.get().save();
                                            msg(ctx, "Region protection for '" + arena.name + "' set to " + arena.protectRegion + ".");
                                            return 1;
                                        }))))

                .then(Commands.func_197057_a("setlobby").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // The lobby is a single position, and running the command
                                    // again replaces it.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // info later shows "set" only while this field is non-null.
                                    arena.lobby = player.func_233580_cy_();
                                    ArenaManager.get().save();
                                    msg(ctx, "Lobby set for '" + arena.name + "' at your position.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("addplayerspawn").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Spawn lists allow duplicates and have no upper limit. Every
                                    // call appends the sender's current position.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // Appending comes before the reply, so the number printed is
                                    // the list size afterwards. Example: a third call reports
                                    // "Player spawn #3".
                                    arena.playerSpawns.add(player.func_233580_cy_());
                                    ArenaManager.get().save();
                                    msg(ctx, "Player spawn #" + arena.playerSpawns.size() + " added to '" + arena.name + "'.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("clearplayerspawns").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Removes every player spawn at once. Single entries cannot be
                                    // removed.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // After this the list is empty until addplayerspawn is run
                                    // again.
                                    arena.playerSpawns.clear();
                                    ArenaManager.get().save();
                                    msg(ctx, "Player spawn points cleared for '" + arena.name + "'.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("addspawn").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Same pattern as player spawns, but written to the monster
                                    // spawn list.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // Duplicate positions are kept, so a point added twice is
                                    // stored twice.
                                    arena.monsterSpawns.add(player.func_233580_cy_());
                                    ArenaManager.get().save();
                                    msg(ctx, "Monster spawn #" + arena.monsterSpawns.size() + " added to '" + arena.name + "'.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("clearspawns").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Clears only monster spawn points. Player and boss spawns are
                                    // untouched.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    arena.monsterSpawns.clear();
                                    ArenaManager.get().save();
                                    msg(ctx, "Monster spawn points cleared for '" + arena.name + "'.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("addbossspawn").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Boss spawns are a third, separate list of positions with the
                                    // same append behaviour.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // The reply's number is the size after adding, as with the
                                    // other spawn lists.
                                    arena.bossSpawns.add(player.func_233580_cy_());
                                    ArenaManager.get().save();
                                    msg(ctx, "Boss spawn #" + arena.bossSpawns.size() + " added to '" + arena.name + "'.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("clearbossspawns").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Clears only boss spawn points. The boss templates in
                                    // bossTemplates stay.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    arena.bossSpawns.clear();
                                    ArenaManager.get().save();
                                    msg(ctx, "Boss spawn points cleared for '" + arena.name + "'.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("setminplayers").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("value", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            // IntegerArgumentType.integer(1) rejects values below
                                            // 1 at parse time, so the handler never sees 0 or a
                                            // negative number.
                                            Arena arena = requireArena(ctx);
                                            if (arena == null) return 0;
                                            // The new minimum is stored without looking at
                                            // maxPlayers. Any pairing of the two values is
                                            // accepted here.
                                            arena.minPlayers = IntegerArgumentType.getInteger(ctx, "value");
                                            ArenaManager.get().save();
                                            msg(ctx, "Minimum players for '" + arena.name + "' set to " + arena.minPlayers + ".");
                                            return 1;
                                        }))))

                .then(Commands.func_197057_a("setmaxplayers").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("value", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            // Same lower bound of 1 as the minimum.
                                            Arena arena = requireArena(ctx);
                                            if (arena == null) return 0;
                                            // Stored without comparing to minPlayers.
                                            arena.maxPlayers = IntegerArgumentType.getInteger(ctx, "value");
                                            ArenaManager.get().save();
                                            msg(ctx, "Maximum players for '" + arena.name + "' set to " + arena.maxPlayers + ".");
                                            return 1;
                                        }))))

                .then(Commands.func_197057_a("setwaves").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("value", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            // Waves must be at least 1.
                                            Arena arena = requireArena(ctx);
                                            if (arena == null) return 0;
                                            // Existing boss templates keep their waveNumber.
                                            // Lowering this value can leave a boss on a wave past
                                            // the end; setbosswave warns about that case but this
                                            // command does not.
                                            arena.totalWaves = IntegerArgumentType.getInteger(ctx, "value");
                                            ArenaManager.get().save();
                                            msg(ctx, "Total waves for '" + arena.name + "' set to " + arena.totalWaves + ".");
                                            return 1;
                                        }))))

                .then(Commands.func_197057_a("addmonster").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("entity", ResourceLocationArgument.func_197197_a())
                                        .then(Commands.func_197056_a("weight", IntegerArgumentType.integer(1))
                                                .executes(ctx -> {
                                                    // Adds a monster type by registry id alone, with no
                                                    // captured entity data. Compare addmob, which stores
                                                    // a full snapshot.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    // The argument is parsed as a resource location.
                                                    // Nothing in this branch checks that an entity with
                                                    // this id exists.
                                                    ResourceLocation id = ResourceLocationArgument.func_197195_e(ctx, "entity");
                                                    // The weight is at least 1, so every entry has a
                                                    // positive share in the pool.
                                                    int weight = IntegerArgumentType.getInteger(ctx, "weight");
                                                    // The two-argument MonsterEntry constructor stores
                                                    // no NBT.
                                                    arena.monsters.add(new Arena.MonsterEntry(id, weight));
                                                    ArenaManager.get().save();
                                                    // Adding an entry means the pool is no longer empty,
                                                    // so info switches from "default" to the custom
                                                    // count.
                                                    msg(ctx, "Added monster " + id + " (weight " + weight + ") to '" + arena.name + "'.");
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("addmob").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("target", EntityArgument.func_197086_a())
                                        .then(Commands.func_197056_a("weight", IntegerArgumentType.integer(1))
                                                .executes(ctx -> {
                                                    // Builds a monster entry from an existing entity
                                                    // chosen by an entity selector, keeping its saved
                                                    // data.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    // Resolves the selector to one entity. The selector
                                                    // type is what limits this to a single target.
                                                    Entity target = EntityArgument.func_197088_a(ctx, "target");
                                                    // A null result means the entity could not be
                                                    // captured. The reply names players and a few
                                                    // special entities as such cases.
                                                    CompoundNBT captured = EntityCapture.capture(target);
                                                    // Returning here means nothing is added or saved for
                                                    // an entity that cannot be captured.
                                                    if (captured == null) {
                                                        msg(ctx, "That entity cannot be captured (players and a few special entities can't be used).");
                                                        return 0;
                                                    }
                                                    // The weight is read only after the capture
                                                    // succeeds.
                                                    int weight = IntegerArgumentType.getInteger(ctx, "weight");
                                                    // The type id is read from the captured data instead
                                                    // of the live entity, so the entry's id and its
                                                    // stored NBT always agree.
                                                    ResourceLocation id = EntityCapture.typeOf(captured);
                                                    // The three-argument MonsterEntry constructor keeps
                                                    // the captured NBT together with the type and
                                                    // weight.
                                                    arena.monsters.add(new Arena.MonsterEntry(id, weight, captured));
                                                    ArenaManager.get().save();
                                                    // The reply uses the target's display component
                                                    // together with the stored type id and weight.
                                                    msg(ctx, "Captured " + target.func_145748_c_().getString() + " (" + id + ", weight " + weight + ") into '" + arena.name + "'.");
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("clearmonsters").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Clears both id-only and captured entries.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // An empty list means the default monster pool, as the reply
                                    // and info's "default" label both show.
                                    arena.monsters.clear();
                                    ArenaManager.get().save();
                                    msg(ctx, "Monster list cleared for '" + arena.name + "' (default pool will be used).");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("addboss").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("bossId", StringArgumentType.word())
                                        .then(Commands.func_197056_a("target", EntityArgument.func_197086_a())
                                                .executes(ctx -> {
                                                    // Turns a live entity into a boss template stored
                                                    // under a per-arena id.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    // Boss ids are single words, like arena names.
                                                    String bossId = StringArgumentType.getString(ctx, "bossId");
                                                    // The duplicate check runs before capturing, so an
                                                    // existing id is refused without touching the
                                                    // target. getBoss returning non-null means the id is
                                                    // taken.
                                                    if (arena.getBoss(bossId) != null) {
                                                        msg(ctx, "A boss with id '" + bossId + "' already exists on this arena. Use a different id or /af removeboss first.");
                                                        return 0;
                                                    }
                                                    // The target is resolved only after the id is known
                                                    // to be free.
                                                    Entity target = EntityArgument.func_197088_a(ctx, "target");
                                                    // Uses the same capture helper as addmob, so the
                                                    // same entities are refused.
                                                    CompoundNBT captured = EntityCapture.capture(target);
                                                    // Leaves the arena unchanged when capture fails.
                                                    if (captured == null) {
                                                        msg(ctx, "That entity cannot be captured as a boss (players and a few special entities can't be used).");
                                                        return 0;
                                                    }
                                                    // The boss's type id comes from the captured data,
                                                    // as in addmob.
                                                    ResourceLocation id = EntityCapture.typeOf(captured);
                                                    // The display name is recorded only when the first
                                                    // check on the target passes; otherwise it is null.
                                                    String displayName = target.func_145818_k_() ? target.func_200201_e().getString() : null;
                                                    // The template's spawn wave starts at the arena's
                                                    // totalWaves at this moment. Example: with 5 waves
                                                    // the new boss spawns on wave 5. Changing setwaves
                                                    // later does not move it; setbosswave does.
                                                    BossTemplate template = new BossTemplate(bossId, id, captured, displayName, arena.totalWaves);
                                                    // Templates are appended, so listbosses shows them
                                                    // in the order they were added.
                                                    arena.bossTemplates.add(template);
                                                    ArenaManager.get().save();
                                                    // The reply lists the per-boss setters that exist in
                                                    // this tree.
                                                    msg(ctx, "Boss '" + bossId + "' (" + target.func_145748_c_().getString() + ") added to '" + arena.name
                                                            + "', spawning on wave " + template.waveNumber
                                                            + ". Customize it further with /af setbosshealth, setbossdamage, setbossspeed, setbossdrops, setbossbar, setbossbarcolor and setbosswave.");
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("removeboss").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("bossId", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // Both lookups have to succeed. Each helper replies on
                                            // its own miss.
                                            Arena arena = requireArena(ctx);
                                            if (arena == null) return 0;
                                            // requireBoss reads the bossId argument defined on
                                            // this branch.
                                            BossTemplate boss = requireBoss(ctx, arena);
                                            if (boss == null) return 0;
                                            // Removes the exact template object that the lookup
                                            // returned.
                                            arena.bossTemplates.remove(boss);
                                            ArenaManager.get().save();
                                            msg(ctx, "Boss '" + boss.id + "' removed from '" + arena.name + "'.");
                                            return 1;
                                        }))))

                .then(Commands.func_197057_a("clearbosses").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Removes every boss template. Boss spawn positions stay in
                                    // their own list.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // No confirmation step is needed; the list is emptied
                                    // immediately.
                                    arena.bossTemplates.clear();
                                    ArenaManager.get().save();
                                    msg(ctx, "All bosses removed from '" + arena.name + "'.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("listbosses")
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Open to all players with no permission requirement, since it
                                    // only reads.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // An empty list returns 1 with a hint instead of a header with
                                    // no entries.
                                    if (arena.bossTemplates.isEmpty()) {
                                        msg(ctx, "'" + arena.name + "' has no bosses. Add one with /af addboss.");
                                        return 1;
                                    }
                                    // Each boss gets its own line, starting with a newline and a
                                    // dash.
                                    StringBuilder sb = new StringBuilder("Bosses on '" + arena.name + "':");
                                    for (BossTemplate b : arena.bossTemplates) {
                                        // Overrides that are null print as "captured", meaning the
                                        // captured entity's own value is used. The bar field shows
                                        // the colour in lower case when the bar is shown and
                                        // "hidden" otherwise. Example: a red bar prints "bar=red".
                                        sb.append("\n- ").append(b.id)
                                                .append(" (").append(b.entityId).append(")")
                                                .append(" | wave ").append(b.waveNumber)
                                                .append(" | hp=").append(b.overrideHealth != null ? b.overrideHealth : "captured")
                                                .append(" | dmg=").append(b.overrideDamage != null ? b.overrideDamage : "captured")
                                                .append(" | speed=").append(b.overrideSpeed != null ? b.overrideSpeed : "captured")
                                                .append(" | drops=").append(b.dropsLoot)
                                                .append(" | bar=").append(b.showBossBar ? b.barColor.name().toLowerCase(Locale.ROOT) : "hidden");
                                    }
                                    // All bosses are sent in one multi-line message.
                                    msg(ctx, sb.toString());
                                    return 1;
                                })))

                .then(Commands.func_197057_a("setbosswave").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("bossId", StringArgumentType.word())
                                        .then(Commands.func_197056_a("wave", IntegerArgumentType.integer(1))
                                                .executes(ctx -> {
                                                    // Moves a boss to a different wave. The wave must be
                                                    // at least 1.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    // Needs a boss id that already exists on this arena.
                                                    BossTemplate boss = requireBoss(ctx, arena);
                                                    if (boss == null) return 0;
                                                    // The new wave is stored even when it is beyond
                                                    // totalWaves.
                                                    boss.waveNumber = IntegerArgumentType.getInteger(ctx, "wave");
                                                    // Saving happens before the warning check, so an
                                                    // out-of-range wave is still stored.
                                                    ArenaManager.get().save();
                                                    // The warning is added only when the wave is above
                                                    // totalWaves. Example: wave 7 on a 5-wave arena
                                                    // warns; wave 5 does not.
                                                    String warn = boss.waveNumber > arena.totalWaves
                                                            ? " (warning: arena only has " + arena.totalWaves + " wave(s), increase it with /af setwaves or this boss will never spawn)"
                                                            : "";
                                                    // An empty warn string leaves the plain
                                                    // confirmation.
                                                    msg(ctx, "Boss '" + boss.id + "' will now spawn on wave " + boss.waveNumber + "." + warn);
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("setbosshealth").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("bossId", StringArgumentType.word())
                                        .then(Commands.func_197056_a("value", DoubleArgumentType.doubleArg(1.0))
                                                .executes(ctx -> {
                                                    // Health overrides parse as doubles with a minimum
                                                    // of 1.0.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    BossTemplate boss = requireBoss(ctx, arena);
                                                    if (boss == null) return 0;
                                                    // Assigning a value replaces the null "captured"
                                                    // state for good. No command in this tree sets it
                                                    // back to null.
                                                    boss.overrideHealth = DoubleArgumentType.getDouble(ctx, "value");
                                                    ArenaManager.get().save();
                                                    // The reply echoes the stored override.
                                                    msg(ctx, "Boss '" + boss.id + "' max health set to " + boss.overrideHealth + ".");
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("setbossdamage").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("bossId", StringArgumentType.word())
                                        .then(Commands.func_197056_a("value", DoubleArgumentType.doubleArg(0.0))
                                                .executes(ctx -> {
                                                    // Damage allows 0.0, unlike health.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    BossTemplate boss = requireBoss(ctx, arena);
                                                    if (boss == null) return 0;
                                                    // Stored as a boxed override. listbosses then prints
                                                    // it instead of "captured".
                                                    boss.overrideDamage = DoubleArgumentType.getDouble(ctx, "value");
                                                    ArenaManager.get().save();
                                                    msg(ctx, "Boss '" + boss.id + "' attack damage set to " + boss.overrideDamage + ".");
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("setbossspeed").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("bossId", StringArgumentType.word())
                                        .then(Commands.func_197056_a("value", DoubleArgumentType.doubleArg(0.0))
                                                .executes(ctx -> {
                                                    // Speed also allows 0.0 as its lowest value.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    BossTemplate boss = requireBoss(ctx, arena);
                                                    if (boss == null) return 0;
                                                    // No upper limit is applied here. The reply gives a
                                                    // typical range only as a hint.
                                                    boss.overrideSpeed = DoubleArgumentType.getDouble(ctx, "value");
                                                    ArenaManager.get().save();
                                                    // The reply quotes a typical vanilla range so the
                                                    // user has a scale for the number.
                                                    msg(ctx, "Boss '" + boss.id + "' movement speed set to " + boss.overrideSpeed + " (vanilla mobs are usually around 0.2-0.3).");
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("setbossdrops").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("bossId", StringArgumentType.word())
                                        .then(Commands.func_197056_a("value", BoolArgumentType.bool())
                                                .executes(ctx -> {
                                                    // Controls the boss's natural loot drops only.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    BossTemplate boss = requireBoss(ctx, arena);
                                                    if (boss == null) return 0;
                                                    // Per the reply, arena rewards added with addreward
                                                    // are separate from this flag.
                                                    boss.dropsLoot = BoolArgumentType.getBool(ctx, "value");
                                                    ArenaManager.get().save();
                                                    msg(ctx, "Boss '" + boss.id + "' natural loot drops set to " + boss.dropsLoot + " (arena /af addreward rewards are separate and always apply).");
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("setbossbar").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("bossId", StringArgumentType.word())
                                        .then(Commands.func_197056_a("value", BoolArgumentType.bool())
                                                .executes(ctx -> {
                                                    // Visibility of the boss bar. The colour is kept
                                                    // even while the bar is hidden.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    BossTemplate boss = requireBoss(ctx, arena);
                                                    if (boss == null) return 0;
                                                    // When false, listbosses shows "hidden" instead of
                                                    // the colour.
                                                    boss.showBossBar = BoolArgumentType.getBool(ctx, "value");
                                                    ArenaManager.get().save();
                                                    msg(ctx, "Boss '" + boss.id + "' boss bar visibility set to " + boss.showBossBar + ".");
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("setbossbarcolor").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("bossId", StringArgumentType.word())
                                        .then(Commands.func_197056_a("color", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    // The colour is checked against BossInfo.Color by
                                                    // name.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    BossTemplate boss = requireBoss(ctx, arena);
                                                    if (boss == null) return 0;
                                                    // Upper-casing with Locale.ROOT makes matching
                                                    // case-insensitive without depending on the server
                                                    // locale. Example: "red" becomes "RED".
                                                    String colorStr = StringArgumentType.getString(ctx, "color").toUpperCase(Locale.ROOT);
                                                    // valueOf throws for any name that is not a
                                                    // constant, and this block catches that.
                                                    try {
                                                        // The field is assigned only if valueOf succeeds, so
                                                        // a bad name leaves the old colour in place.
                                                        boss.barColor = BossInfo.Color.valueOf(colorStr);
                                                    } catch (IllegalArgumentException e) {
                                                        // The reply lists the valid options by hand.
                                                        msg(ctx, "Unknown color. Valid options: pink, blue, red, green, yellow, purple, white.");
                                                        // Returning before save() means nothing is written
                                                        // for an unknown colour.
                                                        return 0;
                                                    }
                                                    // Reached only after a valid colour was stored.
                                                    ArenaManager.get().save();
                                                    // The reply shows the colour's enum name in lower
                                                    // case.
                                                    msg(ctx, "Boss '" + boss.id + "' bar color set to " + boss.barColor.name().toLowerCase(Locale.ROOT) + ".");
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("addreward").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("item", ResourceLocationArgument.func_197197_a())
                                        .then(Commands.func_197056_a("count", IntegerArgumentType.integer(1))
                                                .then(Commands.func_197056_a("chancePercent", IntegerArgumentType.integer(1, 100))
                                                        .executes(ctx -> {
                                                            // A reward is an item id, a stack count of at least
                                                            // 1 and a chance from 1 to 100 percent.
                                                            Arena arena = requireArena(ctx);
                                                            if (arena == null) return 0;
                                                            // The item id is parsed as a resource location and
                                                            // not checked against a registry here.
                                                            ResourceLocation id = ResourceLocationArgument.func_197195_e(ctx, "item");
                                                            int count = IntegerArgumentType.getInteger(ctx, "count");
                                                            // IntegerArgumentType.integer(1, 100) limits the
                                                            // chance at parse time, so 0 and 101 are rejected
                                                            // before this line runs.
                                                            int chance = IntegerArgumentType.getInteger(ctx, "chancePercent");
                                                            // Entries are appended, and the same item may appear
                                                            // more than once with different odds.
                                                            arena.rewards.add(new Arena.RewardEntry(id, count, chance));
                                                            ArenaManager.get().save();
                                                            // The reply explains that each reward entry is
                                                            // rolled on its own.
                                                            msg(ctx, "Added reward " + id + " x" + count + " at " + chance + "% chance to '" + arena.name + "'. Each reward is rolled independently, so you can stack several at different odds.");
                                                            return 1;
                                                        }))))))

                .then(Commands.func_197057_a("clearrewards").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Removes all rewards configured for the arena.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // After this the rewards command reports that none are
                                    // configured.
                                    arena.rewards.clear();
                                    ArenaManager.get().save();
                                    msg(ctx, "Reward list cleared for '" + arena.name + "'.");
                                    return 1;
                                })))

                // === Player-facing ===
                .then(Commands.func_197057_a("join")
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> doJoin(ctx, null))
                                .then(Commands.func_197056_a("difficulty", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Tab-completion offers every Difficulty constant in
                                            // lower case. Typed text is not limited to these
                                            // suggestions.
                                            for (Difficulty d : Difficulty.values()) {
                                                builder.suggest(d.name().toLowerCase(Locale.ROOT));
                                            }
                                            // Hands the collected suggestions back to Brigadier.
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> doJoin(ctx, StringArgumentType.getString(ctx, "difficulty"))))))

                .then(Commands.func_197057_a("leave")
                        .executes(ctx -> {
                            // leave takes no arena name, so ArenaManager.leaveArena has to find
                            // the player's arena itself.
                            ServerPlayerEntity player = ctx.getSource().func_197035_h();
                            // A null result means success. Any other value is an error message
                            // shown to the player as it is.
                            String error = ArenaManager.get().leaveArena(player);
                            // The result is 1 in both cases. Only the reply differs.
                            msg(ctx, error != null ? error : "You left the arena.");
                            return 1;
                        }))

                .then(Commands.func_197057_a("spectate")
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Spectating needs an existing arena, resolved through
                                    // requireArena like the setup commands.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // The manager decides whether spectating is allowed and
                                    // returns null on success.
                                    String error = ArenaManager.get().spectateArena(player, arena);
                                    // On success this branch sends no reply of its own. Only an
                                    // error produces text here.
                                    if (error != null) {
                                        msg(ctx, error);
                                    }
                                    return 1;
                                })))

                .then(Commands.func_197057_a("rewards")
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Open to every player, to preview an arena's rewards.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // An arena with no reward entries gets a short notice instead
                                    // of an empty list.
                                    if (arena.rewards.isEmpty()) {
                                        msg(ctx, "'" + arena.name + "' has no rewards configured yet.");
                                        return 1;
                                    }
                                    // One line per reward follows this header.
                                    StringBuilder sb = new StringBuilder("Possible rewards for '" + arena.name + "' (each rolled independently):");
                                    for (Arena.RewardEntry r : arena.rewards) {
                                        // Each line shows the base chance as configured. Example:
                                        // an entry with count 2 and chance 25 prints "x2 -> 25%
                                        // base chance".
                                        sb.append("\n- ").append(r.itemId).append(" x").append(r.count)
                                                .append(" -> ").append(r.chancePercent).append("% base chance");
                                    }
                                    // This closing note is fixed text. It is not worked out from
                                    // the arena's difficulties.
                                    sb.append("\n(Harder difficulties add a bonus to every chance.)");
                                    // Sent as one multi-line message.
                                    msg(ctx, sb.toString());
                                    return 1;
                                })))

                .then(Commands.func_197057_a("setdifficulty").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .then(Commands.func_197056_a("difficulty", StringArgumentType.word())
                                        .then(Commands.func_197056_a("enabled", BoolArgumentType.bool())
                                                .executes(ctx -> {
                                                    // Turns one difficulty on or off for a single arena.
                                                    Arena arena = requireArena(ctx);
                                                    if (arena == null) return 0;
                                                    // byNameOrDefault is given null as the default, so
                                                    // an unknown name comes back as null and is caught
                                                    // on the next line.
                                                    Difficulty d = Difficulty.byNameOrDefault(StringArgumentType.getString(ctx, "difficulty"), null);
                                                    // Unknown names are refused before anything changes.
                                                    if (d == null) {
                                                        msg(ctx, "Unknown difficulty. Valid options: easy, normal, hard, nightmare.");
                                                        return 0;
                                                    }
                                                    // enabled picks between the add and remove branches.
                                                    boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                                    if (enabled) {
                                                        // Adding goes straight in. Whether a second add of
                                                        // the same difficulty creates a duplicate depends on
                                                        // the collection type behind enabledDifficulties.
                                                        arena.enabledDifficulties.add(d);
                                                    } else {
                                                        // Disabling is refused whenever one or fewer
                                                        // difficulties are enabled, whichever difficulty was
                                                        // named. Example: with only HARD enabled, disabling
                                                        // EASY is refused too.
                                                        if (arena.enabledDifficulties.size() <= 1) {
                                                            msg(ctx, "At least one difficulty must stay enabled.");
                                                            // Returning here skips save(), so the set stays as
                                                            // it was.
                                                            return 0;
                                                        }
                                                        // Removes the named difficulty.
                                                        arena.enabledDifficulties.remove(d);
                                                    }
                                                    // Reached after either branch changed the set.
                                                    ArenaManager.get().save();
                                                    // The reply prints the enum constant's name as it is
                                                    // declared, not lower-cased.
                                                    msg(ctx, d.name() + " " + (enabled ? "enabled" : "disabled") + " for '" + arena.name + "'.");
                                                    return 1;
                                                })))))

                .then(Commands.func_197057_a("edit").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Opens the arena editor screen for the sending player.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // The sender must be a player, since a screen is opened for
                                    // them.
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // Forge's NetworkHooks.openGui takes a provider for the
                                    // server-side container plus a writer for extra data sent with
                                    // the open request.
                                    NetworkHooks.openGui(player, new INamedContainerProvider() {
                                        // Supplies the window title.
                                        @Override
                                        public ITextComponent func_145748_c_() {
                                            return new StringTextComponent("Arena Control Panel");
                                        }

                                        // Builds the server-side ArenaEditorContainer for this
                                        // window id and inventory. The arena is passed by name,
                                        // not as the Arena object.
                                        @Override
                                        public Container createMenu(int windowId, PlayerInventory inv, PlayerEntity p) {
                                            // The arena variable is effectively final, so the
                                            // anonymous class can capture it.
                                            return new ArenaEditorContainer(windowId, inv, arena.name);
                                        }
                                    }, buf -> buf.func_180714_a(arena.name));
                                    // Returns 1 once the open request has been issued.
                                    return 1;
                                })))

                // === Party ===
                .then(Commands.func_197057_a("party")
                        .then(Commands.func_197057_a("create")
                                .executes(ctx -> {
                                    // Party commands are keyed by player UUID.
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // createOrGet is handed the sender's UUID. The reply says the
                                    // party was created either way.
                                    PartyManager.get().createOrGet(player.func_110124_au());
                                    // The reply gives the invite syntax.
                                    msg(ctx, "Party created. Invite players with /af party invite <player>.");
                                    return 1;
                                }))
                        .then(Commands.func_197057_a("invite")
                                .then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
                                        .executes(ctx -> {
                                            // The sender is treated as the leader, and the target
                                            // is a single player chosen by selector.
                                            ServerPlayerEntity leader = ctx.getSource().func_197035_h();
                                            ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "player");
                                            // PartyManager does the checks and returns null when
                                            // the invite is accepted. Both players are passed by
                                            // UUID.
                                            String error = PartyManager.get().invite(leader.func_110124_au(), target.func_110124_au());
                                            // On error only the sender is told. The target hears
                                            // nothing.
                                            if (error != null) {
                                                msg(ctx, error);
                                            } else {
                                                // Confirms to the inviter, then messages the target
                                                // directly.
                                                msg(ctx, "Invited " + target.func_200200_C_().getString() + " to your party.");
                                                // The target's message includes the exact accept
                                                // command with the leader's name, so it can be
                                                // copied as written.
                                                target.func_146105_b(new StringTextComponent(leader.func_200200_C_().getString()
                                                        + " invited you to their party! Run /af party accept " + leader.func_200200_C_().getString() + " to join."), false);
                                            }
                                            return 1;
                                        })))
                        .then(Commands.func_197057_a("accept")
                                .then(Commands.func_197056_a("leader", EntityArgument.func_197096_c())
                                        .executes(ctx -> {
                                            // Accepting names the leader by selector, which ties
                                            // the answer to one pending invite.
                                            ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                            ServerPlayerEntity leader = EntityArgument.func_197089_d(ctx, "leader");
                                            // Whether an invite from this leader exists is decided
                                            // by PartyManager.accept.
                                            String error = PartyManager.get().accept(player.func_110124_au(), leader.func_110124_au());
                                            // Returns 1 whether the accept succeeded or failed.
                                            msg(ctx, error != null ? error : "You joined " + leader.func_200200_C_().getString() + "'s party.");
                                            return 1;
                                        })))
                        .then(Commands.func_197057_a("leave")
                                .executes(ctx -> {
                                    // Leaving the party needs no argument.
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // Errors, such as not being in a party, come back as text.
                                    String error = PartyManager.get().leave(player.func_110124_au());
                                    msg(ctx, error != null ? error : "You left your party.");
                                    return 1;
                                }))
                        .then(Commands.func_197057_a("info")
                                .executes(ctx -> {
                                    // Lists the sender's party members.
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    // A null party means the sender belongs to no party.
                                    Party party = PartyManager.get().getParty(player.func_110124_au());
                                    // Returns 1 here too; not being in a party is reported, not
                                    // treated as a failure.
                                    if (party == null) {
                                        msg(ctx, "You are not in a party.");
                                        return 1;
                                    }
                                    // party.size() sets the count in the header.
                                    StringBuilder sb = new StringBuilder("Party (" + party.size() + " member(s)):");
                                    // Members are listed in the iteration order of party.members.
                                    for (UUID uuid : party.members) {
                                        // Looks the member up among online players by UUID;
                                        // offline members come back null.
                                        ServerPlayerEntity member = ctx.getSource().func_197028_i().func_184103_al().func_177451_a(uuid);
                                        // Offline members are shown by the first 8 characters of
                                        // their UUID string. Example: "123e4567-e89b-..." shows as
                                        // "123e4567".
                                        String name = member != null ? member.func_200200_C_().getString() : uuid.toString().substring(0, 8);
                                        // Only the member equal to party.leader gets the
                                        // "(leader)" tag.
                                        sb.append("\n- ").append(name).append(uuid.equals(party.leader) ? " (leader)" : "");
                                    }
                                    // Sent as one multi-line message.
                                    msg(ctx, sb.toString());
                                    return 1;
                                })))

                // === Admin controls ===
                .then(Commands.func_197057_a("forcestart").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Skips waiting for the normal start, for admins only.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // Refuses when nobody is waiting, whatever the arena's state.
                                    if (arena.waitingPlayers.isEmpty()) {
                                        msg(ctx, "No players are waiting in this arena.");
                                        return 0;
                                    }
                                    // Only WAITING or STARTING arenas can be force-started. Any
                                    // other state is reported as already running.
                                    if (arena.state != ArenaState.WAITING
                                            && arena.state != ArenaState.STARTING) {
                                        msg(ctx, "This arena is already running.");
                                        return 0;
                                    }
                                    // Moves the arena into STARTING even if it was still WAITING.
                                    arena.state = ArenaState.STARTING;
                                    // Sets the countdown to zero. This branch makes no save()
                                    // call.
                                    arena.countdownTicks = 0;
                                    // Confirms the force start to the admin.
                                    msg(ctx, "Force-starting arena '" + arena.name + "'.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("forcestop").requires(cs -> cs.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // forcestop works in any state. The stop and reset are done
                                    // inside ArenaManager.forceStop.
                                    Arena arena = requireArena(ctx);
                                    if (arena == null) return 0;
                                    // No state check here, unlike forcestart.
                                    ArenaManager.get().forceStop(arena);
                                    // The reply assumes the stop succeeded; forceStop returns
                                    // nothing to check.
                                    msg(ctx, "Arena '" + arena.name + "' stopped and reset.");
                                    return 1;
                                })))

                .then(Commands.func_197057_a("stats")
                        .executes(ctx -> {
                            // Per-player stats are looked up by UUID.
                            ServerPlayerEntity player = ctx.getSource().func_197035_h();
                            // The array holds wins at index 0 and monster kills at index 1, as the
                            // reply reads them.
                            int[] s = ArenaManager.get().getStats(player.func_110124_au());
                            // The array is read directly, so getStats must return at least two
                            // entries.
                            msg(ctx, "Your stats -> Wins: " + s[0] + ", Monster kills: " + s[1]);
                            return 1;
                        }))

                .then(Commands.func_197057_a("top")
                        .executes(ctx -> {
                            // topWins(10) asks for at most ten entries. The list may be shorter or
                            // empty.
                            List<Map.Entry<UUID, int[]>> top = ArenaManager.get().topWins(10);
                            // An empty list gets a notice instead of a bare header.
                            if (top.isEmpty()) {
                                msg(ctx, "No stats recorded yet.");
                                return 1;
                            }
                            StringBuilder sb = new StringBuilder("Top players by wins:");
                            // Ranks start at 1 and go up once per entry, in the order topWins
                            // returns.
                            int rank = 1;
                            for (Map.Entry<UUID, int[]> e : top) {
                                // Online players are shown by name, and offline ones fall back to
                                // their UUID.
                                ServerPlayerEntity online = ctx.getSource().func_197028_i().func_184103_al()
                                        .func_177451_a(e.getKey());
                                // The same 8-character UUID fallback as party info.
                                String name = online != null ? online.func_200200_C_().getString()
                                        : e.getKey().toString().substring(0, 8);
                                // Each line reads wins from value[0] and kills from value[1].
                                sb.append("\n").append(rank++).append(". ").append(name)
                                        .append(" - ").append(e.getValue()[0]).append(" wins, ")
                                        .append(e.getValue()[1]).append(" kills");
                            }
                            // The whole leaderboard is one multi-line reply.
                            msg(ctx, sb.toString());
                            return 1;
                        }));
    }

    /**
     * Handles /af setcircle <name> <radius> with no height argument. It centres the circle on the
     * sender and uses a fixed height of 50. It is declared throws CommandSyntaxException because
     * of the sender lookup.
     */
    private static int setCircle(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        // requireArena has already replied on a miss.
        Arena arena = requireArena(ctx);
        if (arena == null) return 0;
        ServerPlayerEntity player = ctx.getSource().func_197035_h();
        // The centre is the sender's position when the command runs.
        BlockPos center = player.func_233580_cy_();
        // The radius is at least 1, enforced by its argument type.
        int radius = IntegerArgumentType.getInteger(ctx, "radius");
        // Switches to circle mode. Corner fields are left as they are.
        arena.shape = Arena.RegionShape.CIRCLE;
        arena.circleCenter = center;
        arena.circleRadius = radius;
        // The fixed height is 50; the reply calls it +/-50 blocks, and the three-argument form
        // sets it explicitly.
        arena.circleHeight = 50;
        // One save covers all four field updates.
        ArenaManager.get().save();
        // The reply points to the height form of the command.
        msg(ctx, "Circular region set for '" + arena.name + "': center at your position, radius " + radius
                + ", height +/-50 blocks (use /af setcircle <name> <radius> <height> to customize the height).");
        return 1;
    }

    /**
     * Same as setCircle, but the height comes from the command argument instead of the default.
     */
    private static int setCircleWithHeight(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        Arena arena = requireArena(ctx);
        if (arena == null) return 0;
        ServerPlayerEntity player = ctx.getSource().func_197035_h();
        BlockPos center = player.func_233580_cy_();
        int radius = IntegerArgumentType.getInteger(ctx, "radius");
        // Height is at least 1, like the radius.
        int height = IntegerArgumentType.getInteger(ctx, "height");
        // The four assignments match setCircle exactly, apart from where height comes from.
        arena.shape = Arena.RegionShape.CIRCLE;
        arena.circleCenter = center;
        arena.circleRadius = radius;
        arena.circleHeight = height;
        // The region is stored as soon as the fields are set.
        ArenaManager.get().save();
        // The reply echoes the height that was given.
        msg(ctx, "Circular region set for '" + arena.name + "': center at your position, radius " + radius
                + ", height +/-" + height + " blocks.");
        return 1;
    }

    /**
     * Shared by both join forms. A null difficultyArg means the player named no difficulty, and
     * ArenaManager.joinArena then receives null.
     */
    private static int doJoin(CommandContext<CommandSource> ctx, String difficultyArg) throws CommandSyntaxException {
        // The arena is resolved first, so a bad arena name is reported before a bad difficulty.
        Arena arena = requireArena(ctx);
        if (arena == null) return 0;
        ServerPlayerEntity player = ctx.getSource().func_197035_h();
        // A named difficulty is looked up with null as the default, which makes an unknown name
        // come back as null.
        Difficulty requested = difficultyArg == null ? null : Difficulty.byNameOrDefault(difficultyArg, null);
        // The only failure from this check: text was given but did not match. Example: "insane"
        // fails, while no argument at all passes null through.
        if (difficultyArg != null && requested == null) {
            // The hint lists four names by hand. It is not built from Difficulty.values().
            msg(ctx, "Unknown difficulty '" + difficultyArg + "'. Valid options: easy, normal, hard, nightmare.");
            return 0;
        }
        // Space, state and difficulty checks are left to ArenaManager.joinArena, which returns
        // null on success.
        String error = ArenaManager.get().joinArena(player, arena, requested);
        // Returns 1 once the join was attempted, even when the manager returned an error.
        msg(ctx, error != null ? error : "You joined arena '" + arena.name + "'.");
        return 1;
    }

    /**
     * Shared by every branch that defines a "name" argument. It returns null after replying, so
     * callers only need to return 0.
     */
    private static Arena requireArena(CommandContext<CommandSource> ctx) {
        // Throws IllegalArgumentException if the branch has no argument called "name".
        String name = StringArgumentType.getString(ctx, "name");
        // The lookup uses the raw text. Whether case matters depends on ArenaManager.getArena.
        Arena arena = ArenaManager.get().getArena(name);
        // Only a miss produces a reply here; a hit is returned silently.
        if (arena == null) {
            msg(ctx, "No arena named '" + name + "'.");
        }
        // Callers must check for null before using the result.
        return arena;
    }

    /**
     * Like requireArena, but for the "bossId" argument on an arena that was already resolved.
     */
    private static BossTemplate requireBoss(CommandContext<CommandSource> ctx, Arena arena) {
        String bossId = StringArgumentType.getString(ctx, "bossId");
        // Boss ids are unique per arena because addboss refuses duplicates, so the lookup finds at
        // most one template.
        BossTemplate boss = arena.getBoss(bossId);
        // The reply points to listbosses so the user can see the valid ids.
        if (boss == null) {
            msg(ctx, "No boss with id '" + bossId + "' on arena '" + arena.name + "'. See /af listbosses " + arena.name + ".");
        }
        // Null means the reply has been sent and the caller should return 0.
        return boss;
    }

    /**
     * Every reply in this class goes through here, as plain unformatted text to the command
     * source.
     */
    private static void msg(CommandContext<CommandSource> ctx, String text) {
        // The text is wrapped in a StringTextComponent, so it is shown as written with no
        // formatting.
        ctx.getSource().func_197030_a(new StringTextComponent(text), false);
    }
}
