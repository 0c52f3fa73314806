/*
 * Groups stateless static helpers, exposed to Java through @JvmStatic, for Material corner shapes,
 * guarded preference reads, quiet closing, AppLovin start-up, kotlinx-serialization serializer and
 * write-mode lookup, elevation-overlay sync, Play Billing purchase mapping, WorkManager
 * content-URI trigger limits and version-aware Parcelable reads. The file suppresses visibility
 * errors so it can reach internal members of kotlinx-serialization and WorkManager. Most helpers
 * stand alone. classifyKind relies on the recursive unwrapInlineDescriptor to see through inline
 * and contextual map keys. serializerForType relies on the private module extension at the bottom
 * to choose its cache path.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util3

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewParent
import androidx.core.view.ViewCompat
import androidx.work.Configuration
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpecDao
import app.billing3.InAppPurchase
import app.billing.PurchaseState
import app.logging2.tagged
import app.tree.TreeRegistry
import app.ads6.AppLovinInitializer
import app.ads6.AppLovinPrivacy
import ads.mediation.InitializationListener2 as InitCallback
import app.ads6.InitCallbackAdapter
import ads.mediation.AdapterParameters
import ads.mediation.InitResult
import com.android.billingclient.api.Purchase
import compat.ParcelableHelper
import java.io.IOException
import java.util.ArrayList
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PARAMETRIZED_SERIALIZERS_CACHE
import kotlinx.serialization.PARAMETRIZED_SERIALIZERS_CACHE_NULLABLE
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SERIALIZERS_CACHE
import kotlinx.serialization.SERIALIZERS_CACHE_NULLABLE
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.capturedKClass
import kotlinx.serialization.internal.kclass
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.InvalidKeyKindException
import kotlinx.serialization.json.internal.WriteMode
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializerOrNull
import kotlinx.serialization.serializersForParameters
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import java.io.Closeable

/**
 * Abstract with everything in the companion, so it is not instantiated directly and callers use it
 * only as a namespace.
 */
abstract class CompatUtils {
    companion object {
        @JvmStatic
        fun createHandler(id: Int): CornerTreatment {
            // Id 0 gives a rounded corner and 1 a cut corner; any other id, negative ones
            // included, falls back to rounded instead of failing.
            when (id) {
                0 -> return RoundedCornerTreatment()
                1 -> return CutCornerTreatment()
                else -> return RoundedCornerTreatment()
            }
        }

        @JvmStatic
        fun checkNotNull(arg: Any?, message: String) {
            // Throws with the caller's own message and returns nothing otherwise, so it works as a
            // guard at the top of a method.
            if (arg == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                // A null argument does nothing; only IOException is swallowed, so runtime
                // exceptions from close still propagate.
                try {
                    closeable.close()
                } catch (ignored: IOException) {
                }
            }
        }

        @JvmStatic
        fun getLongSafe(preferences: SharedPreferences, key: String, default: Long): Long {
            // SharedPreferences throws ClassCastException when the key holds a value of another
            // type; a missing key simply yields the default.
            try {
                return preferences.getLong(key, default)
            } catch (e: ClassCastException) {
                // The mismatch is logged with its key and then hidden from the caller, who gets
                // the default as if the key were absent.
                TreeRegistry.nullTree.tagged("SafePrefs").error(
                    e,
                    "Type mismatch reading pref '$key', using default"
                )
                return default
            }
        }

        @JvmStatic
        fun getStringSafe(preferences: SharedPreferences, key: String): String? {
            try {
                // A missing key and a mismatched type both come back as null, so callers cannot
                // tell them apart.
                return preferences.getString(key, null)
            } catch (e: ClassCastException) {
                TreeRegistry.nullTree.tagged("SafePrefs").error(
                    e,
                    "Type mismatch reading pref '$key', using default"
                )
                return null
            }
        }

        @JvmStatic
        fun initializeAppLovin(context: Context, sdkKey: String, params: AdapterParameters, callback: InitCallback) {
            // A blank key, whether empty or whitespace only, fails through the callback and
            // returns before privacy settings or the SDK are touched.
            if (sdkKey.isBlank()) {
                callback.onInitializationComplete(InitResult.INITIALIZED_FAILURE, "AppLovin sdkKey missing from the adapter placements")
                return
            }
            // Privacy settings are applied before initialization so they are already in place when
            // the SDK starts.
            AppLovinPrivacy.applyPrivacy(context, params.privacy)
            // The same callback is wrapped in two adapters that differ only in their second
            // argument, and both go to the initializer.
            AppLovinInitializer.initialize(
                context,
                sdkKey,
                params.isDevMode,
                InitCallbackAdapter(callback, 0),
                InitCallbackAdapter(callback, 1)
            )
        }

        /**
         * Tries the serializer caches first, then builds a serializer from the class, the module's
         * contextual entries or a polymorphic fallback, and returns null when none applies or a
         * type argument cannot be served.
         */
        @OptIn(InternalSerializationApi::class)
        @JvmStatic
        fun serializerForType(
            module: SerializersModule,
            type: KType,
            shouldSearchInParents: Boolean
        ): KSerializer<Any?>? {
            val kClass: KClass<Any> = type.kclass()
            val isNullable = type.isMarkedNullable
            val typeArguments = type.arguments
            val argSerializers = ArrayList<KType>(typeArguments.size)
            // Every type argument must be concrete; a star projection such as List<*> aborts the
            // lookup with IllegalArgumentException.
            for (projection in typeArguments) {
                val resolvedType =
                    projection.type ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had ${projection.type}")
                argSerializers.add(resolvedType)
            }

            // Cached lookup; skipped when an interface may be served by a contextual serializer.
            val serializer: KSerializer<Any?>? = if (argSerializers.isEmpty()) {
                // A non-generic interface with a contextual serializer skips the cache, so the
                // module's entry wins over any cached serializer.
                if (!kClass.java.isInterface || module.getContextual(kClass) == null) {
                    if (isNullable) {
                        SERIALIZERS_CACHE_NULLABLE.get(kClass)
                    } else {
                        SERIALIZERS_CACHE.get(kClass) as KSerializer<Any?>?
                    }
                } else {
                    null
                }
            } else if (!module.hasInterfaceContextualSerializers) {
                val result = if (!isNullable) {
                    PARAMETRIZED_SERIALIZERS_CACHE.get(kClass, argSerializers)
                } else {
                    PARAMETRIZED_SERIALIZERS_CACHE_NULLABLE.get(kClass, argSerializers)
                }
                result.getOrNull() as KSerializer<Any?>?
            } else {
                null
            }
            if (serializer != null) {
                return serializer
            }

            // Fallback order for a plain class: generated serializer, then contextual, then
            // PolymorphicSerializer for interfaces; an unregistered interface Foo still gets
            // PolymorphicSerializer(Foo::class).
            val unboxedSerializer: KSerializer<out Any?>? = if (argSerializers.isEmpty()) {
                kClass.serializerOrNull()
                    ?: module.getContextual(kClass)
                    ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
            } else {
                // Argument serializers are resolved first; if any argument has none, the whole
                // lookup returns null before the class is tried.
                val localSer = module.serializersForParameters(argSerializers, shouldSearchInParents)
                    ?: return null
                kClass.parametrizedSerializerOrNull(localSer) { argSerializers[0].classifier }
                    ?: module.getContextual(kClass, localSer)
                    ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
            }

            if (unboxedSerializer != null) {
                // Only serializers built in this second stage are wrapped here; for String? the
                // String serializer becomes its nullable form, while the nullable caches already
                // return nullable-aware ones.
                if (isNullable) {
                    return (unboxedSerializer as KSerializer<Any>).nullable
                }
                return unboxedSerializer as KSerializer<Any?>
            }
            return null
        }

        @JvmStatic
        fun updateParentOffset(result: View, dGameSession: MaterialShapeDrawable) {
            if (dGameSession.isElevationOverlayEnabled) {
                var parentOffset = 0.0f
                var parent: ViewParent? = result.parent
                while (parent is View) {
                    parentOffset += ViewCompat.getElevation(parent)
                    parent = parent.parent
                }
                // The exact float compare skips the update when the total is unchanged. A disabled
                // overlay leaves the drawable untouched.
                if (dGameSession.parentAbsoluteElevation != parentOffset) {
                    dGameSession.parentAbsoluteElevation = parentOffset
                }
            }
        }

        @JvmStatic
        fun toPurchaseInfo(purchase: Purchase): InAppPurchase {
            // An empty order id is treated like a missing one, so "" becomes a null transaction
            // id.
            var result: String? = purchase.orderId
            if (result != null && result.length > 0) {

            } else {
                result = null
            }

            // Any state other than PURCHASED, UNSPECIFIED_STATE included, is reported as Pending.
            val purchaseState =
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    PurchaseState.Purchased
                } else {
                    PurchaseState.Pending
                }

            // products.first() throws NoSuchElementException on an empty list; a purchased item
            // with no order id is flagged promotional, and the acknowledgement flag travels as the
            // text "true" or "false".
            return InAppPurchase(
                productId = purchase.products.first(),
                transactionId = result,
                token = purchase.purchaseToken,
                state = purchaseState,
                isPromotional = result == null && purchaseState == PurchaseState.Purchased,
                custom = purchase.isAcknowledged.toString()
            )
        }

        /**
         * Throws IllegalArgumentException when enqueuing this continuation would push the number
         * of unfinished content-URI trigger workers above the configured limit; otherwise returns
         * without side effects.
         */
        @JvmStatic
        fun checkContinuationWorkerLimit(
            workDatabase: WorkDatabase,
            serializationConfig: Configuration,
            workContinuation: WorkContinuationImpl
        ) {
            // A stack walk over the continuation and all its ancestors; a null parents list marks
            // a root and ends that branch.
            val predicate = mutableListOf(workContinuation)
            var workerCount = 0
            while (predicate.isEmpty().not()) {
                val workSpecs = predicate.removeLast()
                // This continuation's own work is counted, then its parents are pushed to be
                // counted in turn.
                val workersCountWithTriggers = workSpecs.work.count { it.workSpec.constraints.hasContentUriTriggers() }
                workerCount += workersCountWithTriggers
                (workSpecs.parents as List<WorkContinuationImpl>?)?.let { predicate.addAll(it) }
            }
            // Without trigger workers in this enqueue the database is never queried.
            if (workerCount == 0) return
            val workSpecDao: WorkSpecDao = workDatabase.workSpecDao()
            val alreadyEnqueued = workSpecDao.countNonFinishedContentUriTriggerWorkers()
            val limit = serializationConfig.contentUriTriggerWorkersLimit
            // With a limit of 8 and 6 already enqueued, adding 2 passes (8 ≤ 8) while adding 3
            // fails (9 > 8) with the message built below.
            require((alreadyEnqueued + workerCount) <= limit) {
                buildString {
                    append("Too many workers with contentUriTriggers are enqueued:\n")
                    append("contentUriTrigger workers limit: ")
                    append(limit)
                    append(";\n")
                    append("already enqueued count: ")
                    append(alreadyEnqueued)
                    append(";\n")
                    append("current enqueue operation count: ")
                    append(workerCount)
                    append(".\n")
                    append("To address this issue you can: \n")
                    append("1. enqueue less workers or batch some of workers with content uri triggers together;\n")
                    append("2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n")
                    append("Please beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed.")
                }
            }
        }


        @JvmStatic
        fun getParcelableCompat(bundle: Bundle, key: String, clazz: Class<*>): Any? {
            // From API 34 the typed helper does the lookup; older releases read the value untyped
            // and keep it only if it is an instance of clazz.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return ParcelableHelper.get(bundle, key, clazz)
            }
            @Suppress("DEPRECATION") val parcelable = bundle.getParcelable<Parcelable>(key)
            // A missing key gives null, and isInstance(null) is false, so absent and mistyped
            // values both return null.
            return if (clazz.isInstance(parcelable)) parcelable else null
        }

        @Suppress("NestedBlockDepth")
        @JvmStatic
        fun unwrapInlineDescriptor(
            descriptor: SerialDescriptor,
            module: SerializersModule
        ): SerialDescriptor {
            // Contextual descriptors are replaced by the module's registered serializer and inline
            // ones by their single element, recursively; a value class wrapping a String ends at
            // the String descriptor, and an unregistered contextual descriptor comes back
            // unchanged.
            return if (descriptor.kind == SerialKind.CONTEXTUAL) {
                val capturedKClass = descriptor.capturedKClass
                val contextualDescriptor = capturedKClass
                    ?.let { kcl -> module.getContextual(kcl)?.descriptor }
                if (contextualDescriptor != null) {
                    unwrapInlineDescriptor(contextualDescriptor, module)
                } else {
                    descriptor
                }
            } else if (descriptor.isInline) {
                unwrapInlineDescriptor(descriptor.getElementDescriptor(0), module)
            } else {
                descriptor
            }
        }

        @JvmStatic
        internal fun classifyKind(desc: SerialDescriptor, json: Json): WriteMode {
            // Polymorphic kinds map to POLY_OBJ and lists to LIST, anything not handled explicitly
            // maps to OBJ, and maps depend on the unwrapped key kind.
            return when (desc.kind) {
                is PolymorphicKind -> WriteMode.POLY_OBJ
                StructureKind.LIST -> WriteMode.LIST
                StructureKind.MAP -> {
                    val elemDesc =
                        unwrapInlineDescriptor(desc.getElementDescriptor(0), json.serializersModule)
                    when (elemDesc.kind) {
                        is PrimitiveKind, SerialKind.ENUM -> WriteMode.MAP
                        else -> if (json.configuration.allowStructuredMapKeys) {
                            WriteMode.LIST
                        } else {
                            throw InvalidKeyKindException(elemDesc)
                        }
                    }
                }
                else -> WriteMode.OBJ
            }
        }
    }
}

/**
 * kotlinx-serialization 1.6 keeps no flag for contextual serializers of interfaces, so every module
 * counts as having them and [CompatUtils.serializerForType] bypasses the parametrized cache.
 */
private val SerializersModule.hasInterfaceContextualSerializers: Boolean get() = true
