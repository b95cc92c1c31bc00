/*
 * A value type holding five final settings, built from a ResultOptionsBuilder through its only
 * constructor, which is package-private. That constructor copies primary, enabled and config from
 * the builder and sets secondaryFlag and extras to null. equals and hashCode both use all five
 * fields through the null-tolerant Objects helper. So two instances match exactly when each pair
 * of fields is equal or both are null.
 */
package app.core;

import com.google.android.gms.common.internal.Objects;

public final class ResultOptions {
    private final PrimarySetting primary;
    private final Boolean enabled;
    private final ConfigSetting config;
    private final ExtrasSetting extras;
    private final Boolean secondaryFlag;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResultOptions)) {
            return false;
        }
        ResultOptions other = (ResultOptions) obj;
        if (Objects.equal(this.primary, other.primary) && Objects.equal(this.secondaryFlag, other.secondaryFlag) && Objects.equal(this.enabled, other.enabled) && Objects.equal(this.extras, other.extras) && Objects.equal(this.config, other.config)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields that equals compares, so equal instances always share a hash
        // code.
        return Objects.hashCode(this.primary, this.secondaryFlag, this.enabled, this.extras, this.config);
    }

    ResultOptions(ResultOptionsBuilder builder, ResultOptionsMarker marker) {
        this.primary = ResultOptionsBuilder.primaryOf(builder);
        this.secondaryFlag = null;
        this.enabled = ResultOptionsBuilder.enabledOf(builder);
        this.extras = null;
        this.config = ResultOptionsBuilder.configOf(builder);
    }

    @FieldTag(tag = 1)
    public final PrimarySetting getPrimary() {
        return this.primary;
    }

    @FieldTag(tag = 5)
    public final ConfigSetting getConfig() {
        return this.config;
    }

    @FieldTag(tag = 3)
    public final Boolean getEnabled() {
        return this.enabled;
    }
}
