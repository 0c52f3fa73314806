/*
 * Reads and writes InventoryResult as JSON with Moshi. Each field has its own delegate adapter,
 * and unknown keys are skipped. When either optional key is absent, a bit mask tells a
 * reflectively found defaults constructor which Kotlin default values to apply.
 */
package com.ixtenix.engine.inventory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class InventoryResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InventoryResult>() {
    /**
     * Key order sets the index selectName returns: result 0, adProvider 1, reward 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "adProvider", "reward")

    private val resultAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "result")

    private val adProviderAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "adProvider")

    private val rewardAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "reward")

    /**
     * The defaults constructor is looked up on first need and then reused. Volatile makes a lookup
     * done on one thread visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<InventoryResult>? = null

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(InventoryResult").append(')') }

    override fun fromJson(reader: JsonReader): InventoryResult {
        reader.beginObject()
        var result: String? = null
        var adProvider: String? = null
        var reward: Boolean? = null
        // Starts with all bits set. Reading adProvider clears bit 1 and reading reward clears bit
        // 2, so a set bit marks a parameter that should take its default. Result is required and
        // has no bit.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result = resultAdapter.fromJson(reader)
                    if (result == null) {
                        // An explicit JSON null for result fails here. A missing key fails after
                        // the loop.
                        throw Util.unexpectedNull("result", "result", reader)
                    }
                }
                1 -> {
                    adProvider = adProviderAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    reward = rewardAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -7 has only bits 1 and 2 cleared, so both optional keys were present and the plain
        // constructor is enough. With result and reward only, the mask is -1 and ~4 = -5, and
        // adProvider falls back to its default.
        if (mask == -7) {
            if (result == null) {
                throw Util.missingProperty("result", "result", reader)
            }
            @Suppress("UNCHECKED_CAST")
            return InventoryResult(
                result = result as String,
                adProvider = adProvider,
                reward = reward
            )
        }
        // Parameters are the three fields, then the Int mask, then the marker type that separates
        // this constructor from the public one.
        val localConstructor = constructorRef ?: InventoryResult::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            .also { constructorRef = it }
        if (result == null) {
            throw Util.missingProperty("result", "result", reader)
        }
        // The trailing null fills the marker slot.
        return localConstructor.newInstance(
            result,
            adProvider,
            reward,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: InventoryResult?) {
        // Nulls are only written when the adapter is wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three names are written even when the optional values are null. How those nulls come
        // out depends on the writer.
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.name("adProvider")
        adProviderAdapter.toJson(writer, value_.adProvider)
        writer.name("reward")
        rewardAdapter.toJson(writer, value_.reward)
        writer.endObject()
    }
}
