/*
 * Callback for an HttpCall: onResponse receives the reply, and onFailure receives the IOException.
 */
package app.core;

import java.io.IOException;

public interface ResponseCallback {
    void onResponse(HttpCall incoming, HttpResponse reply) throws IOException;
    void onFailure(HttpCall incoming, IOException error);
}
