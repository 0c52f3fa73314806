package com.ixtenix.engine.dreambubble

/** The dream bubble feature as the activity hands it to the engine. */
interface DreamBubbleBinding
