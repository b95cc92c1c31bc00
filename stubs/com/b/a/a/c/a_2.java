// Renamed copy of android-priority-jobqueue's config.Configuration (com.birbit:android-priority-jobqueue; nested
// Builder = a_3) under its renamed (R8) name com.b.a.a.c.a_2, handing on to the served library's Configuration and
// its Builder: a(logger) = customLogger, c = minConsumerCount, b = maxConsumerCount, d = loadFactor,
// a(int) = consumerKeepAlive (seconds), a() = build.
package com.b.a.a.c;

import android.content.Context;

import com.birbit.android.jobqueue.config.Configuration;

public class a_2 {
    /** the library's configuration, which com.b.a.a.JobManager is built from */
    public final Configuration configuration;

    private a_2(Configuration configuration) {
        this.configuration = configuration;
    }

    public static class a_3 {
        private final Configuration.Builder builder;

        public a_3(Context context) {
            builder = new Configuration.Builder(context);
        }

        /** customLogger */
        public a_3 a(com.b.a.a.f.a_2 customLogger) {
            builder.customLogger(customLogger);
            return this;
        }

        /** minConsumerCount */
        public a_3 c(int count) {
            builder.minConsumerCount(count);
            return this;
        }

        /** maxConsumerCount */
        public a_3 b(int count) {
            builder.maxConsumerCount(count);
            return this;
        }

        /** loadFactor */
        public a_3 d(int loadFactor) {
            builder.loadFactor(loadFactor);
            return this;
        }

        /** consumerKeepAlive, in seconds */
        public a_3 a(int seconds) {
            builder.consumerKeepAlive(seconds);
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(builder.build());
        }
    }
}
