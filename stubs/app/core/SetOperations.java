// Stand-in for app.core.SetOperations, a renamed set helper of a bundled library, used by
// SafeRetainSet.removeAll: removes every element of c from set, iterating over the smaller side.
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

final class SetOperations {
    private SetOperations() {
    }

    static boolean removeAll(Set<?> set, Collection<?> c) {
        Objects.requireNonNull(c);
        boolean changed = false;
        if (c instanceof Set && c.size() > set.size()) {
            for (Iterator<?> it = set.iterator(); it.hasNext(); ) {
                if (c.contains(it.next())) {
                    it.remove();
                    changed = true;
                }
            }
        } else {
            for (Object o : c) {
                changed |= set.remove(o);
            }
        }
        return changed;
    }
}
