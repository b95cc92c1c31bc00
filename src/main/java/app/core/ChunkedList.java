package app.core;

/**
 * A list that keeps its values in linked chunks of a fixed size.
 *
 * @param <T> Specifies type of values to be stored in the list.
 */
class ChunkedList<T> {
    /**
     * The current index.
     */
    private int count;

    private final Object[] head;

    private Object[] tail;

    private final int chunkSize;

    /**
     * ChunkedList constructor.
     * @param chunkSize number of values per chunk
     */
    ChunkedList(final int chunkSize) {
        this.chunkSize = chunkSize;
        this.head = new Object[this.chunkSize + 1];
        this.tail = this.head;
    }

    /**
     * Appends a value, starting a new chunk when the current one is full.
     * @param data the value to append
     */
    @SuppressWarnings("unchecked")
    void add(final T data) {
        if (count == chunkSize) {
            final Object[] oa = new Object[chunkSize + 1];
            tail[count] = oa;
            tail = oa;
            count = 0;
        }
        tail[count] = data;
        ++count;
    }


    public interface Predicate<T> extends ValuePredicate<T> {
        @Override
        boolean test(T data);
    }

    /**
     * Passes the values of every chunk to the predicate; within a chunk it
     * stops at the first empty slot or at the first value the predicate accepts.
     * @param predicate the predicate to test values with
     */
    @SuppressWarnings("unchecked")
    void forEach(final Predicate<? super T> predicate) {
        Object[] node = head;
        final int chunkSize = this.chunkSize;
        final Predicate<? super T> fn = predicate;

        for (Object[] oa = node; oa != null;
             oa = (Object[]) oa[chunkSize]) {

            for (int i = 0; i < chunkSize; ++i) {
                Object e = oa[i];
                if (e == null || fn.test((T) e)) {
                    break;
                }
            }
        }
    }
}
