package app.usage.tracker;

/**
 * Takes the names of the key behaviour events that AppLauncher passes on (an attribution channel).
 */
public interface TextSink {

    void onText(String text);
}
