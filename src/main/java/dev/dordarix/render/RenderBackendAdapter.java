/*
 * Names a render backend and reports two capability flags, both false unless overridden.
 */
package dev.dordarix.render;

public interface RenderBackendAdapter {
    String backendName();

    default boolean prefersLowDrawCalls() {
        return false;
    }

    default boolean supportsAdvancedLodExtraction() {
        return false;
    }

}
