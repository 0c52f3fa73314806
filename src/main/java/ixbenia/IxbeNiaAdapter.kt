package ixbenia

/** A game wall grid ad: the grid's icon data rides in its linked adapter's config extras, under "ixbenia-grid". */
interface IxbeNiaAdapter {
    val link: Link?
    val config: Config?

    class Link(val adapter: Any)

    class Config(val extras: Map<String, Any?>?)
}
