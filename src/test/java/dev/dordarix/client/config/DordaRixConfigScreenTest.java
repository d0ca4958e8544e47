/*
 * Opens the config screen through the Mod Menu factory over an empty parent screen and presses its
 * widgets, which are found by their label text. Edits change only a draft. Cancel returns to the
 * parent and leaves the config and its file as they were. Save stores the draft in the config,
 * writes the file and reapplies the game options. Reset puts defaults into the draft only. The
 * single test starts the loader, client and both entrypoints itself.
 */
package dev.dordarix.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dordarix.DordaRixMod;
import dev.dordarix.client.DordaRixClient;
import dev.dordarix.client.compat.modmenu.DordaRixModMenuApi;
import dev.dordarix.config.DordaRixConfig;
import dev.dordarix.config.PerformanceMode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DordaRixConfigScreenTest {
    @TempDir
    static Path gameDir;

    private final Screen parent = new Screen(Component.literal("Mods")) {
    };
    private Minecraft client;

    /** Opens the config screen as Mod Menu does, over the parent screen. */
    private List<AbstractWidget> open() {
        client.setScreen(new DordaRixModMenuApi().getModConfigScreenFactory().create(parent));
        return ((OptionsSubScreen) client.screen).children();
    }

    /** The widget beside the given label, or the footer button with that text. */
    private static <T> T widget(List<AbstractWidget> widgets, String text, Class<T> type) {
        // Labels print as their text. For a control, the widget right after its label in the
        // children list is taken, so "Target FPS" finds its label and returns the EditBox that
        // follows it. A Button is matched directly. A missing text throws NoSuchElementException.
        AbstractWidget label = widgets.stream().filter(widget -> widget.toString().equals(text)).findFirst().orElseThrow();
        return type.cast(type == Button.class ? label : widgets.get(widgets.indexOf(label) + 1));
    }

    @Test
    void screenEditsADraftThatOnlySaveStores() throws IOException {
        // Loading first puts config/dordarix.json in the temporary folder. The single tick applies
        // the profile, which leaves clouds at FAST.
        FabricLoader.getInstance().load(gameDir);
        client = new Minecraft(gameDir);
        new DordaRixMod().onInitialize();
        new DordaRixClient().onInitializeClient();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(Vec3.ZERO);
        client.tick();
        assertEquals(CloudStatus.FAST, client.options.cloudStatus().get());
        DordaRixConfig config = DordaRixMod.config();
        Path file = gameDir.resolve("config/dordarix.json");
        // Snapshot of the stored file, to prove that Cancel writes nothing.
        String savedFile = Files.readString(file);

        List<AbstractWidget> widgets = open();
        String shown = client.screen.toString();
        assertTrue(shown.startsWith("== DordaRix Settings ==\n-- Adaptive Engine --\n  Adaptive engine: ON\n  Performance mode: Performance\n  Target FPS: 90\n"));
        assertTrue(shown.contains("-- Frame Rate --\n  Manage FPS limit: OFF\n  Idle FPS cap: 30\n[Save] [Reset] [Cancel]"));

        widget(widgets, "Idle mode", CycleButton.class).onPress();
        widget(widgets, "Performance mode", CycleButton.class).onPress();
        EditBox target = widget(widgets, "Target FPS", EditBox.class);
        // The field clamps typed numbers above 260 down to 260 but keeps "6" as typed, even though
        // the config's floor is 30. Text that is not a number, or empty text, turns red
        // (0xFFFF5555). The empty draft is then cancelled.
        target.setValue("300");
        assertEquals("260", target.getValue());
        target.setValue("6");
        assertEquals("6", target.getValue());
        target.setValue("abc");
        assertEquals(0xFFFF5555, target.getTextColor());
        target.setValue("");
        assertEquals(0xFFFF5555, target.getTextColor());
        assertTrue(client.screen.toString().contains("Idle mode: OFF\n"));
        assertTrue(client.screen.toString().contains("Performance mode: Balanced\n"));
        // Cancel discards the toggled idle mode, the stepped mode and the bad target text, so the
        // config still has idle on and a target of 90.
        widget(widgets, "Cancel", Button.class).onPress();
        assertSame(parent, client.screen);
        assertTrue(config.idleModeEnabled());
        assertEquals(90, config.targetFps());
        assertEquals(savedFile, Files.readString(file));

        // Reopening builds the draft from the stored config again. One press of the mode button
        // gives BALANCED, and 300 is kept as 260.
        widgets = open();
        widget(widgets, "Shader-friendly optimizations", CycleButton.class).onPress();
        widget(widgets, "Performance mode", CycleButton.class).onPress();
        widget(widgets, "Target FPS", EditBox.class).setValue("300");
        widget(widgets, "Save", Button.class).onPress();
        assertSame(parent, client.screen);
        assertFalse(config.shaderFriendlyOptimizations());
        assertEquals(PerformanceMode.BALANCED, config.performanceMode());
        assertEquals(260, config.targetFps());
        assertTrue(Files.readString(file).contains("\"targetFps\": 260"));
        // Save reapplies the options too, so with shader-friendly optimizations now off, clouds
        // return to the player's FANCY.
        assertEquals(CloudStatus.FANCY, client.options.cloudStatus().get());

        // Reset leaves the screen open with default values in the draft. The config keeps 260
        // until Save, and Cancel still keeps 260, so Reset alone never stores anything.
        widget(open(), "Reset", Button.class).onPress();
        assertTrue(client.screen.toString().contains("Target FPS: 90\n"));
        assertTrue(client.screen.toString().contains("Shader-friendly optimizations: ON\n"));
        assertEquals(260, config.targetFps());
        widget(((OptionsSubScreen) client.screen).children(), "Cancel", Button.class).onPress();
        assertSame(parent, client.screen);
        assertEquals(260, config.targetFps());
    }
}
