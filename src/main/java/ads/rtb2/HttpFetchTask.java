package ads.rtb2;

import app.network4.HttpRequestsKtKt;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class HttpFetchTask implements Callable {
    public final int taskType;
    public final String url;

    /**
     * A value of 0 runs call1 on app.network4's client. Any other value runs call2 on
     * the client of app.network2's HttpRequests.
     */
    public HttpFetchTask(String url, int taskType) {
        this.taskType = taskType;
        this.url = url;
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
     * Returns the body text, or null when the response is not successful or has no body.
     */
    private String call1() throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        Response response = ((OkHttpClient) HttpRequestsKtKt.getClient().getValue()).newCall(request).execute();
        try {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    return body.string();
                }
            }
            return null;
        } finally {
            response.close();
        }
    }

    /**
     * Like call1, but it also returns null when the text is blank.
     */
    private String call2() throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        Response response = app.network2.HttpRequestsKt.getClient().newCall(request).execute();
        String responseText;
        try {
            boolean isSuccessful = response.isSuccessful();
            responseText = null;
            if (isSuccessful) {
                ResponseBody body = response.body();
                if (body != null) {
                    String bodyText = body.string();
                    if (bodyText != null && !StringsKt.isBlank(bodyText)) {
                        responseText = bodyText;
                    }
                }
            }
        } catch (Throwable th2) {
            // Close the response, keeping any failure on close as suppressed.
            CloseableKt.closeFinally(response, th2);
            // The response is closed before the original throwable is rethrown.
            throw th2;
        }
        // Reached only without an exception, so the response is closed exactly once.
        response.close();
        return responseText;
    }
}
