// Stand-in for the ADSuyi ad SDK core (not served by any registry here): no ad is loaded; listeners hear failure so the flow goes on.
package cn.zalretro.adsuyi.ad.error;

public class ADSuyiError {
    private final int code;
    private final String error;

    public ADSuyiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ADSuyiError{" + code + ", " + error + "}";
    }
}
