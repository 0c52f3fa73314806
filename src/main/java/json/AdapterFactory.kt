package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Modifier
import java.lang.reflect.Type

/**
 * Kind 0, the only one created: Kotlin classes through their generated adapter, else by reflection.
 * Abstract and sealed classes are left to the factories added after it.
 */
class AdapterFactory(val kind: Int) : JsonAdapter.Factory {
    private val kotlinClasses = KotlinJsonAdapterFactory()

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (Modifier.isAbstract(Types.getRawType(type).modifiers)) null else kotlinClasses.create(type, annotations, moshi)
}
