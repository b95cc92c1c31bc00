// Stand-in for app.core.QueueUtil, a renamed piece of Glide's com.bumptech.glide.util.Util used
// by ObjectPool; it hands on to Glide.
package app.core;

import java.util.Queue;

final class QueueUtil {
    private QueueUtil() {
    }

    static <T> Queue<T> createQueue(int size) {
        return com.bumptech.glide.util.Util.createQueue(size);
    }
}
