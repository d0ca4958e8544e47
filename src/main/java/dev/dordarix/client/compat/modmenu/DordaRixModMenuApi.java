/*
 * Hands Mod Menu a factory that opens a new config screen over the live config, with the calling
 * screen as its parent.
 */
package dev.dordarix.client.compat.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.dordarix.DordaRixMod;
import dev.dordarix.client.config.DordaRixConfigScreen;

public final class DordaRixModMenuApi implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new DordaRixConfigScreen(parent, DordaRixMod.config());
    }
}
