/*
 * Provides an options screen that edits a draft copy of the live config. Each widget writes
 * straight into the draft. Save clamps the draft, passes it to DordaRixMod.applyConfig, tells the
 * client render tuner, and returns to the parent screen. Reset reopens the screen over a defaults
 * draft but keeps the original source config, and Cancel drops the draft, so the live config
 * changes only through Save.
 */
package dev.dordarix.client.config;

import dev.dordarix.DordaRixMod;
import dev.dordarix.client.DordaRixClient;
import dev.dordarix.config.PerformanceMode;
import dev.dordarix.config.DordaRixConfig;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class DordaRixConfigScreen extends OptionsSubScreen {
    /**
     * The label takes the left column of each row and the control the right.
     */
    private static final int LABEL_WIDTH = 220;
    private static final int CONTROL_WIDTH = 150;

    /**
     * The live config is never written here; it is kept only so that Reset can carry it into the
     * rebuilt screen.
     */
    private final DordaRixConfig sourceConfig;
    /**
     * Every widget callback writes into this draft, and nothing else reads it until Save.
     */
    private final DordaRixConfig draftConfig;

    public DordaRixConfigScreen(Screen lastScreen, DordaRixConfig sourceConfig) {
        // Copying the config first keeps edits away from the live config until Save.
        this(lastScreen, sourceConfig, sourceConfig.copy());
    }

    /**
     * This private constructor lets Reset supply a defaults draft while keeping the same parent
     * screen and source config.
     */
    private DordaRixConfigScreen(Screen lastScreen, DordaRixConfig sourceConfig, DordaRixConfig draftConfig) {
        super(lastScreen, Minecraft.getInstance().options, Component.translatable("dordarix.config.title"));
        this.sourceConfig = sourceConfig;
        this.draftConfig = draftConfig;
    }

    /**
     * Each row pairs a label with a control bound to a draft setter. Controls read their starting
     * values from the draft when they are built, which is why Reset rebuilds the whole screen
     * instead of changing widget values.
     */
    @Override
    protected void addOptions() {
        list.addHeader(Component.translatable("dordarix.config.section.engine"));
        list.addSmall(
            label("dordarix.config.adaptive_engine"),
            booleanToggle(draftConfig.adaptiveEngineEnabled(), draftConfig::setAdaptiveEngineEnabled, "dordarix.config.adaptive_engine.tooltip")
        );
        list.addSmall(
            label("dordarix.config.performance_mode"),
            performanceModeToggle()
        );
        // The box bounds come from the config's own range constants, so the screen and the config
        // clamp agree.
        list.addSmall(
            label("dordarix.config.target_fps"),
            integerBox(draftConfig.targetFps(), DordaRixConfig.MIN_TARGET_FPS, DordaRixConfig.MAX_TARGET_FPS, draftConfig::setTargetFps, "dordarix.config.target_fps.tooltip")
        );
        list.addSmall(
            label("dordarix.config.runtime_logging"),
            booleanToggle(draftConfig.runtimeLoggingEnabled(), draftConfig::setRuntimeLoggingEnabled, "dordarix.config.runtime_logging.tooltip")
        );

        list.addHeader(Component.translatable("dordarix.config.section.automation"));
        list.addSmall(
            label("dordarix.config.idle_mode"),
            booleanToggle(draftConfig.idleModeEnabled(), draftConfig::setIdleModeEnabled, "dordarix.config.idle_mode.tooltip")
        );
        list.addSmall(
            label("dordarix.config.entity_throttle"),
            booleanToggle(draftConfig.entityThrottleEnabled(), draftConfig::setEntityThrottleEnabled, "dordarix.config.entity_throttle.tooltip")
        );
        list.addSmall(
            label("dordarix.config.chunk_simulation"),
            booleanToggle(draftConfig.chunkSimulationEnabled(), draftConfig::setChunkSimulationEnabled, "dordarix.config.chunk_simulation.tooltip")
        );
        list.addSmall(
            label("dordarix.config.shader_friendly"),
            booleanToggle(draftConfig.shaderFriendlyOptimizations(), draftConfig::setShaderFriendlyOptimizations, "dordarix.config.shader_friendly.tooltip")
        );

        list.addHeader(Component.translatable("dordarix.config.section.render"));
        list.addSmall(
            label("dordarix.config.auto_view_distance"),
            booleanToggle(draftConfig.automaticViewDistanceEnabled(), draftConfig::setAutomaticViewDistanceEnabled, "dordarix.config.auto_view_distance.tooltip")
        );
        list.addSmall(
            label("dordarix.config.minimum_view_distance"),
            integerBox(draftConfig.minimumViewDistance(), DordaRixConfig.MIN_VIEW_DISTANCE, DordaRixConfig.MAX_VIEW_DISTANCE, draftConfig::setMinimumViewDistance, "dordarix.config.minimum_view_distance.tooltip")
        );
        list.addSmall(
            label("dordarix.config.auto_simulation_distance"),
            booleanToggle(draftConfig.automaticSimulationDistanceEnabled(), draftConfig::setAutomaticSimulationDistanceEnabled, "dordarix.config.auto_simulation_distance.tooltip")
        );
        list.addSmall(
            label("dordarix.config.minimum_simulation_distance"),
            integerBox(draftConfig.minimumSimulationDistance(), DordaRixConfig.MIN_SIMULATION_DISTANCE, DordaRixConfig.MAX_SIMULATION_DISTANCE, draftConfig::setMinimumSimulationDistance, "dordarix.config.minimum_simulation_distance.tooltip")
        );

        list.addHeader(Component.translatable("dordarix.config.section.fps"));
        list.addSmall(
            label("dordarix.config.manage_fps_limit"),
            booleanToggle(draftConfig.manageFpsLimit(), draftConfig::setManageFpsLimit, "dordarix.config.manage_fps_limit.tooltip")
        );
        list.addSmall(
            label("dordarix.config.idle_fps_cap"),
            integerBox(draftConfig.idleFpsCap(), DordaRixConfig.MIN_IDLE_FPS_CAP, DordaRixConfig.MAX_IDLE_FPS_CAP, draftConfig::setIdleFpsCap, "dordarix.config.idle_fps_cap.tooltip")
        );
    }

    @Override
    protected void addFooter() {
        // The footer is a horizontal row of three buttons, each 120 wide and spaced 8 apart.
        LinearLayout footer = layout.addToFooter(LinearLayout.horizontal().spacing(8));
        footer.addChild(Button.builder(Component.translatable("dordarix.config.save"), button -> saveAndClose()).width(120).build());
        footer.addChild(Button.builder(Component.translatable("dordarix.config.reset"), button -> resetDraft()).width(120).build());
        footer.addChild(Button.builder(CommonComponents.GUI_CANCEL, button -> onClose()).width(120).build());
    }

    @Override
    public void onClose() {
        // Cancel, and the last step of Save, both come here. Closing only restores the parent
        // screen, so an unsaved draft is simply dropped.
        this.minecraft.setScreen(this.lastScreen);
    }

    private void saveAndClose() {
        // The whole draft is clamped again before it leaves the screen, so values that never
        // passed through an integer box, such as those from a defaults draft, also go through the
        // config's range rules.
        this.draftConfig.clamp();
        DordaRixMod.applyConfig(this.draftConfig);
        // This runs after applyConfig, so the tuner sees the values just applied.
        DordaRixClient.onConfigSaved();
        onClose();
    }

    private void resetDraft() {
        // Nothing is saved here. Cancelling from the rebuilt screen still leaves the live config
        // as it was, and the original parent is passed on so that closing goes back there.
        this.minecraft.setScreen(new DordaRixConfigScreen(this.lastScreen, this.sourceConfig, DordaRixConfig.defaults()));
    }

    private StringWidget label(String key) {
        return new StringWidget(LABEL_WIDTH, 20, Component.translatable(key), this.font);
    }

    /**
     * displayOnlyValue shows only on or off, because the row's label is a separate widget. Each
     * click passes the new value to the draft setter.
     */
    private CycleButton<Boolean> booleanToggle(boolean initialValue, Consumer<Boolean> consumer, String tooltipKey) {
        CycleButton<Boolean> button = CycleButton.onOffBuilder(initialValue)
            .displayOnlyValue()
            .withTooltip(value -> Tooltip.create(Component.translatable(tooltipKey)))
            .create(0, 0, CONTROL_WIDTH, 20, CommonComponents.EMPTY, (cycleButton, value) -> consumer.accept(value));
        button.setTooltip(Tooltip.create(Component.translatable(tooltipKey)));
        return button;
    }

    private CycleButton<PerformanceMode> performanceModeToggle() {
        // The button cycles through all PerformanceMode values in declaration order, labelled by
        // performanceModeText, and writes each choice into the draft.
        CycleButton<PerformanceMode> button = CycleButton.builder(this::performanceModeText, draftConfig.performanceMode())
            .displayOnlyValue()
            .withValues(PerformanceMode.values())
            .withTooltip(value -> Tooltip.create(Component.translatable("dordarix.config.performance_mode.tooltip")))
            .create(0, 0, CONTROL_WIDTH, 20, CommonComponents.EMPTY, (cycleButton, value) -> draftConfig.setPerformanceMode(value));
        button.setTooltip(Tooltip.create(Component.translatable("dordarix.config.performance_mode.tooltip")));
        return button;
    }

    /**
     * When the box is empty, the hint shows the allowed range, such as "4-32".
     */
    private EditBox integerBox(int initialValue, int min, int max, IntConsumer setter, String tooltipKey) {
        EditBox editBox = new EditBox(this.font, 0, 0, CONTROL_WIDTH, 20, CommonComponents.EMPTY);
        editBox.setValue(Integer.toString(initialValue));
        editBox.setHint(Component.literal(min + "-" + max));
        editBox.setTooltip(Tooltip.create(Component.translatable(tooltipKey)));
        editBox.setResponder(value -> {
            // Blank text only turns red; the draft keeps the last value that was accepted.
            if (value == null || value.isBlank()) {
                editBox.setTextColor(0xFFFF5555);
                return;
            }
            try {
                int parsed = Integer.parseInt(value);
                // A number out of range is clamped and stored. Only one above the maximum is
                // written back to the box: typing 300 into the 30-260 target box gives 260. One
                // below the minimum stays, as it may be the first digits of a valid number.
                // Setting the value again re-runs this responder with an in-range number, so it
                // stops there.
                int clamped = Math.max(min, Math.min(max, parsed));
                setter.accept(clamped);
                // A parsed number, even one that was clamped, returns the text to normal grey.
                editBox.setTextColor(0xFFE0E0E0);
                if (parsed > max) {
                    editBox.setValue(Integer.toString(clamped));
                }
            } catch (NumberFormatException exception) {
                // Text that is not a whole number, such as "12a" or one too large for an int,
                // turns red and leaves the draft unchanged. A negative number like "-5" does parse
                // and is stored as the minimum.
                editBox.setTextColor(0xFFFF5555);
            }
        });
        return editBox;
    }

    /**
     * The switch expression has no default, so adding a PerformanceMode constant needs a new case
     * here before the code compiles.
     */
    private Component performanceModeText(PerformanceMode performanceMode) {
        return switch (performanceMode) {
            case BALANCED -> Component.translatable("dordarix.config.performance_mode.balanced");
            case PERFORMANCE -> Component.translatable("dordarix.config.performance_mode.performance");
        };
    }
}
