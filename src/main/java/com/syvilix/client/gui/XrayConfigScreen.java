/*
 * Builds a settings screen with a sidebar of tabs: Xray options and a block whitelist, a Plugins
 * page of installed and downloadable cards, a tab per installed PluginState plugin and per
 * plugin-supplied sidebar tab, and a Bug Report page with a live tail of the game log. Slider and
 * checkbox values sit in fields copied from the state singletons in the constructor and are
 * written back only in onClose, which then saves the config. Each tab switch or list change calls
 * populateWidgets, which rebuilds all widgets and the layout fields that extractRenderState and
 * mouseClicked read. A daemon thread polls the log file into a shared list that rendering reads
 * under its lock.
 */
package com.syvilix.client.gui;

import com.syvilix.ConfigManager;
import com.syvilix.SyviLix;
import com.syvilix.XrayState;
import com.syvilix.api.plugin.Plugin;
import com.syvilix.api.plugin.PluginDescriptor;
import com.syvilix.client.XrayToggleHandler;
import com.syvilix.hitboxes.HitboxesState;
import com.syvilix.plugin.ExternalPlugin;
import com.syvilix.plugin.PluginData;
import com.syvilix.plugin.PluginFolderWatcher;
import com.syvilix.plugin.PluginManager;
import com.syvilix.plugin.PluginState;
import com.syvilix.veinminer.VeinminerState;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class XrayConfigScreen extends Screen {
    // Sidebar dimensions
    private static final int NAV_W = 120;
    /**
     * Top of the first sidebar button; tab headings are drawn 8 pixels above it and most tab
     * content starts 6 pixels below it.
     */
    private static final int NAV_Y = 24;
    /**
     * Vertical step between sidebar buttons; each button added in populateWidgets moves the next
     * one down by this much.
     */
    private static final int NAV_GAP = 24;

    // Text colors
    private static final int TEXT_WHITE = 0xFFFFFFFF;
    private static final int TEXT_GRAY = 0xFFAAAAAA;
    private static final int COLUMN_HEADER = 0xFFAAAAAA;
    /**
     * Colors are ARGB; the 0x50 alpha makes separator lines translucent white.
     */
    private static final int SEPARATOR = 0x50FFFFFF;

    // Slot grid dimensions
    private static final int SLOT_SIZE = 18;
    /**
     * One grid cell is SLOT_SIZE plus SLOT_GAP, 20 pixels; drawWhitelist and mouseClicked use the
     * same pitch so a click maps to the slot drawn under it.
     */
    private static final int SLOT_GAP = 2;
    private static final int SLOT_BG = 0xFF2A2A2A;
    private static final int SLOT_HOVER = 0xFF3A3A3A;
    private static final int SLOT_BORDER = 0xFF555555;

    // Card dimensions (Plugins tab)
    private static final int CARD_BG = 0xC01A1A1A;
    private static final int CARD_BORDER = 0xFF444444;
    /**
     * Vertical gap between plugin cards; cardHeight subtracts it once for each gap between cards.
     */
    private static final int CARD_SPACING = 5;

    /**
     * Fixed tabs 0 and 1; getPluginTab numbers the later tabs starting at this array's length.
     */
    private final String[] baseTabs = {"Xray", "Plugins"};
    /**
     * Index of the shown tab: 0 for Xray, 1 for Plugins, a getPluginTab value for plugin tabs, or
     * BUG_REPORT_TAB.
     */
    private int selectedTab = 0;

    // Xray tab state
    private int renderDistance;
    /**
     * This field and its neighbors, like the Veinminer and Hitboxes fields below, hold edits in
     * progress; they reach the state objects only in onClose.
     */
    private boolean renderWhileMoving;
    private boolean nightVision;
    private EditBox blockInput;
    /**
     * Copy of the whitelist taken on each rebuild; layout, drawing and click hit-testing all index
     * this copy, so they agree even if the state list changes between rebuilds.
     */
    private List<Block> whitelistCache;
    /**
     * Set by populateWidgets on the Xray tab: top of the whitelist section, number of grid
     * columns, and top of the slot grid; drawWhitelist and mouseClicked read them.
     */
    private int whitelistStartY;
    private int whitelistCols;
    private int whitelistGridY;

    // Veinminer tab state
    private boolean veinminerEnabled;
    private int veinminerMaxBlocks;
    private int veinminerSilkTouchMode;
    private int veinminerDurabilityCost;
    private EditBox veinminerBlockInput;
    /**
     * Veinminer counterparts of the Xray whitelist copy and layout fields, set only while the
     * Veinminer tab is built.
     */
    private List<Block> veinminerWhitelistCache;
    private int veinminerWhitelistStartY;
    private int veinminerWhitelistCols;
    private int veinminerWhitelistGridY;

    // Hitboxes tab state
    private boolean hitboxesEnabled;
    private boolean hitboxesSeeThroughWalls;
    private int hitboxesMaxDistance;
    /**
     * Indexed 0 to 3 by category, the same indices HitboxesState uses in isShown, getColor,
     * cycleColor and the setters.
     */
    private final boolean[] hitboxesShown = new boolean[4];
    private final int[] hitboxesColors = new int[4];

    /**
     * Kept apart from the counted tab indices, which start at 2 and grow by one per plugin and
     * sidebar tab.
     */
    private static final int BUG_REPORT_TAB = 1000;

    // Bug Report log viewer (log file watch)
    private final List<String> logLines = Collections.synchronizedList(new ArrayList<>());
    /**
     * Byte offset just past the last complete line read. Each new screen starts at 0, so opening
     * the screen reads latest.log from the start and keeps its last 1000 lines.
     */
    private long logFilePosition = 0;
    private Path logFile;
    private Thread logWatcherThread;
    /**
     * Volatile so the watcher loop sees the false written by stopLogWatcher on the client thread.
     */
    private volatile boolean logWatcherRunning = false;
    /**
     * Pixel offset into the log, clamped to the scrollable range each frame; the watcher sets it
     * to Integer.MAX_VALUE after each new line so the view snaps to the bottom.
     */
    private int logScrollY = 0;
    private String bugReportStatus = "";
    private int bugReportStatusColor = TEXT_GRAY;

    /**
     * Content starts 30 pixels right of the sidebar, and contentWidth leaves a 10 pixel right
     * margin. At a screen width of 480 the content runs from x 150 and is 320 wide.
     */
    private int contentX() { return NAV_W + 30; }
    private int contentWidth() { return width - contentX() - 10; }
    private int sliderWidth() { return Math.min(200, contentWidth()); }
    /**
     * Shares the height below the headers among all plugin cards, then clamps each card to 40..80
     * pixels. For height 240 and three plugins: available is 156, and (156 - 10) / 3 = 48.
     */
    private int cardHeight() {
        int available = height - NAV_Y - 60;
        int count = Math.max(1, PluginState.getInstance().getPlugins().size());
        int h = (available - (count - 1) * CARD_SPACING) / count;
        return Math.max(40, Math.min(80, h));
    }
    /**
     * Icon side is the card height less 16, clamped to 16..32; a 48 pixel card gives 32.
     */
    private int iconSize() {
        return Math.max(16, Math.min(32, cardHeight() - 16));
    }

    /**
     * The Plugins tab splits the content into two equal columns: Installed on the left, ending 5
     * pixels before the middle, and Download starting 10 pixels after it. At width 480 a column is
     * 160 wide, Installed ends at 305 and Download starts at 320.
     */
    private int pluginContentRight() { return width - 10; }
    private int pluginColWidth() { return (pluginContentRight() - contentX()) / 2; }
    private int pluginsInstalledRight() { return contentX() + pluginColWidth() - 5; }
    private int pluginsDownloadX() { return contentX() + pluginColWidth() + 10; }

    /**
     * Copies the current values of all three state singletons into the edit fields, so closing the
     * screen without changes writes the same values back.
     */
    public XrayConfigScreen() {
        super(Component.literal("X to Xray Config"));
        XrayState state = XrayState.getInstance();
        renderDistance = state.getRenderDistance();
        renderWhileMoving = state.isRenderWhileMoving();
        nightVision = state.isNightVision();

        VeinminerState vState = VeinminerState.getInstance();
        veinminerEnabled = vState.isEnabled();
        veinminerMaxBlocks = vState.getMaxBlocks();
        veinminerSilkTouchMode = vState.getSilkTouchMode();
        veinminerDurabilityCost = vState.getDurabilityCost();

        HitboxesState hState = HitboxesState.getInstance();
        hitboxesEnabled = hState.isEnabled();
        hitboxesSeeThroughWalls = hState.isSeeThroughWalls();
        hitboxesMaxDistance = hState.getMaxDistance();
        for (int i = 0; i < 4; i++) {
            hitboxesShown[i] = hState.isShown(i);
            hitboxesColors[i] = hState.getColor(i);
        }
    }

    /**
     * Runs when the screen is shown. Built-in and external plugins load before populateWidgets, so
     * the sidebar and Plugins tab can list them; a repeated call leaves an already running log
     * watcher alone.
     */
    @Override
    protected void init() {
        // Initialize built-in plugins
        PluginManager.getInstance().initBuiltin();
        // Load external plugins from syvilix/plugins folder
        Path pluginsFolder = Minecraft.getInstance().gameDirectory.toPath().resolve("syvilix").resolve("plugins");
        PluginManager.getInstance().loadExternalPlugins(pluginsFolder, null);
        PluginFolderWatcher.start(pluginsFolder);
        // Start log watcher
        startLogWatcher();
        populateWidgets();
    }

    /**
     * Gives each plugin a stable tab index. Plugins in PluginState count from 2 in list order
     * whether installed or not, so installing one does not shift the others, and sidebar tabs
     * follow in map iteration order. An unknown name returns -1, which selectedTab never holds, so
     * an absent Veinminer or Hitboxes plugin has no tab content.
     */
    private int getPluginTab(String name) {
        int idx = baseTabs.length;
        for (PluginData p : PluginState.getInstance().getPlugins()) {
            if (p.getName().equals(name)) return idx;
            idx++;
        }
        for (Map.Entry<String, Plugin> entry : PluginManager.getInstance().getSidebarTabs().entrySet()) {
            if (entry.getKey().equals(name)) return idx;
            idx++;
        }
        return -1;
    }

    /**
     * Clears and recreates every widget for the current tab, and refreshes the whitelist copies
     * and layout fields. It runs after each tab switch or state change, because widget positions
     * and labels depend on list lengths and current state values.
     */
    public void populateWidgets() {
        clearWidgets();
        blockInput = null;
        veinminerBlockInput = null;
        whitelistCache = new ArrayList<>(XrayState.getInstance().getWhitelist());
        veinminerWhitelistCache = new ArrayList<>(VeinminerState.getInstance().getWhitelist());

        int cx = contentX();
        int sw = sliderWidth();
        int cw = contentWidth();

        // Sidebar nav buttons
        int navY = NAV_Y;
        // Sidebar order is Xray, Plugins, installed plugins, plugin sidebar tabs, then Bug Report,
        // each NAV_GAP below the last.
        addRenderableWidget(navButton(0, baseTabs[0], navY));
        navY += NAV_GAP;
        addRenderableWidget(navButton(1, baseTabs[1], navY));
        navY += NAV_GAP;
        for (PluginData p : PluginState.getInstance().getPlugins()) {
            if (p.isInstalled()) {
                addRenderableWidget(navButton(getPluginTab(p.getName()), p.getName(), navY));
                navY += NAV_GAP;
            }
        }
        for (Map.Entry<String, Plugin> entry : PluginManager.getInstance().getSidebarTabs().entrySet()) {
            addRenderableWidget(navButton(getPluginTab(entry.getKey()), entry.getKey(), navY));
            navY += NAV_GAP;
        }
        addRenderableWidget(navButton(BUG_REPORT_TAB, "Bug Report", navY));
        navY += NAV_GAP;

        // Content area
        if (selectedTab == 0) {
            // Xray tab
            int y = NAV_Y + 6;
            // Layout here runs down from y = NAV_Y + 6 = 30: the slider, then checkboxes at 60 and
            // 85, then the whitelist section at 120.
            addRenderableWidget(new XraySlider(cx, y, sw, 20, "Render Distance", 1, 64, renderDistance, val -> renderDistance = val));
            y += 30;

            addRenderableWidget(Checkbox.builder(Component.literal("Render While Moving"), font)
                    .pos(cx, y).selected(renderWhileMoving)
                    .onValueChange((cb, sel) -> renderWhileMoving = sel).build());
            y += 25;

            addRenderableWidget(Checkbox.builder(Component.literal("Night Vision"), font)
                    .pos(cx, y).selected(nightVision)
                    .onValueChange((cb, sel) -> nightVision = sel).build());
            y += 35;

            // Whitelist section
            whitelistStartY = y;
            // As many 20 pixel columns as fit the content width, and at least one; a 320 wide area
            // gives 16.
            whitelistCols = Math.max(1, cw / (SLOT_SIZE + SLOT_GAP));
            // The slot grid starts 44 pixels under the section top, below the header, the
            // separator and the input row placed at startY + SLOT_SIZE.
            whitelistGridY = whitelistStartY + 14 + 30;
            // The input fills the width less 52, which leaves 5 pixels and a 47 wide Add button;
            // it is never narrower than 60.
            int inputW = Math.max(60, cw - 52);
            blockInput = new EditBox(font, cx, whitelistStartY + SLOT_SIZE, inputW, 20, Component.literal("Block ID"));
            blockInput.setHint(Component.literal("minecraft:diamond_block"));
            blockInput.setMaxLength(64);
            blockInput.setCanLoseFocus(true);
            addRenderableWidget(blockInput);
            addRenderableWidget(Button.builder(Component.literal("Add"), btn -> addBlockFromInput())
                    .pos(cx + inputW + 5, whitelistStartY + SLOT_SIZE).width(47).build());
            // Reset sits below the grid, whose row count is the ceiling of entries over columns.
            // With 17 entries and 16 columns that is 2 rows, so the button lands at gridY + 15 +
            // 40 + 10.
            int resetY = whitelistGridY + 15 + (whitelistCache.size() + whitelistCols - 1) / whitelistCols * (SLOT_SIZE + SLOT_GAP) + 10;
            addRenderableWidget(Button.builder(Component.literal("Reset to Default"), btn -> {
                // Reset changes XrayState at once, then reloads the edit fields from it so onClose
                // does not write the old values back.
                XrayState.getInstance().resetToDefault();
                renderDistance = XrayState.getInstance().getRenderDistance();
                renderWhileMoving = XrayState.getInstance().isRenderWhileMoving();
                nightVision = XrayState.getInstance().isNightVision();
                populateWidgets();
            }).pos(cx, resetY).width(Math.min(200, cw)).build());

        } else if (selectedTab == getPluginTab("Veinminer")) {
            // Veinminer tab
            int y = NAV_Y + 6;
            // Stacked like the Xray tab: enabled at y 30, max blocks at 60, silk touch at 90,
            // durability cost at 120, reset at 150, then the whitelist 35 lower at 185.
            addRenderableWidget(Checkbox.builder(Component.literal("Enabled"), font)
                    .pos(cx, y).selected(veinminerEnabled)
                    .onValueChange((cb, sel) -> veinminerEnabled = sel).build());
            y += 30;

            addRenderableWidget(new XraySlider(cx, y, sw, 20, "Max Blocks", 1, 64, veinminerMaxBlocks, val -> veinminerMaxBlocks = val));
            y += 30;

            // The silk touch button changes VeinminerState immediately and copies the new mode
            // into the edit field; the rebuild is what updates the button label.
            addRenderableWidget(Button.builder(Component.literal(VeinminerState.getInstance().getSilkTouchModeName()), btn -> {
                VeinminerState.getInstance().cycleSilkTouchMode();
                veinminerSilkTouchMode = VeinminerState.getInstance().getSilkTouchMode();
                populateWidgets();
            }).pos(cx, y).width(sw).build());
            y += 30;

            addRenderableWidget(new XraySlider(cx, y, sw, 20, "Durability Cost", 0, 10, veinminerDurabilityCost, val -> veinminerDurabilityCost = val));
            y += 30;

            addRenderableWidget(Button.builder(Component.literal("Reset to Default"), btn -> {
                // Same pattern as the Xray reset: the state resets first and the edit fields are
                // reloaded so onClose keeps the defaults.
                VeinminerState.getInstance().resetToDefault();
                veinminerEnabled = VeinminerState.getInstance().isEnabled();
                veinminerMaxBlocks = VeinminerState.getInstance().getMaxBlocks();
                veinminerSilkTouchMode = VeinminerState.getInstance().getSilkTouchMode();
                veinminerDurabilityCost = VeinminerState.getInstance().getDurabilityCost();
                populateWidgets();
            }).pos(cx, y).width(sw).build());
            y += 35;

            // Whitelist section for veinminer
            veinminerWhitelistStartY = y;
            // Grid geometry matches the Xray whitelist, so drawWhitelist and mouseClicked use the
            // same arithmetic for both lists.
            veinminerWhitelistCols = Math.max(1, cw / (SLOT_SIZE + SLOT_GAP));
            veinminerWhitelistGridY = veinminerWhitelistStartY + 14 + 30;
            int vmInputW = Math.max(60, cw - 52);
            veinminerBlockInput = new EditBox(font, cx, veinminerWhitelistStartY + SLOT_SIZE, vmInputW, 20, Component.literal("Block ID"));
            veinminerBlockInput.setHint(Component.literal("minecraft:diamond_ore"));
            veinminerBlockInput.setMaxLength(64);
            veinminerBlockInput.setCanLoseFocus(true);
            addRenderableWidget(veinminerBlockInput);
            addRenderableWidget(Button.builder(Component.literal("Add"), btn -> addVeinminerBlockFromInput())
                    .pos(cx + vmInputW + 5, veinminerWhitelistStartY + SLOT_SIZE).width(47).build());

        } else if (selectedTab == getPluginTab("Hitboxes")) {
            // Hitboxes tab
            int y = NAV_Y + 6;
            addRenderableWidget(Checkbox.builder(Component.literal("Enabled"), font)
                    .pos(cx, y).selected(hitboxesEnabled)
                    .onValueChange((cb, sel) -> hitboxesEnabled = sel).build());
            y += 30;

            addRenderableWidget(new XraySlider(cx, y, sw, 20, "Max Distance", 8, 256, hitboxesMaxDistance, val -> hitboxesMaxDistance = val));
            y += 30;

            addRenderableWidget(Checkbox.builder(Component.literal("See Through Walls"), font)
                    .pos(cx, y).selected(hitboxesSeeThroughWalls)
                    .onValueChange((cb, sel) -> hitboxesSeeThroughWalls = sel).build());
            y += 30;

            // Category toggles + color buttons
            for (int i = 0; i < 4; i++) {
                // Copied to a final local so each lambda keeps its own category index.
                final int cat = i;
                addRenderableWidget(Checkbox.builder(
                        Component.literal("Show " + HitboxesState.getInstance().getCategoryName(cat)), font)
                        .pos(cx, y).selected(hitboxesShown[cat])
                        .onValueChange((cb, sel) -> hitboxesShown[cat] = sel).build());
                // The color button is right-aligned in the content area, cw - 160 wide clamped to
                // 60..150; with cw 320 it is 150.
                int colorBtnW = Math.min(150, Math.max(60, cw - 160));
                addRenderableWidget(Button.builder(
                        Component.literal("Color: " + HitboxesState.getInstance().getColorName(cat)),
                        btn -> {
                            // Cycling writes to HitboxesState at once and mirrors the result into
                            // hitboxesColors so onClose writes the same color back.
                            HitboxesState.getInstance().cycleColor(cat);
                            hitboxesColors[cat] = HitboxesState.getInstance().getColor(cat);
                            populateWidgets();
                        }).pos(cx + cw - colorBtnW, y).width(colorBtnW).build());
                y += 25;
            }
            y += 10;
            addRenderableWidget(Button.builder(Component.literal("Reset to Default"), btn -> {
                HitboxesState.getInstance().resetToDefault();
                hitboxesEnabled = HitboxesState.getInstance().isEnabled();
                hitboxesSeeThroughWalls = HitboxesState.getInstance().isSeeThroughWalls();
                hitboxesMaxDistance = HitboxesState.getInstance().getMaxDistance();
                for (int i = 0; i < 4; i++) {
                    hitboxesShown[i] = HitboxesState.getInstance().isShown(i);
                    hitboxesColors[i] = HitboxesState.getInstance().getColor(i);
                }
                populateWidgets();
            }).pos(cx, y).width(sw).build());

        } else if (selectedTab == 1) {
            // Plugins tab
            int ch = cardHeight();
            // Button width is a quarter of a column, kept within 40..60; a 160 wide column gives
            // 40.
            int btnW = Math.min(60, Math.max(40, pluginColWidth() / 4));

            // Download column
            int i = 0;
            for (PluginData p : PluginState.getInstance().getPlugins()) {
                // Rows use the same formula extractRenderState uses for the cards, NAV_Y + 21 plus
                // one card height and spacing per row, so each button lands on its card.
                int rowY = NAV_Y + 21 + i * (ch + CARD_SPACING);
                if (p.isInstalled()) {
                    // An installed plugin gets a disabled Download button so its row still shows
                    // one; the y places a 20 tall button 6 pixels above the card bottom.
                    Button installedBtn = Button.builder(Component.literal("Download"), btn -> {}).
                            pos(pluginsDownloadX() + pluginColWidth() - btnW - 8, rowY + ch - 6 - 20).width(btnW).build();
                    installedBtn.active = false;
                    addRenderableWidget(installedBtn);
                } else {
                    addRenderableWidget(Button.builder(Component.literal("Download"), btn -> {
                        PluginState.getInstance().install(p.getName());
                        populateWidgets();
                    }).pos(pluginsDownloadX() + pluginColWidth() - btnW - 8, rowY + ch - 6 - 20).width(btnW).build());
                }
                i++;
            }

            // Installed column
            int instY = NAV_Y + 21;
            // Built-in plugins
            for (PluginData p : PluginState.getInstance().getPlugins()) {
                // The installed column lists built-in plugins first and external ones after, in
                // the same order as the cards drawn in extractRenderState; changing the order in
                // one place needs the same change in the other.
                if (p.isInstalled()) {
                    addRenderableWidget(Button.builder(Component.literal("Delete"), btn -> {
                        PluginState.getInstance().uninstall(p.getName());
                        populateWidgets();
                    }).pos(contentX() + pluginColWidth() - btnW - 8, instY + ch - 6 - 20).width(btnW).build());
                    instY += ch + CARD_SPACING;
                }
            }
            // External plugins
            for (ExternalPlugin ext : PluginManager.getInstance().getExternalPlugins()) {
                // External plugins get a Folder button instead of Delete. It creates the plugins
                // folder if needed and opens it with explorer.exe when os.name contains "win",
                // otherwise through java.awt.Desktop; any failure is ignored.
                addRenderableWidget(Button.builder(Component.literal("Folder"), btn -> {
                    try {
                        Path pluginsFolder = Minecraft.getInstance().gameDirectory.toPath().resolve("syvilix").resolve("plugins");
                        if (!Files.exists(pluginsFolder)) Files.createDirectories(pluginsFolder);
                        if (System.getProperty("os.name").toLowerCase().contains("win")) {
                            new ProcessBuilder("explorer.exe", pluginsFolder.toAbsolutePath().toString()).start();
                        } else {
                            Desktop.getDesktop().open(pluginsFolder.toFile());
                        }
                    } catch (Exception e) { /* silent */ }
                }).pos(pluginsInstalledRight() - btnW - 8, instY + ch - 6 - 20).width(btnW).build());
                instY += ch + CARD_SPACING;
            }
        } else if (selectedTab == BUG_REPORT_TAB) {
            // Bug Report tab has no widgets of its own
        }

        // Done is added last on every tab, at the top right, and saves through onClose.
        addRenderableWidget(Button.builder(Component.literal("Done"), btn -> onClose())
                .pos(width - 70, 6).width(60).build());
    }

    /**
     * Each sidebar button captures its tab index and rebuilds the widgets for that tab when
     * pressed.
     */
    private Button navButton(int tab, String label, int y) {
        return Button.builder(Component.literal(label), btn -> {
            selectedTab = tab;
            populateWidgets();
        }).pos(10, y).width(NAV_W).build();
    }

    /**
     * Does nothing when the box is not built or is blank. A bare name gets the minecraft
     * namespace, so "stone" becomes "minecraft:stone". Unknown or malformed ids and air leave the
     * text in the box; only a successful add clears it and rebuilds.
     */
    private void addBlockFromInput() {
        if (blockInput == null) return;
        String text = blockInput.getValue().trim();
        if (text.isEmpty()) return;

        Identifier id;
        if (text.contains(":")) {
            id = Identifier.tryParse(text);
        } else {
            id = Identifier.tryParse("minecraft:" + text);
        }
        if (id == null) return;

        if (BuiltInRegistries.BLOCK.containsKey(id)) {
            Block block = BuiltInRegistries.BLOCK.get(id)
                    .map(Holder.Reference::value)
                    .orElse(Blocks.AIR);
            if (block != Blocks.AIR) {
                XrayState.getInstance().addToWhitelist(block);
                blockInput.setValue("");
                populateWidgets();
            }
        }
    }

    /**
     * Same parsing as addBlockFromInput, but the block goes to VeinminerState's whitelist. A bare
     * name gets the minecraft namespace, blank or unknown input and air change nothing, and only a
     * successful add clears the box and rebuilds.
     */
    private void addVeinminerBlockFromInput() {
        if (veinminerBlockInput == null) return;
        String text = veinminerBlockInput.getValue().trim();
        if (text.isEmpty()) return;

        Identifier id;
        if (text.contains(":")) {
            id = Identifier.tryParse(text);
        } else {
            id = Identifier.tryParse("minecraft:" + text);
        }
        if (id == null) return;

        if (BuiltInRegistries.BLOCK.containsKey(id)) {
            Block block = BuiltInRegistries.BLOCK.get(id)
                    .map(Holder.Reference::value)
                    .orElse(Blocks.AIR);
            if (block != Blocks.AIR) {
                VeinminerState.getInstance().addToWhitelist(block);
                veinminerBlockInput.setValue("");
                populateWidgets();
            }
        }
    }

    /**
     * Copies the file into syvilix/plugins and reloads external plugins on a separate thread, so
     * file I/O does not stall the game. ".jar" is appended to the name if missing, and a file of
     * the same name is replaced. The rebuild is passed back through execute on success or failure,
     * so widgets are only touched on the client thread.
     */
    private void importPluginFromFile(Path sourcePath) {
        new Thread(() -> {
            try {
                Path pluginsFolder = Minecraft.getInstance().gameDirectory.toPath().resolve("syvilix").resolve("plugins");
                if (!Files.exists(pluginsFolder)) {
                    Files.createDirectories(pluginsFolder);
                }

                String fileName = sourcePath.getFileName().toString();
                if (!fileName.toLowerCase().endsWith(".jar")) {
                    fileName = fileName + ".jar";
                }

                Path dest = pluginsFolder.resolve(fileName);
                Files.copy(sourcePath, dest, StandardCopyOption.REPLACE_EXISTING);

                // Load the new plugin
                PluginManager.getInstance().loadExternalPlugins(pluginsFolder, null);
                Minecraft.getInstance().execute(() -> populateWidgets());
            } catch (Exception e) {
                SyviLix.LOGGER.error("Failed to import plugin {}: {}", sourcePath.getFileName(), e.toString());
                Minecraft.getInstance().execute(() -> populateWidgets());
            }
        }).start();
    }

    /**
     * On the Plugins tab only the first dropped name ending in .jar, in any letter case, is
     * imported, and other files in that drop are ignored. Empty drops and drops on other tabs go
     * to the default handling.
     */
    @Override
    public void onFilesDrop(List<Path> paths) {
        if (paths == null || paths.isEmpty()) {
            super.onFilesDrop(paths);
            return;
        }
        // Only accept JAR files on the Plugins tab
        if (selectedTab == 1) {
            for (Path path : paths) {
                String name = path.getFileName().toString();
                if (name.toLowerCase().endsWith(".jar")) {
                    importPluginFromFile(path);
                    break;
                }
            }
        } else {
            super.onFilesDrop(paths);
        }
    }

    /**
     * Stops the log watcher, writes every buffered edit into the three state objects, and
     * reapplies Xray effects before saving the config. The save comes after all setters so the
     * file holds the new values.
     */
    @Override
    public void onClose() {
        stopLogWatcher();
        // Save Xray state and apply
        XrayState state = XrayState.getInstance();
        state.setRenderDistance(renderDistance);
        state.setRenderWhileMoving(renderWhileMoving);
        state.setNightVision(nightVision);

        // Save Veinminer state
        VeinminerState vState = VeinminerState.getInstance();
        vState.setEnabled(veinminerEnabled);
        vState.setMaxBlocks(veinminerMaxBlocks);
        vState.setSilkTouchMode(veinminerSilkTouchMode);
        vState.setDurabilityCost(veinminerDurabilityCost);

        // Save Hitboxes state
        HitboxesState hState = HitboxesState.getInstance();
        hState.setEnabled(hitboxesEnabled);
        hState.setSeeThroughWalls(hitboxesSeeThroughWalls);
        hState.setMaxDistance(hitboxesMaxDistance);
        for (int i = 0; i < 4; i++) {
            hState.setShown(i, hitboxesShown[i]);
            hState.setColor(i, hitboxesColors[i]);
        }

        Minecraft mc = Minecraft.getInstance();
        // Night vision and the section rebuild apply only while Xray is active and a player
        // exists. The effect uses a duration of -1, which the game treats as infinite, amplifier
        // 0, not ambient, and hidden particles and icon.
        if (state.isActive() && mc.player != null) {
            if (state.isNightVision()) {
                mc.player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, -1, 0, false, false, false));
            } else {
                mc.player.removeEffect(MobEffects.NIGHT_VISION);
            }
            // Called after the settings above are written, so the rebuild sees the new values.
            XrayToggleHandler.rebuildAllSections(mc);
        }
        super.onClose();
        ConfigManager.save();
    }

    /**
     * A click on a whitelist slot removes that block on the Xray or Veinminer tab. Any other
     * click, including one in a gap or past the last slot, goes to the normal widget handling.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();

        if (selectedTab == 0 && whitelistCache != null && !whitelistCache.isEmpty()) {
            int startX = contentX();
            int gridTop = whitelistGridY;
            if (mx >= startX && my >= gridTop) {
                // Column and row come from the 20 pixel pitch, and the exact bounds check below
                // rejects the 2 pixel gap. For mx = startX + 39: col is 1, slotX is startX + 20,
                // and 39 is past the 18 wide slot, so nothing is removed.
                int col = (int) ((mx - startX) / (SLOT_SIZE + SLOT_GAP));
                int row = (int) ((my - gridTop) / (SLOT_SIZE + SLOT_GAP));
                // Without this check, a column beyond the grid width would map onto an index in
                // the next row.
                if (col < 0 || col >= whitelistCols) return super.mouseClicked(event, doubleClick);
                int index = row * whitelistCols + col;
                if (index >= 0 && index < whitelistCache.size()) {
                    int slotX = startX + col * (SLOT_SIZE + SLOT_GAP);
                    int slotY = gridTop + row * (SLOT_SIZE + SLOT_GAP);
                    if (mx >= slotX && mx < slotX + SLOT_SIZE && my >= slotY && my < slotY + SLOT_SIZE) {
                        // Removes from the live state using the cached entry, then rebuilds so the
                        // copy and layout are refreshed.
                        XrayState.getInstance().removeFromWhitelist(whitelistCache.get(index));
                        populateWidgets();
                        return true;
                    }
                }
            }
        }

        if (selectedTab == getPluginTab("Veinminer") && veinminerWhitelistCache != null && !veinminerWhitelistCache.isEmpty()) {
            int startX = contentX();
            int gridTop = veinminerWhitelistGridY;
            if (mx >= startX && my >= gridTop) {
                int col = (int) ((mx - startX) / (SLOT_SIZE + SLOT_GAP));
                int row = (int) ((my - gridTop) / (SLOT_SIZE + SLOT_GAP));
                if (col < 0 || col >= veinminerWhitelistCols) return super.mouseClicked(event, doubleClick);
                int index = row * veinminerWhitelistCols + col;
                if (index >= 0 && index < veinminerWhitelistCache.size()) {
                    int slotX = startX + col * (SLOT_SIZE + SLOT_GAP);
                    int slotY = gridTop + row * (SLOT_SIZE + SLOT_GAP);
                    if (mx >= slotX && mx < slotX + SLOT_SIZE && my >= slotY && my < slotY + SLOT_SIZE) {
                        VeinminerState.getInstance().removeFromWhitelist(veinminerWhitelistCache.get(index));
                        populateWidgets();
                        return true;
                    }
                }
            }
        }

        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Draws the section header and separator, then lays the cached blocks out left to right in
     * rows of cols, the same order mouseClicked uses to turn a click into an index. Each slot gets
     * a 1 pixel border, a lighter fill and a tooltip when hovered, and the block's item icon inset
     * by one pixel.
     */
    private void drawWhitelist(GuiGraphicsExtractor gge, List<Block> cache, int startY, int gridY, int cols, int mouseX, int mouseY) {
        int cx = contentX();
        int cw = contentWidth();
        gge.text(font, "Whitelist", cx, startY - 2, COLUMN_HEADER);
        gge.fill(cx, startY + 10, cx + cw, startY + 11, SEPARATOR);

        // The header and separator still draw when there is no cache.
        if (cache == null) return;
        for (int i = 0; i < cache.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            int x = cx + col * (SLOT_SIZE + SLOT_GAP);
            int y = gridY + row * (SLOT_SIZE + SLOT_GAP);

            boolean hovered = mouseX >= x && mouseX < x + SLOT_SIZE
                    && mouseY >= y && mouseY < y + SLOT_SIZE;

            gge.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BG);
            gge.fill(x, y, x + SLOT_SIZE, y + 1, SLOT_BORDER);
            gge.fill(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BORDER);
            gge.fill(x, y, x + 1, y + SLOT_SIZE, SLOT_BORDER);
            gge.fill(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BORDER);

            if (hovered) {
                gge.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_HOVER);
            }

            gge.item(new ItemStack(cache.get(i)), x + 1, y + 1);

            if (hovered) {
                gge.setTooltipForNextFrame(font, cache.get(i).getName(), mouseX, mouseY);
            }
        }
    }

    /**
     * Draws a bordered card for a PluginData, with name, description and creator on three rows 12
     * pixels apart. When PluginIconRenderer has an icon, it is centered vertically at the left and
     * pushes the text right by its size plus 8.
     */
    private void drawCard(GuiGraphicsExtractor gge, int x0, int y0, int x1, int y1, PluginData plugin) {
        int ch = y1 - y0;
        // Same clamp as iconSize, taken from this card's own height.
        int isz = Math.max(16, Math.min(32, ch - 16));
        gge.fill(x0, y0, x1, y1, CARD_BG);
        gge.fill(x0, y0, x1, y0 + 1, CARD_BORDER);
        gge.fill(x0, y1 - 1, x1, y1, CARD_BORDER);
        gge.fill(x0, y0, x0 + 1, y1, CARD_BORDER);
        gge.fill(x1 - 1, y0, x1, y1, CARD_BORDER);
        int textX = x0 + 8;
        if (PluginIconRenderer.hasIcon(plugin.getName())) {
            PluginIconRenderer.render(gge, plugin.getName(),
                    x0 + 8, y0 + (ch - isz) / 2, isz);
            textX = x0 + 8 + isz + 8;
        }
        gge.text(font, plugin.getName(), textX, y0 + 6, TEXT_WHITE);
        gge.text(font, plugin.getDescription(), textX, y0 + 6 + 12, TEXT_GRAY);
        gge.text(font, "Made by " + plugin.getCreator(), textX, y0 + 6 + 24, TEXT_GRAY);
    }

    /**
     * Card for external plugins. The description and author rows are skipped when null or empty,
     * and the author row moves up into the description's place when there is no description.
     */
    private void drawCard(GuiGraphicsExtractor gge, int x0, int y0, int x1, int y1,
                          String name, String description, String creator) {
        gge.fill(x0, y0, x1, y1, CARD_BG);
        gge.fill(x0, y0, x1, y0 + 1, CARD_BORDER);
        gge.fill(x0, y1 - 1, x1, y1, CARD_BORDER);
        gge.fill(x0, y0, x0 + 1, y1, CARD_BORDER);
        gge.fill(x1 - 1, y0, x1, y1, CARD_BORDER);
        int textX = x0 + 8;
        gge.text(font, name, textX, y0 + 6, TEXT_WHITE);
        int ty = y0 + 6 + 12;
        if (description != null && !description.isEmpty()) {
            gge.text(font, description, textX, ty, TEXT_GRAY);
            ty += 12;
        }
        if (creator != null && !creator.isEmpty()) {
            gge.text(font, "Made by " + creator, textX, ty, TEXT_GRAY);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gge, int mouseX, int mouseY, float delta) {
        int cx = contentX();
        int cw = contentWidth();
        int ch = cardHeight();

        gge.centeredText(font, title.getString(), width / 2, 8, TEXT_WHITE);

        if (selectedTab == 0) {
            gge.text(font, "Xray Settings", cx, NAV_Y - 8, TEXT_WHITE);
            drawWhitelist(gge, whitelistCache, whitelistStartY, whitelistGridY, whitelistCols, mouseX, mouseY);
        } else if (selectedTab == 1) {
            // Plugins tab
            int instW = pluginsInstalledRight() - cx;
            gge.text(font, "Plugins", cx, NAV_Y - 8, TEXT_WHITE);
            gge.text(font, "Installed", cx, NAV_Y + 6, COLUMN_HEADER);
            gge.text(font, "| Drag & Drop JAR to Import", cx + 50, NAV_Y + 6, TEXT_GRAY);
            gge.fill(cx, NAV_Y + 16, cx + instW, NAV_Y + 17, SEPARATOR);
            gge.text(font, "Download", pluginsDownloadX(), NAV_Y + 6, COLUMN_HEADER);
            gge.fill(pluginsDownloadX(), NAV_Y + 16, pluginContentRight(), NAV_Y + 17, SEPARATOR);
            // Download list (right)
            int i = 0;
            // Every plugin gets a card in the Download column, in list order, whether installed or
            // not.
            for (PluginData p : PluginState.getInstance().getPlugins()) {
                int cardY = NAV_Y + 21 + i * (ch + CARD_SPACING);
                drawCard(gge, pluginsDownloadX(), cardY, pluginContentRight(), cardY + ch, p);
                i++;
            }
            // Installed list (left)
            int instY = NAV_Y + 21;
            // Stays false only when no PluginState plugin is installed and no external plugin is
            // loaded; the empty hint is then shown instead of cards.
            boolean hasInstalled = false;
            // Built-in installed plugins
            for (PluginData p : PluginState.getInstance().getPlugins()) {
                if (p.isInstalled()) {
                    hasInstalled = true;
                    drawCard(gge, cx, instY, cx + instW, instY + ch, p);
                    instY += ch + CARD_SPACING;
                }
            }
            // External (file-based) plugins
            for (ExternalPlugin ext : PluginManager.getInstance().getExternalPlugins()) {
                hasInstalled = true;
                PluginDescriptor desc = ext.getDescriptor();
                drawCard(gge, cx, instY, cx + instW, instY + ch,
                        desc.getName(), desc.getDescription(), desc.getAuthor());
                instY += ch + CARD_SPACING;
            }
            if (!hasInstalled) {
                gge.text(font, "No plugins installed.", cx + 8, NAV_Y + 26, TEXT_GRAY);
                gge.text(font, "Drag & Drop JAR to import", cx + 8, NAV_Y + 40, TEXT_GRAY);
            }
        } else if (selectedTab == getPluginTab("Veinminer")) {
            gge.text(font, "Veinminer Settings", cx, NAV_Y - 8, TEXT_WHITE);
            drawWhitelist(gge, veinminerWhitelistCache, veinminerWhitelistStartY, veinminerWhitelistGridY, veinminerWhitelistCols, mouseX, mouseY);
        } else if (selectedTab == getPluginTab("Hitboxes")) {
            gge.text(font, "Hitboxes Settings", cx, NAV_Y - 8, TEXT_WHITE);
        } else {
            // Sidebar plugin tab content
            for (Map.Entry<String, Plugin> entry : PluginManager.getInstance().getSidebarTabs().entrySet()) {
                if (selectedTab == getPluginTab(entry.getKey())) {
                    gge.text(font, entry.getKey(), cx, NAV_Y - 8, TEXT_WHITE);
                    String[] lines = entry.getValue().getSidebarTabContent();
                    if (lines != null) {
                        int ty = NAV_Y + 20;
                        for (String line : lines) {
                            ty += 12;
                            gge.text(font, line, cx, ty, TEXT_GRAY);
                        }
                    }
                    break;
                }
            }
        }

        // Bug Report tab
        if (selectedTab == BUG_REPORT_TAB) {
            // Bug Report page: three instruction lines, then a black log box from y 80 down to 20
            // pixels above the screen bottom, with a 14 pixel label strip at its top.
            int wy = NAV_Y + 6;
            gge.text(font, "Bug Report", cx, wy - 14, TEXT_WHITE);
            wy += 6;
            gge.text(font, "Step 1: Join our Discord server.", cx, wy, TEXT_WHITE);
            wy += 12;
            gge.text(font, "Step 2: Describe the error / attach your log / send a screenshot.", cx, wy, TEXT_WHITE);
            wy += 12;
            gge.text(font, "Step 3: Wait for the fix. Usually within 1-7 days.", cx, wy, TEXT_WHITE);
            wy += 20;
            int logStartY = getLogStartY();
            int logHeight = height - logStartY - 20;
            int lineHeight = 12;
            gge.fill(cx, logStartY, cx + cw, logStartY + logHeight, 0xFF000000);
            gge.fill(cx, logStartY, cx + cw, logStartY + 1, 0xFF444444);
            gge.fill(cx, logStartY + logHeight - 1, cx + cw, logStartY + logHeight, 0xFF444444);
            gge.text(font, "Live Minecraft Log", cx + 2, logStartY + 2, TEXT_GRAY);
            int maxScroll = Math.max(0, logLines.size() * lineHeight - (logHeight - 14));
            // Clamping here also turns the watcher's Integer.MAX_VALUE into the bottom position.
            logScrollY = Math.max(0, Math.min(logScrollY, maxScroll));
            int startLine = Math.max(0, logScrollY / lineHeight);
            int visibleLines = (logHeight - 14) / lineHeight;
            int lineIdx = 0;
            // The watcher thread appends concurrently, so iterate under the list's lock
            synchronized (logLines) {
                for (String line : logLines) {
                    // Lines above startLine are skipped by counting, because the list is walked
                    // with an iterator under the lock rather than indexed.
                    if (lineIdx < startLine) { lineIdx++; continue; }
                    if (lineIdx >= startLine + visibleLines) break;
                    int y = logStartY + 14 + (lineIdx - startLine) * lineHeight;
                    renderLogLine(gge, line, cx + 2, y, cw - 4);
                    lineIdx++;
                }
            }
            // The status text set by copyLogToClipboard appears under the box in its chosen color.
            if (!bugReportStatus.isEmpty()) {
                gge.text(font, bugReportStatus, cx, logStartY + logHeight + 4, bugReportStatusColor);
            }
        }

        super.extractRenderState(gge, mouseX, mouseY, delta);
    }

    /**
     * Starts one daemon thread that polls logs/latest.log every 500 ms and appends new complete
     * lines to logLines. The running flag makes repeated calls no-ops, and the daemon flag keeps
     * the thread from holding the JVM open.
     */
    private void startLogWatcher() {
        if (logWatcherRunning) return;
        logWatcherRunning = true;
        logFile = Minecraft.getInstance().gameDirectory.toPath().resolve("logs").resolve("latest.log");
        logWatcherThread = new Thread(() -> {
            try {
                while (logWatcherRunning) {
                    if (Files.exists(logFile)) {
                        long size = Files.size(logFile);
                        // Reads only when the file has grown past the saved offset; otherwise the
                        // loop just sleeps.
                        if (size > logFilePosition) {
                            // Reads from the saved offset to the end. Bytes collect until '\n' and
                            // each line is decoded as UTF-8, so multi-byte characters are not
                            // split; '\r' is dropped so CRLF lines end clean. A last line not yet
                            // ended by '\n' is left to be read whole on the next poll.
                            try (RandomAccessFile raf = new RandomAccessFile(logFile.toFile(), "r")) {
                                raf.seek(logFilePosition);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                int b;
                                while ((b = raf.read()) != -1) {
                                    if (b == '\n') {
                                        String line = baos.toString(StandardCharsets.UTF_8);
                                        logLines.add(line);
                                        // Drops the oldest line once the list passes 1000 entries.
                                        if (logLines.size() > 1000) logLines.remove(0);
                                        logScrollY = Integer.MAX_VALUE;
                                        baos.reset();
                                        logFilePosition = raf.getFilePointer();
                                    } else if (b != '\r') {
                                        baos.write(b);
                                    }
                                }
                            }
                        }
                    }
                    // Poll interval. After the running flag is cleared, the loop ends at its next
                    // check, which comes after this sleep and any read in progress.
                    Thread.sleep(500);
                }
            } catch (Exception e) {
                // silent
            }
        }, "SyviLix-LogWatcher");
        logWatcherThread.setDaemon(true);
        logWatcherThread.start();
    }

    /**
     * Clears the flag and waits up to one second for the thread to end; a thread still running
     * after that is left to finish on its own as a daemon.
     */
    private void stopLogWatcher() {
        logWatcherRunning = false;
        if (logWatcherThread != null) {
            try { logWatcherThread.join(1000); } catch (InterruptedException ignored) {}
        }
    }

    /**
     * Joins the buffered lines with newlines, puts them on the system clipboard through AWT, and
     * reports the outcome in green or red on the Bug Report page.
     */
    private void copyLogToClipboard() {
        try {
            String text = String.join("\n", logLines);
            StringSelection selection = new StringSelection(text);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
            bugReportStatus = "Log copied to clipboard.";
            bugReportStatusColor = 0xFF55FF55;
        } catch (Exception e) {
            bugReportStatus = "Failed to copy log.";
            bugReportStatusColor = 0xFFFF5555;
        }
    }

    /**
     * Fixed top of the log box; drawing and scrolling both use it, so their scroll limits agree.
     */
    private int getLogStartY() {
        return 80;
    }

    /**
     * Colors a log line by level when it has the shape [a] [b] LEVEL: message. For "[t] [main]
     * WARN: low" the brackets sit at 0, 2, 4 and 9 and the colon at 15, the level is WARN, "[t]
     * [main] WARN: " is drawn gray and "low" orange. Lines without that shape are drawn whole in
     * white.
     */
    private void renderLogLine(GuiGraphicsExtractor gge, String line, int x, int y, int maxWidth) {
        // Parse just the log level (DEBUG / INFO / WARN / ERROR) from the line
        int levelColor = TEXT_WHITE;
        int prefixEnd = 0;

        try {
            int firstBracket = line.indexOf('[');
            int secondBracket = line.indexOf(']', firstBracket + 1);
            // Each search starts past the previous match, two past a closing bracket to skip the
            // expected space; the chained checks below reject any -1 and any out-of-order match.
            int thirdBracket = line.indexOf('[', secondBracket + 2);
            int fourthBracket = line.indexOf(']', thirdBracket + 1);
            int colon = line.indexOf(':', fourthBracket + 2);

            if (firstBracket >= 0 && secondBracket > firstBracket
                    && thirdBracket > secondBracket && fourthBracket > thirdBracket
                    && colon > fourthBracket) {
                String level = line.substring(fourthBracket + 2, colon).trim().toUpperCase();
                switch (level) {
                    case "ERROR": levelColor = 0xFFFF5555; break; // light red
                    case "WARN":  levelColor = 0xFFFFAA00; break; // orange
                    case "DEBUG": levelColor = 0xFF888888; break; // gray
                    case "INFO":  levelColor = TEXT_WHITE; break;
                    default:      levelColor = TEXT_WHITE; break;
                }
                // Skips ": " so the message starts at its first character; a colon that ends the
                // line leaves an empty message.
                prefixEnd = Math.min(colon + 2, line.length());
            }
        } catch (Exception ignored) {
            // Parsing failed — render whole line as white
        }

        if (prefixEnd > 0) {
            // Draw the prefix before the message in gray
            String prefix = line.substring(0, prefixEnd);
            String message = line.substring(prefixEnd);
            gge.text(font, prefix, x, y, 0xFF888888);

            // Draw message portion with level-based color, truncated if needed
            int msgX = x + font.width(prefix);
            // Room left for the message after the prefix; when it is zero or less the message is
            // drawn untruncated.
            int msgMaxWidth = maxWidth - (msgX - x);
            if (msgMaxWidth > 0 && font.width(message) > msgMaxWidth) {
                // Truncate message to fit remaining width
                String truncated = message;
                // Drops one character at a time until the text plus an ellipsis fits; if nothing
                // fits, only the ellipsis remains.
                while (truncated.length() > 0 && font.width(truncated + "...") > msgMaxWidth) {
                    truncated = truncated.substring(0, truncated.length() - 1);
                }
                if (truncated.length() < message.length()) truncated += "...";
                gge.text(font, truncated, msgX, y, levelColor);
            } else {
                gge.text(font, message, msgX, y, levelColor);
            }
        } else {
            gge.text(font, line, x, y, TEXT_WHITE);
        }
    }

    /**
     * On the Bug Report page the wheel moves the log 10 pixels per unit of deltaY, and a positive
     * value lowers the offset toward the top; the limits are the same as in drawing. Scrolling on
     * other tabs goes to the default handling.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (selectedTab == BUG_REPORT_TAB) {
            logScrollY = (int) (logScrollY - deltaY * 10);
            // Clamp to the scrollable range
            int lineHeight = 12;
            int logStartY = getLogStartY();
            int logHeight = height - logStartY - 20;
            int maxScroll = Math.max(0, logLines.size() * lineHeight - (logHeight - 14));
            logScrollY = Math.max(0, Math.min(logScrollY, maxScroll));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }
}
