/*
 * A provider whose one extra operation loads and returns a configuration value.
 */
package app.core

interface ConfigSource : Provider {
    fun loadConfig(): ConfigValue
}
