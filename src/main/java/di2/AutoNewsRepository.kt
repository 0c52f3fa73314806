package di2

/** Where the auto news keeps the time of its last show. */
interface AutoNewsRepository {
    var lastAutoNewsTime: Long
}
