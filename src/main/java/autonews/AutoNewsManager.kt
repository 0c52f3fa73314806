package autonews

import news.NewsManager

/** The news that opens by itself (at the engine's request), not from the news button. */
class AutoNewsManager : NewsManager()
