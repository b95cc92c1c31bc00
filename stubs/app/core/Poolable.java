// Stand-in for app.core.Poolable, a renamed copy of Glide's bitmap_recycle Poolable marker: the
// element type of ObjectPool (a copy of Glide's BaseKeyPool). ObjectPool calls no member on it.
package app.core;

public interface Poolable {
}
