/*
 * Converts a ClientDevice to and from a JSON object with Moshi, recognizing the eighteen names in
 * options. fromJson reads the object once and hands each recognized value to a per-type adapter
 * resolved from Moshi at construction. It also records in a bit mask which of the first seventeen
 * properties appeared. When all seventeen appeared it calls the public constructor directly;
 * otherwise it looks up the defaults constructor by reflection, caches it in constructorRef, and
 * passes the mask so that missing properties take the class's defaults. toJson writes the
 * properties back under the same names, in the same order.
 */
package com.ixtenix.felis.core.rtb.dto

import com.ixtenix.felis.core.rtb.dto.RtbBodyData.ClientDevice
import com.ixtenix.felis.core.rtb.dto.RtbBodyData.ClientDevice.Geo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RtbBodyData_ClientDeviceJsonAdapter(moshi: Moshi) : JsonAdapter<ClientDevice>(){

    /**
     * The index of each name is what selectName returns, so this order must match the when
     * branches in fromJson and the bit each branch clears: index n clears bit 1 shl n for indices
     * 0 to 16.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ua", "os", "osv", "language", "make", "model", "hwv", "h", "w", "ppi", "pxratio", "js", "ifa", "lmt", "dnt", "devicetype", "connectiontype", "geo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ua")

    /**
     * Shared by all nine Int properties; a JSON null for any of them is rejected in fromJson
     * rather than defaulted.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "h")

    /**
     * Only ifa uses this adapter, which turns a JSON null into a null value instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "ifa")

    private val geoAdapter: JsonAdapter<Geo> = moshi.adapter(Geo::class.java, emptySet(), "geo")

    @Volatile
    private var constructorRef: Constructor<ClientDevice>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(RtbBodyData.ClientDevice)"
    }

    /**
     * Unknown names are ignored; a JSON null for any non-null property, or a missing geo, throws.
     */
    override fun fromJson(reader: JsonReader): ClientDevice {
        var _ua: String? = null
        var _os: String? = null
        var _osv: String? = null
        var _language: String? = null
        var _make: String? = null
        var _model: String? = null
        var _hwv: String? = null
        // The zeros are only placeholders: when a name is absent its bit stays set, and the
        // defaults constructor puts the class's default in that slot.
        var h: Int? = 0
        var w: Int? = 0
        var ppi: Int? = 0
        var pxratio: Int? = 0
        var js: Int? = 0
        var ifa: String? = null
        var lmt: Int? = 0
        var dnt: Int? = 0
        var devicetype: Int? = 0
        var connectiontype: Int? = 0
        // geo gets no mask bit; both construction paths require it, and its absence ends in a
        // missing-property error.
        var geo: Geo? = null
        // Starts with every bit set; each property read clears its own bit, so a bit that is still
        // set later means that name never appeared.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options; the name and its whole value are
            // skipped, so extra keys never fail the parse.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    _ua = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ua", "ua", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    _os = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("os", "os", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    _osv = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("osv", "osv", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    _language = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("language", "language", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    _make = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("make", "make", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    _model = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("model", "model", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    _hwv = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("hwv", "hwv", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    h = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("h", "h", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    w = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("w", "w", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    ppi = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ppi", "ppi", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    pxratio = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("pxratio", "pxratio", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    js = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("js", "js", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    // Unlike the other branches, a JSON null is accepted here, and the bit is
                    // still cleared, so an explicit null is passed on instead of a default.
                    ifa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    lmt = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("lmt", "lmt", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    dnt = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("dnt", "dnt", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    devicetype = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("devicetype", "devicetype", reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    connectiontype = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("connectiontype", "connectiontype", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    // No mask bit is cleared for geo, and a JSON null fails at once, as it does
                    // for the other non-null properties.
                    geo = geoAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("geo", "geo", reader)
                }
            }
        }
        reader.endObject()
        // -131072 is ~0x1FFFF, so it matches only when the low seventeen bits, one each for ua
        // through connectiontype, are all clear. For example, a body missing only dnt leaves bit
        // 14 (0x4000) set, giving -114688, and control falls through to the reflective path.
        if (mask0 == -131072) {
            return ClientDevice(
                _ua as String,
                _os as String,
                _osv as String,
                _language as String,
                _make as String,
                _model as String,
                _hwv as String,
                h!!,
                w!!,
                ppi!!,
                pxratio!!,
                js!!,
                ifa,
                lmt!!,
                dnt!!,
                devicetype!!,
                connectiontype!!,
                geo ?: throw Util.missingProperty("geo", "geo", reader)
            )
        }
        // Some properties were absent: the synthetic constructor applies their defaults from the mask.
        val localConstructor: Constructor<ClientDevice> = this.constructorRef ?:
        ClientDevice::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Geo::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Later calls that also lack a property reuse this constructor instead of calling
            // getDeclaredConstructor again.
            this.constructorRef = it
        }
        
        // Arguments follow the constructor's parameter order, then mask0 and null for the marker
        // parameter; any slot whose bit is still set receives the class's default instead of the
        // placeholder passed here.
        return localConstructor.newInstance(
            _ua,
            _os,
            _osv,
            _language,
            _make,
            _model,
            _hwv,
            h,
            w,
            ppi,
            pxratio,
            js,
            ifa,
            lmt,
            dnt,
            devicetype,
            connectiontype,
            geo ?: throw Util.missingProperty("geo", "geo", reader),
            mask0,
            null
        )
    }

    /**
     * Rejects a null value at once instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ClientDevice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ua")
        stringAdapter.toJson(writer, value_.ua)
        writer.name("os")
        stringAdapter.toJson(writer, value_.os)
        writer.name("osv")
        stringAdapter.toJson(writer, value_.osv)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("make")
        stringAdapter.toJson(writer, value_.make)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("hwv")
        stringAdapter.toJson(writer, value_.hwv)
        writer.name("h")
        intAdapter.toJson(writer, value_.h)
        writer.name("w")
        intAdapter.toJson(writer, value_.w)
        writer.name("ppi")
        intAdapter.toJson(writer, value_.ppi)
        writer.name("pxratio")
        intAdapter.toJson(writer, value_.pxratio)
        writer.name("js")
        intAdapter.toJson(writer, value_.js)
        writer.name("ifa")
        nullableStringAdapter.toJson(writer, value_.ifa)
        writer.name("lmt")
        intAdapter.toJson(writer, value_.lmt)
        writer.name("dnt")
        intAdapter.toJson(writer, value_.dnt)
        writer.name("devicetype")
        intAdapter.toJson(writer, value_.devicetype)
        writer.name("connectiontype")
        intAdapter.toJson(writer, value_.connectiontype)
        writer.name("geo")
        geoAdapter.toJson(writer, value_.geo)
        writer.endObject()
    }
}
