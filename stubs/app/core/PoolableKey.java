// Stand-in for app.core.PoolableKey, a renamed copy of Glide's Poolable key type used by
// GroupedLinkedMap (a copy of Glide's bitmap_recycle.GroupedLinkedMap): release() hands the key
// back to its pool when its entry is removed.
package app.core;

public interface PoolableKey {
    void release();
}
