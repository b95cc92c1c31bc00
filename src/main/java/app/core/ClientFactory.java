/*
 * Supplies the Google Play services API with a builder that creates ClientImpl clients, passing
 * the context, looper, settings, options and both connection callbacks straight through.
 */
package app.core;

import android.content.Context;
import android.os.Looper;

/**
 * Builds {@link ClientImpl} instances for the API.
 */
final class ClientFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings clientSettings, Object opts, com.google.android.gms.common.api.internal.ConnectionCallbacks connCb, com.google.android.gms.common.api.internal.OnConnectionFailedListener failCb) {
        // The cast throws ClassCastException if opts is of another type.
        return new ClientImpl(context, looper, clientSettings, (com.google.android.gms.common.internal.v) opts, connCb, failCb);
    }
}
