package crosspromoimpl

/** The hub promotion that LanviTecModule builds for the engine's binding. */
internal typealias PromotionDefaultsImpl = app.bratazo.LanviTecController
