package com.da.iwpc;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test helper. android-async-http 1.4.4 hands each answer to the main looper through a handler that
 * holds the response handler only weakly, so a garbage collection between the answer and the
 * looper's turn drops the callback and the screen waits for ever. The tests keep every response
 * handler reachable until the test ends.
 */
@Implements(value = AsyncHttpResponseHandler.class, isInAndroidSdk = false)
public class ShadowAsyncHttpResponseHandler {
    private static final List<Object> KEPT = Collections.synchronizedList(new ArrayList<Object>());

    @RealObject
    private AsyncHttpResponseHandler real;

    @Implementation
    protected void __constructor__() {
        KEPT.add(real);
        Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
    }

    @Resetter
    public static void reset() {
        KEPT.clear();
    }
}
