package ads.rtb2;

import app.http.HttpRequests;

import app.network4.HttpRequestsKt;

import Cc.V_2;

import Es.Y_2;
import Es.b0_2;
import Es.c0_2;
import Es.l0_2;
import Es.p0_2;

import Wr.E_2;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class HttpFetchTask implements Callable {
    public final int taskType;
    public final String requestBody;

    /**
     * A value of 0 runs call1 on HttpRequestsKt.client. Any other value runs call2 on
     * HttpRequests.lazyClient.
     */
    public HttpFetchTask(String requestBody, int i) {
        this.taskType = i;
        this.requestBody = requestBody;
    }


    @Override
    public final Object call() throws IOException {
        switch (taskType) {
            case 0:
                return call1();
            default:
                return call2();
        }
    }

    /**
     * Returns the body text, or null when response.q is false or response.g is null.
     */
    private String call1() throws IOException {
        b0_2 builder = new b0_2();
        builder.h(requestBody);
        c0_2 request = new c0_2(builder);
        l0_2 response = ((Y_2) HttpRequestsKt.client.getValue()).b(request).execute();
        if (response.q) {
            p0_2 body = response.g;
            if (body != null) {
                return body.string();
            }
        }
        return null;
    }

    /**
     * Like call1, but it also returns null when the E_2.Z0 check holds on the text, and it closes
     * the response.
     */
    private String call2() throws IOException {
        b0_2 builder = new b0_2();
        builder.h(requestBody);
        c0_2 request = new c0_2(builder);
        l0_2 response = ((Y_2) HttpRequests.lazyClient.getValue()).b(request).execute();
        String str;
        try {
            boolean isSuccessful = response.q;
            str = null;
            if (isSuccessful) {
                p0_2 body = response.g;
                if (body != null) {
                    String bodyText = body.string();
                    if (bodyText != null && !E_2.Z0(bodyText)) {
                        str = bodyText;
                    }
                }
            }
        } catch (Throwable th2) {
            // Close the response, keeping any failure on close as suppressed.
            V_2.f(response, th2);
            // The response is closed before the original throwable is rethrown.
            throw th2;
        }
        // Reached only without an exception, so the response is closed exactly once.
        response.close();
        return str;
    }
}
