/*
 * A factory that assembles a JSON serializer for real-time bidding data on each get. It registers
 * the RTB field and bid-type adapters, a factory wrapping RtbTypeConverter, and the boolean,
 * bid-request extension key and gender adapters on one builder, then builds a Moshi from it.
 */
package app.startup;

import com.ixtenix.felis.core.networking.util.BooleanAdapter;
import com.ixtenix.felis.core.rtb.util.BidRequestExtKeyAdapter;
import com.ixtenix.felis.core.rtb.util.RtbBidTypeAdapter;
import com.ixtenix.felis.core.rtb.util.RtbFieldAdapter;
import com.ixtenix.felis.core.rtb.util.RtbGenderAdapter;

import java.util.ArrayList;

import inject.Factory;

import jsonbuild.MoshiBuilder;

import rtb.RtbTypeConverter;

import com.squareup.moshi.Moshi;
import json.MoshiAdapter;

public final class RtbGsonProvider implements Factory {
    @Override
    public Object get() {
        JsonHolder.companion.getClass();
        MoshiBuilder builder = new MoshiBuilder();
        builder.add(new RtbFieldAdapter());
        builder.add(new RtbBidTypeAdapter());
        RtbTypeConverter rtbTypeConverter = new RtbTypeConverter();
        ArrayList builtInFactories = Moshi.BUILT_IN_FACTORIES;
        // The converter is added as a factory rather than a single adapter, so it is asked about
        // each type the serializer meets.
        builder.addFactory(new MoshiAdapter(rtbTypeConverter));
        builder.add(new BooleanAdapter());
        builder.add(new BidRequestExtKeyAdapter());
        builder.add(new RtbGenderAdapter());
        // Every call returns a new Moshi, so callers that want to reuse adapter caches must keep
        // the instance themselves.
        return new Moshi(builder);
    }
}
