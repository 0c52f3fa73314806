package componentholder

/** A component that a screen built for an activity, as [ComponentHolder] keeps it. */
class ComponentReference(val component: Any)
