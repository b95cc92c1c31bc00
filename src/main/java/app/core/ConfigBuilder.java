package app.core;

/**
 * Builds a {@link FeatureSettings} instance.
 */
public class ConfigBuilder {
    private FeatureSettings settings;

    public FeatureSettings getSettings() {
        return this.settings;
    }

    /**
     * Creates a builder with default settings.
     */
    public ConfigBuilder() {
        this.settings = new FeatureSettings();
    }

    public ConfigBuilder enable() {
        this.settings.setEnabled(true);

        return this;
    }

    /**
     * Copies the given settings together with their features.
     */
    public ConfigBuilder(FeatureSettings genericSettings) {
        this.settings = new FeatureSettings(genericSettings);

        for (Class feature :
                genericSettings.getFeatures()) {

            this.settings.addFeature(feature);
        }
    }
}
