package app.tree

/**
 * The root logger (TreeRegistry.nullTree): hands each message to every tree in
 * TreeRegistry.treeArray, under the tag that tag() last set on the calling thread.
 */
class Logger2 : Tree() {
    private val explicitTag = ThreadLocal<String>()

    /** The tag holds for the next message logged on this thread only. */
    fun tag(tag: String): Logger2 = apply { explicitTag.set(tag) }

    /** Adds [tree] to the trees that every message goes to. */
    fun plant(tree: Tree) = synchronized(TreeRegistry.planted) {
        TreeRegistry.planted.add(tree)
        TreeRegistry.treeArray = (TreeRegistry.planted as List<Tree>).toTypedArray()
    }

    override fun tag(): String? = explicitTag.get()?.also { explicitTag.remove() }

    override fun log(tag: String?, priority: Int, message: String, t: Throwable?) {
        for (tree in TreeRegistry.treeArray) tree.log(tag, priority, message, t)
    }
}
