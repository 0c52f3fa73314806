package com.ixtenix.engine.inventory

import S5.a_2
import dn.C_2
import dn.J_2
import dn.q_2
import dn.w_2
import app.moshi.e_2
import java.lang.reflect.Constructor

internal class InventoryResultJsonAdapter(
    moshi: J_2
) : q_2<InventoryResult>() {
    /**
     * Key order sets the index H returns: result 0, adProvider 1, reward 2.
     */
    private val options: a_2 = a_2.b("result", "adProvider", "reward")

    private val resultAdapter: q_2<String> = moshi.c(String::class.java, emptySet(), "result")

    private val adProviderAdapter: q_2<String?> = moshi.c(String::class.java, emptySet(), "adProvider")

    private val rewardAdapter: q_2<Boolean?> = moshi.c(Boolean::class.javaObjectType, emptySet(), "reward")

    @Volatile
    private var constructorRef: Constructor<InventoryResult>? = null

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(InventoryResult)").append(')') }

    override fun fromJson(reader: w_2): InventoryResult {
        reader.h()
        var result: String? = null
        var adProvider: String? = null
        var reward: Boolean? = null
        // All bits start set; clearing bit 1 (2) or bit 2 (4) marks an optional key as present.
        var mask: Int = -1
        while (reader.n()) {
            when (reader.H(options)) {
                -1 -> {
                    // Index -1 means a key outside options; it and its value are dropped.
                    reader.K()
                    reader.M()
                }
                0 -> {
                    result = resultAdapter.fromJson(reader)
                    // An explicit JSON null for result fails at once, unlike the optional keys.
                    if (result == null) {
                        throw e_2.l("result", "result", reader)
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
        reader.l()
        // -1 with 2 and 4 cleared is -7, so both optional keys were read and the primary
        // constructor needs no defaults.
        if (mask == -7) {
            if (result == null) {
                throw e_2.f("result", "result", reader)
            }
            @Suppress("UNCHECKED_CAST")
            return InventoryResult(
                result = result as String,
                adProvider = adProvider,
                reward = reward
            )
        }
        // Cached in a volatile field; threads racing here each resolve the same constructor.
        val localConstructor = constructorRef ?: InventoryResult::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                e_2.c
            )
            .also { constructorRef = it }
        if (result == null) {
            throw e_2.f("result", "result", reader)
        }
        // The mask tells the constructor which parameters take their defaults, e.g. only
        // adProvider read gives -3, so reward falls back to null.
        return localConstructor.newInstance(
            result,
            adProvider,
            reward,
            mask,
            null
        )
    }

    /**
     * Writes all three names in a fixed order.
     */
    override fun toJson(writer: C_2, value_: InventoryResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.h()
        writer.p("result")
        resultAdapter.toJson(writer, value_.result)
        writer.p("adProvider")
        adProviderAdapter.toJson(writer, value_.adProvider)
        writer.p("reward")
        rewardAdapter.toJson(writer, value_.reward)
        writer.m()
    }
}
