// Stand-in for android-priority-jobqueue's config.Configuration (nested Builder = a_3) under its renamed (R8)
// name com.b.a.a.c.a_2. Builder: a(logger) = customLogger, c = minConsumerCount, b = maxConsumerCount,
// d = loadFactor, a(int) = consumerKeepAlive (seconds), a() = build.
package com.b.a.a.c;

import android.content.Context;

public class a_2 {
    public final Context context;
    public final com.b.a.a.f.a_2 logger;
    public final int minConsumerCount;
    public final int maxConsumerCount;
    public final int loadFactor;
    public final int consumerKeepAliveSeconds;

    private a_2(a_3 b) {
        context = b.context;
        logger = b.logger;
        minConsumerCount = Math.max(0, b.minConsumerCount);
        maxConsumerCount = Math.max(1, Math.max(b.minConsumerCount, b.maxConsumerCount));
        loadFactor = Math.max(1, b.loadFactor);
        consumerKeepAliveSeconds = Math.max(1, b.keepAlive);
    }

    public static class a_3 {
        private final Context context;
        private com.b.a.a.f.a_2 logger;
        private int minConsumerCount = 0;
        private int maxConsumerCount = 5;
        private int loadFactor = 3;
        private int keepAlive = 15;

        public a_3(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        /** customLogger */
        public a_3 a(com.b.a.a.f.a_2 customLogger) {
            this.logger = customLogger;
            return this;
        }

        /** minConsumerCount */
        public a_3 c(int count) {
            this.minConsumerCount = count;
            return this;
        }

        /** maxConsumerCount */
        public a_3 b(int count) {
            this.maxConsumerCount = count;
            return this;
        }

        /** loadFactor */
        public a_3 d(int loadFactor) {
            this.loadFactor = loadFactor;
            return this;
        }

        /** consumerKeepAlive, in seconds */
        public a_3 a(int seconds) {
            this.keepAlive = seconds;
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(this);
        }
    }
}
