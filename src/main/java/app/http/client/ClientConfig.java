package app.http.client;

/**
 * The HTTP settings of the app's own requests: the timeouts, and the address of the report server, which is not
 * in the tree (with none set, uploads fail and their records stay pending).
 */
public class ClientConfig {

    public static final int TIMEOUT_SECONDS = 15;

    public static String reportUrl = "";
}
