package promo

/** What the promo news controller tells of its news: the engine side's news manager (PromoNewsManager). */
interface NewsListener
