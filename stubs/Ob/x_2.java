// Stand-in for the next-gen Google Mobile Ads SDK's load error (obfuscated; not served): code W(), message X().
package Ob;

public class x_2 {
    private final int code;
    private final String message;

    public x_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int W() {
        return code;
    }

    public String X() {
        return message;
    }
}
