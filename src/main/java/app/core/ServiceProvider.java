/*
 * Builds one set of cache, network and file providers at construction and returns that same set
 * from every getProvider call.
 */
package app.core;

public class ServiceProvider extends BaseProvider {
    private final ProviderSet registry;

    public ServiceProvider() {
        this.registry = ProviderFactory.of(new CacheProvider(), new NetworkProvider(), new FileProvider());
    }

    @Override
    public ProviderSet getProvider() {
        return registry;
    }
}
