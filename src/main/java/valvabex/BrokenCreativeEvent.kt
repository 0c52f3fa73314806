package valvabex

/** A creative that an ad view found broken (blank or failing to render), as its listener is told of it. */
class BrokenCreativeEvent
