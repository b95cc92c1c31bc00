/*
 * Set base whose removeAll delegates to SetOperations.removeAll and whose retainAll rejects a null
 * collection.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Objects;

abstract class SafeRetainSet extends AbstractSet {
    @Override
	public boolean removeAll(Collection c) {
    	return SetOperations.removeAll(this, c);
	}
	
	@Override
	public boolean retainAll(Collection c) {
    	// Fails with NullPointerException before AbstractSet's retainAll runs.
    	Objects.requireNonNull(c);
    	return super.retainAll(c);
	}
}
