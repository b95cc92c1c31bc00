/*
 * Maps each ComponentLookup.Source constant's ordinal to a fixed case number: FROM_DEPENDENCIES 1,
 * FROM_CLASS_LOADER 2, FALLBACK 3.
 */
package app.core;

public final class ModeSwitchMap {
    /**
     * Sized by the enum's constant count; any constant not set below keeps the value 0.
     */
    public static final int[] $SwitchMap$app$core$ComponentLookup$Source =
            new int[ComponentLookup.Source.values().length];

    static {
        $SwitchMap$app$core$ComponentLookup$Source[ComponentLookup.Source.FROM_DEPENDENCIES.ordinal()] = 1;
        $SwitchMap$app$core$ComponentLookup$Source[ComponentLookup.Source.FROM_CLASS_LOADER.ordinal()] = 2;
        $SwitchMap$app$core$ComponentLookup$Source[ComponentLookup.Source.FALLBACK.ordinal()] = 3;
    }
}
