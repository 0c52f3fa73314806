package ads

/** The screens that show ads (Game: the game behind the gallery); a screen's name is what the ads config lists in showOnScreens. */
enum class AdPlacement { Playlist, ShowCase, Player, Game }
