package app.ui.banner.view;

/** An image card's ad request. */
public class AdRequest {

    /** What an image card hands its ad (a marker: the card answers no event). */
    public interface Listener {
    }
}
