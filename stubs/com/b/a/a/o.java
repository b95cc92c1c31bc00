// Stand-in for android-priority-jobqueue's Params under its renamed (R8) name com.b.a.a.o:
// o(priority), a() = requireNetwork, a(group) = groupBy, b(id) = singleInstanceBy.
package com.b.a.a;

public class o {
    final int priority;
    boolean requiresNetwork;
    String groupId;
    String singleId;

    public o(int priority) {
        this.priority = priority;
    }

    /** requireNetwork */
    public o a() {
        requiresNetwork = true;
        return this;
    }

    /** groupBy */
    public o a(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /** singleInstanceBy */
    public o b(String singleId) {
        this.singleId = singleId;
        return this;
    }
}
