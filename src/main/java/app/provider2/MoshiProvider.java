/*
 * Builds a new JsonConverter on each call to get, from a JsonBuilder holding six adapters: five
 * are added without a target type, and the MappedValue adapter is bound explicitly to
 * MappedValue.class.
 */
package app.provider2;

import adapters.MappedValue;
import adapters.MappedValueAdapter;
import builder.JsonBuilder;
import inject.Provider;
import json.JsonConverter;

import com.ixtenix.felis.core.networking.util.BooleanAdapter;
import com.ixtenix.felis.core.rtb.util.BidRequestExtKeyAdapter;
import com.ixtenix.felis.core.rtb.util.RtbBidTypeAdapter;
import com.ixtenix.felis.core.rtb.util.RtbFieldAdapter;
import com.ixtenix.felis.core.rtb.util.RtbGenderAdapter;

public final class MoshiProvider implements Provider {
    @Override
    public Object get() {
        // Touches the holder so that its class is initialized first
        JsonProviders.jsonFactory.getClass();
        JsonBuilder builder = new JsonBuilder(3, false);
        builder.add(new RtbFieldAdapter());
        builder.add(new RtbBidTypeAdapter());
        // Unlike the other adapters, this one is registered only for the MappedValue class.
        builder.addForType(MappedValue.class, new MappedValueAdapter());
        builder.add(new BooleanAdapter());
        builder.add(new BidRequestExtKeyAdapter());
        builder.add(new RtbGenderAdapter());
        // Because each call makes a new builder and converter, callers that want a shared
        // converter must keep the one they receive.
        return new JsonConverter(builder);
    }
}
