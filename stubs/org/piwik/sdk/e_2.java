// Stand-in for the Piwik Android SDK's TrackHelper under its renamed (R8) name org.piwik.sdk.e_2:
// e_2.a() = track(), a(category, action) = event (then a(name), a(value)), a(path) = screen (then a(title)),
// b() = download; a_2 = BaseEvent whose a(tracker) = with(tracker).
package org.piwik.sdk;

public class e_2 {

    private e_2() {
    }

    /** track() */
    public static e_2 a() {
        return new e_2();
    }

    /** event(category, action) */
    public b_3 a(String category, String action) {
        return new b_3(category, action);
    }

    /** screen(path) */
    public c_3 a(String path) {
        return new c_3(path);
    }

    /** download() */
    public d_3 b() {
        return new d_3();
    }

    /** BaseEvent */
    public abstract static class a_2 {
        abstract String describe();

        /** with(tracker) */
        public void a(Tracker tracker) {
            if (tracker != null) {
                tracker.a(describe());
            }
        }
    }

    /** EventBuilder */
    public static class b_3 extends a_2 {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        b_3(String category, String action) {
            this.category = category;
            this.action = action;
        }

        /** name */
        public b_3 a(String name) {
            this.name = name;
            return this;
        }

        /** value */
        public b_3 a(float value) {
            this.value = value;
            return this;
        }

        @Override
        String describe() {
            return "event category=" + category + " action=" + action + " name=" + name + " value=" + value;
        }
    }

    /** Screen */
    public static class c_3 extends a_2 {
        private final String path;
        private String title;

        c_3(String path) {
            this.path = path;
        }

        /** title */
        public c_3 a(String title) {
            this.title = title;
            return this;
        }

        @Override
        String describe() {
            return "screen path=" + path + " title=" + title;
        }
    }

    /** Download (app install) */
    public static class d_3 extends a_2 {
        @Override
        String describe() {
            return "download";
        }
    }
}
