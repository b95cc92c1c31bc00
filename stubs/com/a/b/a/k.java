// Stand-in for Volley's toolbox.RequestFuture under its renamed (R8) name com.a.b.a.k; hands on to
// com.android.volley.toolbox.RequestFuture.
package com.a.b.a;

import com.a.b.o;
import com.a.b.t;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class k<T> implements Future<T>, o.b_2<T>, o.a_2 {
    private final RequestFuture<T> future = RequestFuture.newFuture();

    private k() {
    }

    /** RequestFuture.newFuture */
    public static <E> k<E> a() {
        return new k<E>();
    }

    public void setRequest(Request<?> request) {
        future.setRequest(request);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    @Override
    public void onResponse(T response) {
        future.onResponse(response);
    }

    @Override
    public void onErrorResponse(t error) {
        future.onErrorResponse(error);
    }
}
