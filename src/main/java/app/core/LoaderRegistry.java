package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives access to the loaders registered for a model class.
 */
public class LoaderRegistry {
    private static class LoaderCache {
        private static class CachedLoaders<Model> {
            final List<Loader<Model, ?>> loaders;

            public CachedLoaders(List<Loader<Model, ?>> loaders) {
                this.loaders = loaders;
            }
        }

        private final Map<Class<?>, CachedLoaders<?>> cache = new HashMap<>();

        LoaderCache() { }

        // Guaranteed safe by implementation.
        @SuppressWarnings("unchecked")
        public <Model> List<Loader<Model, ?>> get(Class<Model> modelClass) {
            CachedLoaders<?> cachedLoaders = cache.get(modelClass);
            return cachedLoaders == null ? null : (List<Loader<Model, ?>>) (List<?>) cachedLoaders.loaders;
        }

        public <Model> void put(Class<Model> modelClass, List<Loader<Model, ?>> loaders) {
            CachedLoaders<?> previous = cache.put(modelClass, new CachedLoaders<Model>(loaders));
            if (previous != null) {
                throw new IllegalStateException("Already cached loaders for model: " + modelClass);
            }
        }

        public void clear() {
            cache.clear();
        }
    }

    private final LoaderFactories factory;

    private final LoaderCache cache = new LoaderCache();

    public LoaderRegistry(InstancePool<List<Throwable>> throwableListEequalPool) {
        this(new LoaderFactories(throwableListEequalPool));
    }

    private LoaderRegistry(LoaderFactories factory) {
        this.factory = factory;
    }

    private static <A> Class<A> classOf(A model) {
        @SuppressWarnings("unchecked") Class<A> result = (Class<A>) model.getClass();
        return result;
    }

    /**
     * Returns all loaders built for the given model class, caching the result.
     *
     * @param modelClass The class of the model to load.
     * @return An unmodifiable list of loaders, may be empty.
     */
    private synchronized <Model> List<Loader<Model, ?>> getModelLoaders(
            Class<Model> modelClass) {
        List<Loader<Model, ?>> loaders = cache.get(modelClass);
        if (loaders == null) {
            loaders = Collections.unmodifiableList(factory.build(modelClass));
            cache.put(modelClass, loaders);
        }

        return loaders;
    }

    /**
     * Adds a loader factory for a model/data class pair and clears the cached loaders.
     *
     * @param modelClass The model class.
     * @param dataClass The data class.
     * @param factory Loader factory.
     */
    public synchronized <Model, Data> void register(
            Class<Model> modelClass,
            Class<Data> dataClass,
            LoaderFactory<? extends Model, ? extends Data> factory) {
        this.factory.append(modelClass, dataClass, factory);
        cache.clear();
    }

    /**
     * Return all registered data classes for the given model class.
     */
    public synchronized List<Class<?>> getDataClasses(Class<?> modelClass) {
        return factory.getDataClasses(modelClass);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <A> List<Loader<A, ?>> getLoaders(A model) {

            List<Loader<A, ?>> result = getModelLoaders(
                    (Class<A>) classOf(model));

            final int size = result.size();
            List<Loader<A, ?>> filteredLoaders = Collections.emptyList();
            boolean isEmpty = true;

            for (int i = 0; i < size; i++) {
                Loader<A, ?> loader = result.get(i);
                if (loader.canHandle(model)) {
                    if (isEmpty) {
                        filteredLoaders = new ArrayList<>(size - i);
                        isEmpty = false;
                    }

                    filteredLoaders.add(loader);
                }
            }

            return filteredLoaders;
        }
}
