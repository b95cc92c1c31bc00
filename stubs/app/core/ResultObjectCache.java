// Stand-in for app.core.ResultObjectCache, the renamed object-cache type that ResultReader (a copy
// of ORMLite's com.j256.ormlite.support.DatabaseResults) returns; it is ORMLite's
// com.j256.ormlite.dao.ObjectCache.
package app.core;

public interface ResultObjectCache extends com.j256.ormlite.dao.ObjectCache {
}
