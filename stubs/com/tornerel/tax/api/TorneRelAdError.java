// Stand-in for the TorneRel ad SDK (not served): an error that a load or a show reports.
package com.tornerel.tax.api;

public class TorneRelAdError {
    private final int code;
    private final String message;

    public TorneRelAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
