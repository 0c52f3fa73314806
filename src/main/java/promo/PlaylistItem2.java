package promo;

import promo.cache.PromoImageHandler;

/** One page of the promo news: its creative's details, its cached image and its optional blur image. */
public class PlaylistItem2 {
    public AdData details;
    public PromoImageHandler imageHandler;
    public PromoImageHandler blur;
    /** The picture of the news button that stands for this page ("iU"), named by its URL. */
    public PromoImageHandler asset;
    /** The page as the promo handler reports it. */
    public CreativeInfo data;
    /** The page's media. */
    public CreativeMedia creative;

    /** The news button that stands for this page: its creative's details (id, impression URL). */
    public AdData getButton() {
        return details;
    }
}
