package app.ads.render.views;

/** The ad's events as a card hears them. */
public class AdEvents {

    /** What a bottom-strip card hands its ad (a marker: the card answers no event). */
    public interface Listener {
    }
}
