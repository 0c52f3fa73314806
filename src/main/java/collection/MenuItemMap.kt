package collection

/** The cache of wrapped menu items: androidx.collection's map. */
typealias MenuItemMap<K, V> = androidx.collection.SimpleArrayMap<K, V>
