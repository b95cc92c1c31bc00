package app.core;

import java.util.Queue;

abstract class ObjectPool<T extends Poolable> {
    private final Queue<T> pool = QueueUtil.createQueue(20);

    /**
     * Returns a new or recycled instance.
     */
    T acquire() {
        T result = pool.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    /**
     * Adds the given object to the pool unless the pool already holds 20 objects.
     */
    public void release(T object) {
        if (pool.size() < 20) {
            pool.offer(object);
        }
    }

    abstract T create();
}
