// Stand-in for app.core.LazyHeaderProvider, a renamed copy of Glide's LazyHeaders used by
// HeaderProvider.DEFAULT. It hands on to com.bumptech.glide.load.model.LazyHeaders.
package app.core;

import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Map;

public final class LazyHeaderProvider implements HeaderProvider {
    private final LazyHeaders headers;

    private LazyHeaderProvider(LazyHeaders headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers.getHeaders();
    }

    public static final class Builder {
        private final LazyHeaders.Builder builder = new LazyHeaders.Builder();

        public Builder addHeader(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public LazyHeaderProvider build() {
            return new LazyHeaderProvider(builder.build());
        }
    }
}
