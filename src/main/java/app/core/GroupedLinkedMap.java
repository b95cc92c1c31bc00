/*
 * Groups values under keys and keeps the groups in a circular doubly linked list anchored by a
 * sentinel head. get moves a key's group to the front and pops its newest value, while put adds a
 * new key's group at the back. removeLast walks forward from the back, returns a value from the
 * first non-empty group and drops the empty groups it passes. Keys are pooled: whenever an equal
 * key is already mapped, the key passed in is released and the stored one kept.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupedLinkedMap<K extends PoolableKey, V> {
    /**
     * Sentinel entry with a null key; the list is empty when head points to itself in both
     * directions.
     */
    private final LinkedEntry<K, V> head = new LinkedEntry<>();
    private final Map<K, LinkedEntry<K, V>> keyToEntry = new HashMap();

    private static class LinkedEntry<K, V> {
        private List<V> values;
        /**
         * A new entry links to itself, so calling removeEntry on an entry not yet linked leaves
         * the list unchanged.
         */
        LinkedEntry<K, V> prev = this;
        LinkedEntry<K, V> next = this;
        final K key;

        LinkedEntry() {
            this(null);
        }

        LinkedEntry(K key2) {
            this.key = key2;
        }

        public void add(V value) {
            if (this.values == null) {
                this.values = new ArrayList();
            }
            this.values.add(value);
        }

        /**
         * Values come off the end of the list, last in, first out: after adding a and then b, pop
         * returns b.
         */
        public V pop() {
            int valueSize = size();
            if (valueSize > 0) {
                return this.values.remove(valueSize - 1);
            }
            return null;
        }

        public int size() {
            List<V> list = this.values;
            if (list != null) {
                return list.size();
            }
            return 0;
        }
    }

    private void makeTail(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = this.head.prev;
        entry.next = this.head;
        updateEntry(entry);
    }

    private static <K, V> void removeEntry(LinkedEntry<K, V> entry) {
        LinkedEntry<K, V> prevEntry = entry.prev;
        prevEntry.next = entry.next;
        entry.next.prev = prevEntry;
    }

    public V get(K key) {
        LinkedEntry<K, V> entry = this.keyToEntry.get(key);
        if (entry == null) {
            // A miss still creates and maps an empty group so the key is kept, and pop then
            // returns null.
            entry = new LinkedEntry<>(key);
            this.keyToEntry.put(key, entry);
        } else {
            // An equal key is already stored, so the caller's key goes back to its pool instead of
            // being kept.
            key.release();
        }
        // Moving the group to the front marks it as most recently used, which puts it furthest
        // from removeLast.
        makeHead(entry);
        return entry.pop();
    }

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = this.keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            // New groups join at the back, so a key that has only been put, never fetched, is
            // first in line for removeLast.
            makeTail(entry);
            this.keyToEntry.put(key, entry);
        } else {
            key.release();
        }
        entry.add(value);
    }

    public V removeLast() {
        // Starts at head.prev, the least recently used group, and moves toward the front.
        for (LinkedEntry<K, V> last = this.head.prev; !last.equals(this.head); last = last.prev) {
            V pop = last.pop();
            if (pop != null) {
                return pop;
            }
            // Only empty groups are unlinked, unmapped and have their key released. The loop then
            // continues from last.prev, which removeEntry leaves pointing at the old neighbour.
            removeEntry(last);
            this.keyToEntry.remove(last.key);
            ((PoolableKey) last.key).release();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadItem = false;
        for (LinkedEntry<K, V> current = this.head.next; !current.equals(this.head); current = current.next) {
            hadItem = true;
            sb.append('{');
            sb.append((Object) current.key);
            sb.append(':');
            sb.append(current.size());
            sb.append("}, ");
        }
        if (hadItem) {
            // Drops the trailing comma and space after the last group, giving for example
            // GroupedLinkedMap( {k:2} ).
            sb.delete(sb.length() - 2, sb.length());
        }
        sb.append(" )");
        return sb.toString();
    }

    /**
     * Points the entry's neighbours back at it, so entry.prev and entry.next must already be set.
     */
    private static <K, V> void updateEntry(LinkedEntry<K, V> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    private void makeHead(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = this.head;
        entry.next = this.head.next;
        updateEntry(entry);
    }
}
