/*
 * Holds a result code with any number of extra values; args is the varargs array, which is empty
 * when only a code is given.
 */
package app.deeplink.lifecycle;

public class HttpResponse {
    public int code;
    public Object[] args;

    public HttpResponse(int code, Object ... args) {
        this.code = code;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getCode() {
        return code;
    }
}
