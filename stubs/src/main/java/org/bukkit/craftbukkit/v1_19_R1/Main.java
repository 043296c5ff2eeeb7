// Stand-in of CraftBukkit (no registry serves it): the console. Starts the server with the plug-in and reads one host
// action per line from standard input (see HELP); what players are told is printed as they receive it.
//   java -cp stubs/target/stubs.jar:stubs/target/lib/* org.bukkit.craftbukkit.v1_19_R1.Main [--dir D] [--with mcMMO|UltimateTimber ...] [plugin.jar ...]
package org.bukkit.craftbukkit.v1_19_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import com.gmail.nossr50.mcMMO;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftInventoryMerchant;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftPlayerInventory;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

/**
 * Runs a console that boots the server with the given plug-ins and replays player and console
 * actions read one per line from standard input. The execute method splits each line into words,
 * looks up the named player or entity, and calls a public helper that builds the matching Bukkit
 * event and fires it through the plugin manager. If no handler cancels the event, the helper then
 * applies a simplified version of the server's default result. Each helper can also be called
 * directly from tests, and the printing helpers write the resulting state to standard output.
 */
public final class Main {
    public static final String HELP = String.join("\n",
            "join <name>                          a player joins",
            "quit <name>                          a player leaves",
            "op <name>                            makes the player an operator",
            "perm <name> <node> [true|false]      gives (or takes) the player a permission (an attachment of the first plug-in)",
            "cmd <name> <command line>            the player types a command (/ optional)",
            "tab <name> <partial command line>    tab completion for the player",
            "console <command line>               the console types a command",
            "chat <name> <text>                   the player chats",
            "click <name> <raw slot> [left|right|shift_left|shift_right|middle|number_key <0-8>|swap_offhand]",
            "                                     clicks a slot of the open window (raw slot < top size: top inventory)",
            "trade <name> <trade index>           in a merchant's window: selects the trade, its payment moves in from the inventory",
            "close <name>                         closes the open window",
            "show <name>                          prints the open window's title and non-empty slots",
            "inv <name>                           prints the player's inventory (0-8 hotbar, 9-35, 36-39 armour, 40 off hand)",
            "sent <name>                          prints the block changes sent to the player since last asked (each material: how many, where)",
            "move <name> <x> <y> <z>              the player walks there",
            "break <name> <x> <y> <z>             the player left-clicks and breaks the block (with --with UltimateTimber,",
            "                                     a log broken with an axe in hand fells its whole tree)",
            "mcmmo <name> <MATERIAL> [n]          (with --with mcMMO) mcMMO drops n items for the player's skill at their feet",
            "place <name> <x> <y> <z> <MATERIAL>  the player places a block",
            "leftclick <name> block <x> <y> <z> | leftclick <name> air",
            "rightclick <name> block <x> <y> <z> [offhand] | rightclick <name> entity <id> [offhand] | rightclick <name> air [offhand]",
            "drop <name>                          the player drops one of the held item",
            "eat <name>                           the player eats one of the held food (FoodLevelChangeEvent with the item)",
            "swap <name>                          the player swaps main and off hand",
            "hold <name> <hotbar slot>            the player selects a hotbar slot",
            "give <name> <MATERIAL> [n]           puts items into the player's inventory",
            "gamemode <name> <SURVIVAL|CREATIVE|ADVENTURE|SPECTATOR>",
            "damage <attacker id|name> <victim id|name> <amount>",
            "tick <n>                             n server ticks pass (20 ticks = 1 second)",
            "entities                             lists the entities: id, type, name, location",
            "block <x> <y> <z>                    prints a block's type",
            "players                              lists the players online",
            "help                                 this text",
            "stop                                 stops the server");

    private Main() {
    }

    /**
     * Unlike CraftBukkit's own Main, which parses server options and boots a Minecraft server,
     * this main accepts only --dir, --with and plug-in jar paths, starts its own server, and then
     * takes actions from standard input until "stop" or end of input.
     */
    public static void main(String[] args) throws Exception {
        File dir = new File("server");
        List<File> plugins = new ArrayList<File>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dir") && i + 1 < args.length) {
                dir = new File(args[++i]);
            } else if (args[i].equals("--with") && i + 1 < args.length) {
                CraftServer.addBuiltInPlugins(args[++i]);
            } else {
                plugins.add(new File(args[i]));
            }
        }
        CraftServer.start(dir, plugins.toArray(new File[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            line = line.replaceAll("^\\s+", "");
            System.out.println("> " + line);
            try {
                if (!execute(line)) {
                    break;
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.out.flush();
        }
        CraftServer.stop();
    }

    /** Runs one console line against the running server; false once the line was "stop". */
    public static boolean execute(String line) {
        CraftServer server = CraftServer.get();
        String[] a = line.trim().split("\\s+");
        String action = a[0].toLowerCase(Locale.ENGLISH);
        switch (action) {
            case "help":
                System.out.println(HELP);
                return true;
            case "stop":
                CraftServer.stop();
                return false;
            case "join":
                server.join(a[1]);
                return true;
            case "quit":
                server.quit(player(a[1]));
                return true;
            case "op":
                Bukkit.getOfflinePlayer(a[1]).setOp(true);
                System.out.println("Made " + a[1] + " a server operator");
                return true;
            case "perm":
                player(a[1]).addAttachment(Bukkit.getPluginManager().getPlugins()[0], a[2], a.length < 4 || Boolean.parseBoolean(a[3]));
                System.out.println(a[1] + " has " + a[2] + ": " + player(a[1]).hasPermission(a[2]));
                return true;
            case "cmd": {
                String rest = rest(line, 2);
                server.chat(player(a[1]), rest.startsWith("/") ? rest : "/" + rest);
                return true;
            }
            case "tab": {
                List<String> completions = server.tabComplete(player(a[1]), rest(line, 2));
                System.out.println("completions: " + completions);
                return true;
            }
            case "console":
                server.consoleCommand(rest(line, 1));
                return true;
            case "chat":
                server.chat(player(a[1]), rest(line, 2));
                return true;
            case "click": {
                ClickType type = a.length > 3 ? ClickType.valueOf(a[3].toUpperCase(Locale.ENGLISH)) : ClickType.LEFT;
                int key = a.length > 4 ? Integer.parseInt(a[4]) : -1;
                click(player(a[1]), Integer.parseInt(a[2]), type, key);
                return true;
            }
            case "trade":
                selectTrade(player(a[1]), Integer.parseInt(a[2]));
                return true;
            case "close":
                player(a[1]).closeInventory();
                return true;
            case "show":
                show(player(a[1]));
                return true;
            case "inv":
                showInventory(player(a[1]));
                return true;
            case "sent":
                showSentBlocks(player(a[1]));
                return true;
            case "move":
                move(player(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                return true;
            case "break":
                breakBlock(player(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                return true;
            case "place":
                place(player(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]), Material.valueOf(a[5].toUpperCase(Locale.ENGLISH)));
                return true;
            case "leftclick":
            case "rightclick": {
                boolean right = action.equals("rightclick");
                boolean offhand = a[a.length - 1].equalsIgnoreCase("offhand");
                EquipmentSlot hand = offhand ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND;
                CraftPlayer p = player(a[1]);
                String what = a[2].toLowerCase(Locale.ENGLISH);
                if (what.equals("block")) {
                    Block block = p.getWorld().getBlockAt(Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]));
                    interact(p, right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, block, hand);
                } else if (what.equals("entity") && right) {
                    interactEntity(p, entity(a[3]), hand);
                } else if (what.equals("air")) {
                    interact(p, right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR, null, hand);
                } else {
                    throw new IllegalArgumentException("usage: " + action + " <name> block <x> <y> <z> | entity <id> | air");
                }
                return true;
            }
            case "drop":
                drop(player(a[1]));
                return true;
            case "eat":
                eat(player(a[1]));
                return true;
            case "swap":
                swapHands(player(a[1]));
                return true;
            case "hold":
                player(a[1]).getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
                return true;
            case "give": {
                int amount = a.length > 3 ? Integer.parseInt(a[3]) : 1;
                HashMap<Integer, ItemStack> left = player(a[1]).getInventory().addItem(new ItemStack(Material.valueOf(a[2].toUpperCase(Locale.ENGLISH)), amount));
                if (!left.isEmpty()) {
                    System.out.println("inventory full, not given: " + left.values());
                }
                return true;
            }
            case "mcmmo": {
                Plugin mcmmo = Bukkit.getPluginManager().getPlugin("mcMMO");
                if (mcmmo == null) {
                    System.out.println("mcMMO is not loaded (start the server with --with mcMMO)");
                    return true;
                }
                CraftPlayer p = player(a[1]);
                Item item = ((mcMMO) mcmmo).spawnItem(p, p.getLocation(), new ItemStack(Material.valueOf(a[2].toUpperCase(Locale.ENGLISH)), a.length > 3 ? Integer.parseInt(a[3]) : 1));
                System.out.println(item == null ? "mcMMO item spawn cancelled" : "mcMMO dropped " + describe(item));
                return true;
            }
            case "gamemode":
                player(a[1]).setGameMode(GameMode.valueOf(a[2].toUpperCase(Locale.ENGLISH)));
                return true;
            case "damage":
                damage(entity(a[1]), entity(a[2]), Double.parseDouble(a[3]));
                return true;
            case "tick":
                server.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                return true;
            case "entities":
                for (Entity e : server.getWorld().getEntities()) {
                    System.out.println(describe(e));
                }
                return true;
            case "block": {
                Block block = server.getWorld().getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                System.out.println(block.getX() + " " + block.getY() + " " + block.getZ() + ": " + block.getType());
                return true;
            }
            case "players":
                for (Player p : server.getOnlinePlayers()) {
                    System.out.println(describe(p) + (p.isOp() ? " op" : "") + " " + p.getGameMode() + " food=" + p.getFoodLevel());
                }
                return true;
            default:
                System.out.println("Unknown action '" + a[0] + "'; type help");
                return true;
        }
    }

    // ---- host actions (also usable from tests) ----------------------------------------------

    /** Clicks raw slot {@code rawSlot} of the player's open view; if no handler cancels, does the default pick-up/put-down. */
    public static InventoryClickEvent click(Player player, int rawSlot, ClickType click, int hotbarKey) {
        InventoryView view = player.getOpenInventory();
        Inventory top = view.getTopInventory();
        Inventory clicked;
        int slot;
        SlotType slotType;
        if (rawSlot < 0) {
            clicked = null;
            slot = rawSlot;
            slotType = SlotType.OUTSIDE;
        } else if (rawSlot < top.getSize()) {
            clicked = top;
            slot = view.convertSlot(rawSlot);
            slotType = SlotType.CONTAINER;
        } else {
            clicked = view.getBottomInventory();
            slot = view.convertSlot(rawSlot);
            slotType = slot < 9 ? SlotType.QUICKBAR : (slot >= CraftPlayerInventory.BOOTS && slot <= CraftPlayerInventory.HELMET ? SlotType.ARMOR : SlotType.CONTAINER);
        }
        ItemStack current = clicked == null ? null : clicked.getItem(slot);
        ItemStack cursor = player.getItemOnCursor();
        InventoryAction action = actionFor(click, current, cursor, player);
        InventoryClickEvent event = click == ClickType.NUMBER_KEY
                ? new InventoryClickEvent(view, slotType, rawSlot, click, action, hotbarKey)
                : new InventoryClickEvent(view, slotType, rawSlot, click, action);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || clicked == null || player.getOpenInventory() != view) {
            return event;
        }
        current = clicked.getItem(slot);
        cursor = player.getItemOnCursor();
        boolean currentEmpty = empty(current);
        boolean cursorEmpty = empty(cursor);
        if (clicked instanceof CraftInventoryMerchant && slot == 2) {
            if (!currentEmpty && (click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT)) {
                view.getBottomInventory().addItem(current.clone());
                ((CraftInventoryMerchant) clicked).resultTaken();
            } else if (!currentEmpty && (cursorEmpty || (cursor.isSimilar(current) && cursor.getAmount() + current.getAmount() <= cursor.getMaxStackSize()))) {
                ItemStack taken = current.clone();
                taken.setAmount(current.getAmount() + (cursorEmpty ? 0 : cursor.getAmount()));
                player.setItemOnCursor(taken);
                ((CraftInventoryMerchant) clicked).resultTaken();
            }
            return event;
        }
        switch (click) {
            case LEFT:
                if (currentEmpty && cursorEmpty) {
                    break;
                }
                if (cursorEmpty) {
                    player.setItemOnCursor(current);
                    clicked.setItem(slot, null);
                } else if (currentEmpty) {
                    clicked.setItem(slot, cursor);
                    player.setItemOnCursor(null);
                } else if (current.isSimilar(cursor)) {
                    int move = Math.min(cursor.getAmount(), current.getMaxStackSize() - current.getAmount());
                    if (move > 0) {
                        current.setAmount(current.getAmount() + move);
                        clicked.setItem(slot, current);
                        player.setItemOnCursor(less(cursor, move));
                    }
                } else {
                    clicked.setItem(slot, cursor);
                    player.setItemOnCursor(current);
                }
                break;
            case RIGHT:
                if (cursorEmpty && !currentEmpty) {
                    int take = (current.getAmount() + 1) / 2;
                    ItemStack taken = current.clone();
                    taken.setAmount(take);
                    clicked.setItem(slot, less(current, take));
                    player.setItemOnCursor(taken);
                } else if (!cursorEmpty && currentEmpty) {
                    ItemStack one = cursor.clone();
                    one.setAmount(1);
                    clicked.setItem(slot, one);
                    player.setItemOnCursor(less(cursor, 1));
                } else if (!cursorEmpty) {
                    if (current.isSimilar(cursor)) {
                        if (current.getAmount() < current.getMaxStackSize()) {
                            current.setAmount(current.getAmount() + 1);
                            clicked.setItem(slot, current);
                            player.setItemOnCursor(less(cursor, 1));
                        }
                    } else {
                        clicked.setItem(slot, cursor);
                        player.setItemOnCursor(current);
                    }
                }
                break;
            case SHIFT_LEFT:
            case SHIFT_RIGHT:
                // Shift-clicking while only the player's own inventory is open does nothing here,
                // because the top inventory is CRAFTING. In vanilla, the same click moves the
                // stack between the hotbar and the main inventory, or onto an armour slot.
                if (!currentEmpty && top.getType() != InventoryType.CRAFTING) {
                    Inventory target = clicked == top ? view.getBottomInventory() : top;
                    HashMap<Integer, ItemStack> left = target.addItem(current.clone());
                    clicked.setItem(slot, left.isEmpty() ? null : left.values().iterator().next());
                }
                break;
            case MIDDLE:
                if (!currentEmpty && cursorEmpty && player.getGameMode() == GameMode.CREATIVE) {
                    ItemStack stack = current.clone();
                    stack.setAmount(stack.getMaxStackSize());
                    player.setItemOnCursor(stack);
                }
                break;
            case NUMBER_KEY: {
                PlayerInventory inventory = player.getInventory();
                ItemStack hotbar = inventory.getItem(hotbarKey);
                clicked.setItem(slot, hotbar);
                inventory.setItem(hotbarKey, current);
                break;
            }
            case SWAP_OFFHAND: {
                PlayerInventory inventory = player.getInventory();
                ItemStack offHand = inventory.getItemInOffHand();
                clicked.setItem(slot, offHand);
                inventory.setItemInOffHand(current);
                break;
            }
            default:
                break;
        }
        return event;
    }

    private static InventoryAction actionFor(ClickType click, ItemStack current, ItemStack cursor, Player player) {
        boolean currentEmpty = empty(current);
        boolean cursorEmpty = empty(cursor);
        switch (click) {
            case LEFT:
            case RIGHT:
                if (currentEmpty && cursorEmpty) {
                    return InventoryAction.NOTHING;
                }
                if (cursorEmpty) {
                    return click == ClickType.LEFT ? InventoryAction.PICKUP_ALL : InventoryAction.PICKUP_HALF;
                }
                if (currentEmpty) {
                    return click == ClickType.LEFT ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_ONE;
                }
                if (current.isSimilar(cursor)) {
                    if (click == ClickType.RIGHT) {
                        return InventoryAction.PLACE_ONE;
                    }
                    return current.getAmount() + cursor.getAmount() <= current.getMaxStackSize() ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_SOME;
                }
                return InventoryAction.SWAP_WITH_CURSOR;
            case SHIFT_LEFT:
            case SHIFT_RIGHT:
                return currentEmpty ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
            case MIDDLE:
                return !currentEmpty && cursorEmpty && player.getGameMode() == GameMode.CREATIVE ? InventoryAction.CLONE_STACK : InventoryAction.NOTHING;
            case NUMBER_KEY:
            case SWAP_OFFHAND:
                return InventoryAction.HOTBAR_SWAP;
            default:
                return InventoryAction.UNKNOWN;
        }
    }

    private static boolean empty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }

    private static ItemStack less(ItemStack item, int amount) {
        if (item.getAmount() <= amount) {
            return null;
        }
        ItemStack rest = item.clone();
        rest.setAmount(item.getAmount() - amount);
        return rest;
    }

    /** The player walks to x y z: PlayerMoveEvent, then the move (no teleport event) unless cancelled, to where the event says. */
    public static PlayerMoveEvent move(Player player, double x, double y, double z) {
        Location from = player.getLocation();
        Location to = from.clone();
        to.setX(x);
        to.setY(y);
        to.setZ(z);
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled() && event.getTo() != null) {
            ((CraftEntity) player).moveTo(event.getTo());
        }
        return event;
    }

    /** The player digs the block: PlayerInteractEvent (LEFT_CLICK_BLOCK), BlockBreakEvent, then the block becomes air and drops. */
    public static void breakBlock(Player player, int x, int y, int z) {
        Block block = player.getWorld().getBlockAt(x, y, z);
        PlayerInteractEvent interact = interact(player, Action.LEFT_CLICK_BLOCK, block, EquipmentSlot.HAND);
        if (interact.isCancelled() || block.getType() == Material.AIR) {
            return;
        }
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        // Drops are spawned directly with dropItemNaturally, and no BlockDropItemEvent is fired.
        // CraftBukkit fires BlockDropItemEvent for the items of a block broken by a player, so a
        // handler of that event sees nothing here. The experience set on the break event is also
        // never dropped.
        Collection<ItemStack> drops = event.isDropItems() && player.getGameMode() != GameMode.CREATIVE ? block.getDrops() : Collections.<ItemStack>emptyList();
        Location location = block.getLocation().add(0.5, 0.5, 0.5);
        block.setType(Material.AIR);
        for (ItemStack drop : drops) {
            block.getWorld().dropItemNaturally(location, drop);
        }
    }

    /** The player places a block of the material (taken from the main hand if held there): set, BlockPlaceEvent, undone if cancelled. */
    public static BlockPlaceEvent place(Player player, int x, int y, int z, Material material) {
        Block block = player.getWorld().getBlockAt(x, y, z);
        PlayerInventory inventory = player.getInventory();
        ItemStack inHand = inventory.getItemInMainHand();
        boolean fromHand = inHand != null && inHand.getType() == material;
        ItemStack used = fromHand ? inHand : new ItemStack(material);
        BlockState replaced = block.getState();
        block.setType(material);
        // The block below is always passed as the block placed against, and canBuild is always
        // passed as true. On a real server, placedAgainst is the face actually clicked, and
        // canBuild reflects the server's checks such as spawn protection.
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), used, player, true, EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || !event.canBuild()) {
            replaced.update(true, false);
            return event;
        }
        if (fromHand && player.getGameMode() != GameMode.CREATIVE) {
            inventory.setItemInMainHand(less(inHand, 1));
        }
        return event;
    }

    /** PlayerInteractEvent with the item in that hand; a right-clicked container block (chest ...) opens unless cancelled. */
    public static PlayerInteractEvent interact(Player player, Action action, Block block, EquipmentSlot hand) {
        PlayerInventory inventory = player.getInventory();
        ItemStack item = hand == EquipmentSlot.OFF_HAND ? inventory.getItemInOffHand() : inventory.getItemInMainHand();
        // The face passed is always UP for a block and SELF for air. A real server reports the
        // face the player actually clicked.
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, empty(item) ? null : item, block, block == null ? BlockFace.SELF : BlockFace.UP, hand);
        Bukkit.getPluginManager().callEvent(event);
        if (action == Action.RIGHT_CLICK_BLOCK && !event.isCancelled() && block != null) {
            BlockState state = block.getState();
            if (state instanceof InventoryHolder) {
                player.openInventory(((InventoryHolder) state).getInventory());
            }
        }
        return event;
    }

    /** Right-clicks an entity: PlayerInteractAtEntityEvent, then PlayerInteractEntityEvent; a merchant with trades then opens its trading window. */
    public static void interactEntity(Player player, Entity entity, EquipmentSlot hand) {
        // The clicked position is always the zero vector, whereas a real server passes the point
        // on the entity's hitbox where the player aimed.
        Bukkit.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(player, entity, new Vector(), hand));
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(player, entity, hand);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled() && entity instanceof Merchant && ((Merchant) entity).getRecipeCount() > 0) {
            player.openInventory(new CraftInventoryMerchant((Merchant) entity, entity.getCustomName() != null ? entity.getCustomName() : entity.getName()));
        }
    }

    /** In a merchant's window, the player picks a trade: the payment slots go back to the inventory, then its ingredients move in from it. */
    public static void selectTrade(Player player, int index) {
        CraftInventoryMerchant merchant = (CraftInventoryMerchant) player.getOpenInventory().getTopInventory();
        PlayerInventory inventory = player.getInventory();
        for (int i = 0; i < 2; i++) {
            if (merchant.getItem(i) != null) {
                inventory.addItem(merchant.getItem(i).clone());
                merchant.setItem(i, null);
            }
        }
        merchant.setSelectedRecipeIndex(index);
        List<ItemStack> ingredients = merchant.getSelectedRecipe().getIngredients();
        for (int i = 0; i < ingredients.size(); i++) {
            ItemStack wanted = ingredients.get(i);
            int have = 0;
            for (ItemStack item : inventory.getStorageContents()) {
                if (item != null && item.isSimilar(wanted)) {
                    have += item.getAmount();
                }
            }
            ItemStack moved = wanted.clone();
            moved.setAmount(Math.min(have, wanted.getMaxStackSize()));
            if (moved.getAmount() > 0) {
                inventory.removeItem(moved.clone());
                merchant.setItem(i, moved);
            }
        }
    }

    /** Drops one of the held item: the item entity appears, PlayerDropItemEvent; if cancelled, it goes back to the hand. */
    public static void drop(Player player) {
        PlayerInventory inventory = player.getInventory();
        ItemStack held = inventory.getItemInMainHand();
        if (empty(held)) {
            return;
        }
        ItemStack one = held.clone();
        one.setAmount(1);
        inventory.setItemInMainHand(less(held, 1));
        Item item = player.getWorld().dropItem(player.getEyeLocation(), one);
        PlayerDropItemEvent event = new PlayerDropItemEvent(player, item);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            item.remove();
            inventory.setItemInMainHand(held);
        }
    }

    /** Nutrition and saturation modifier of each food, as in vanilla 1.19. */
    private static final String FOODS = "APPLE 4 .3 MUSHROOM_STEW 6 .6 BREAD 5 .6 PORKCHOP 3 .3 COOKED_PORKCHOP 8 .8 GOLDEN_APPLE 4 1.2 "
            + "ENCHANTED_GOLDEN_APPLE 4 1.2 COD 2 .1 SALMON 2 .1 TROPICAL_FISH 1 .1 PUFFERFISH 1 .1 COOKED_COD 5 .6 COOKED_SALMON 6 .8 "
            + "COOKIE 2 .1 MELON_SLICE 2 .3 DRIED_KELP 1 .3 BEEF 3 .3 COOKED_BEEF 8 .8 CHICKEN 2 .3 COOKED_CHICKEN 6 .6 ROTTEN_FLESH 4 .1 "
            + "SPIDER_EYE 2 .8 CARROT 3 .6 POTATO 1 .3 BAKED_POTATO 5 .6 POISONOUS_POTATO 2 .3 GOLDEN_CARROT 6 1.2 PUMPKIN_PIE 8 .3 "
            + "RABBIT 3 .3 COOKED_RABBIT 5 .6 RABBIT_STEW 10 .6 MUTTON 2 .3 COOKED_MUTTON 6 .8 CHORUS_FRUIT 4 .3 BEETROOT 1 .6 "
            + "BEETROOT_SOUP 6 .6 SUSPICIOUS_STEW 6 .6 SWEET_BERRIES 2 .1 GLOW_BERRIES 2 .1 HONEY_BOTTLE 6 .1";

    /**
     * The player eats one of the held food, if hungry (some foods always): FoodLevelChangeEvent with the item and the new
     * level; unless cancelled the level (at most 20) and saturation rise. The item is used up either way (not in creative).
     */
    public static void eat(Player player) {
        ItemStack held = player.getInventory().getItemInMainHand();
        String[] foods = FOODS.split(" ");
        for (int i = 0; i < foods.length; i += 3) {
            if (!empty(held) && held.getType().name().equals(foods[i])) {
                boolean always = held.getType().name().matches("(ENCHANTED_)?GOLDEN_APPLE|CHORUS_FRUIT|SUSPICIOUS_STEW|HONEY_BOTTLE");
                if (player.getFoodLevel() >= 20 && !always) {
                    return;
                }
                int nutrition = Integer.parseInt(foods[i + 1]);
                // Eating happens at once, with no use duration. In vanilla, food is consumed over
                // a number of ticks and can be interrupted.
                FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, player.getFoodLevel() + nutrition, held);
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    int gained = event.getFoodLevel() - player.getFoodLevel();
                    player.setFoodLevel(Math.min(event.getFoodLevel(), 20));
                    // Saturation rises by gained times the modifier times 2, with no cap. In
                    // vanilla, saturation is capped at the new food level. For example, at food
                    // level 19 eating COOKED_BEEF (8, .8) gives event level 27, gained 8, and 8 ×
                    // 0.8 × 2 = 12.8 saturation, although the food level is capped at 20.
                    player.setSaturation(player.getSaturation() + gained * Float.parseFloat(foods[i + 2]) * 2.0f);
                }
                if (player.getGameMode() != GameMode.CREATIVE) {
                    // Only one item is removed. Stews and soups leave no bowl and HONEY_BOTTLE
                    // leaves no glass bottle, whereas vanilla hands back the container.
                    player.getInventory().setItemInMainHand(less(held, 1));
                }
                return;
            }
        }
    }

    /** Swaps the main and off hand items unless PlayerSwapHandItemsEvent is cancelled (the handler may change them). */
    public static void swapHands(Player player) {
        PlayerInventory inventory = player.getInventory();
        ItemStack main = inventory.getItemInMainHand();
        ItemStack off = inventory.getItemInOffHand();
        PlayerSwapHandItemsEvent event = new PlayerSwapHandItemsEvent(player, off, main);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            inventory.setItemInMainHand(event.getMainHandItem());
            inventory.setItemInOffHand(event.getOffHandItem());
        }
    }

    /** One entity hits another for {@code amount}: the victim's damage(amount, attacker), which fires the damage event. */
    public static void damage(Entity attacker, Entity victim, double amount) {
        ((Damageable) victim).damage(amount, attacker);
    }

    // ---- printing --------------------------------------------------------------------------

    public static void show(Player player) {
        InventoryView view = player.getOpenInventory();
        Inventory top = view == null ? null : view.getTopInventory();
        if (top == null || top.getType() == InventoryType.CRAFTING) {
            System.out.println(player.getName() + " has no window open");
        } else {
            System.out.println(player.getName() + " sees \"" + ChatColor.stripColor(view.getTitle()) + "\" (" + top.getSize() + " slots, " + top.getType() + ")");
            for (int i = 0; i < top.getSize(); i++) {
                ItemStack item = top.getItem(i);
                if (!empty(item)) {
                    System.out.println("  " + i + ": " + describe(item));
                }
            }
        }
        if (!empty(player.getItemOnCursor())) {
            System.out.println("  cursor: " + describe(player.getItemOnCursor()));
        }
    }

    public static void showInventory(Player player) {
        PlayerInventory inventory = player.getInventory();
        System.out.println(player.getName() + "'s inventory (holding slot " + inventory.getHeldItemSlot() + ")");
        ItemStack[] contents = inventory.getContents();
        for (int i = 0; i < contents.length; i++) {
            if (!empty(contents[i])) {
                System.out.println("  " + i + ": " + describe(contents[i]));
            }
        }
    }

    /** The block changes sent to the player since last asked, by material: how many, and their places (over 8, their box); then forgotten. */
    public static void showSentBlocks(CraftPlayer player) {
        Map<Material, List<Location>> places = new TreeMap<Material, List<Location>>();
        for (Map.Entry<Location, BlockData> change : player.getSentBlockChanges().entrySet()) {
            places.computeIfAbsent(change.getValue().getMaterial(), m -> new ArrayList<Location>()).add(change.getKey());
        }
        player.getSentBlockChanges().clear();
        System.out.println(player.getName() + " was sent " + (places.isEmpty() ? "no block changes" : "these block changes:"));
        for (Map.Entry<Material, List<Location>> material : places.entrySet()) {
            List<Location> at = material.getValue();
            String where;
            if (at.size() <= 8) {
                List<String> each = new ArrayList<String>();
                at.forEach(l -> each.add(l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ()));
                where = "at " + String.join(", ", each);
            } else {
                int[] min = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
                int[] max = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
                for (Location l : at) {
                    int[] xyz = {l.getBlockX(), l.getBlockY(), l.getBlockZ()};
                    for (int i = 0; i < 3; i++) {
                        min[i] = Math.min(min[i], xyz[i]);
                        max[i] = Math.max(max[i], xyz[i]);
                    }
                }
                where = "within " + min[0] + " " + min[1] + " " + min[2] + " to " + max[0] + " " + max[1] + " " + max[2];
            }
            System.out.println("  " + material.getKey() + " x" + at.size() + " " + where);
        }
    }

    public static String describe(ItemStack item) {
        String text = item.getType() + " x" + item.getAmount();
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) {
                text += " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"";
            }
            if (meta.hasLore()) {
                for (String line : meta.getLore()) {
                    text += "\n      " + ChatColor.stripColor(line);
                }
            }
        }
        return text;
    }

    public static String describe(Entity e) {
        Location l = e.getLocation();
        String name = e.getCustomName() != null ? e.getCustomName() : e.getName();
        String text = e.getEntityId() + " " + e.getType() + " \"" + ChatColor.stripColor(name) + "\" "
                + String.format(Locale.ROOT, "%.1f %.1f %.1f", l.getX(), l.getY(), l.getZ());
        if (e instanceof Damageable) {
            text += String.format(Locale.ROOT, " hp=%.1f", ((Damageable) e).getHealth());
        }
        if (e.isDead()) {
            text += " dead";
        }
        return text;
    }

    // ---- lookups ---------------------------------------------------------------------------

    private static CraftPlayer player(String name) {
        Player player = CraftServer.get().getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("No player '" + name + "' online");
        }
        return (CraftPlayer) player;
    }

    /** An entity by its id, or an online player by name. */
    private static Entity entity(String ref) {
        World world = CraftServer.get().getWorld();
        if (ref.matches("\\d+")) {
            for (Entity e : world.getEntities()) {
                if (e.getEntityId() == Integer.parseInt(ref)) {
                    return e;
                }
            }
            throw new IllegalArgumentException("No entity with id " + ref);
        }
        return player(ref);
    }

    /** The line after its first {@code words} words, trailing spaces kept (they matter to tab completion). */
    private static String rest(String line, int words) {
        int i = 0;
        for (int w = 0; w < words; w++) {
            while (i < line.length() && Character.isWhitespace(line.charAt(i))) {
                i++;
            }
            while (i < line.length() && !Character.isWhitespace(line.charAt(i))) {
                i++;
            }
        }
        while (i < line.length() && Character.isWhitespace(line.charAt(i))) {
            i++;
        }
        return line.substring(i);
    }

}
