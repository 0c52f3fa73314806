/*
 * Holds ten Object-typed slots whose contents depend on which constructor built the instance.
 * Built from an SAAd, the slots are lists of TrackedEvent objects grouped by the vast_ tag each
 * event matches, all sharing one single-thread executor. Built with no arguments, the slots hold
 * registries of decoders, encoders, model loader factories, rewinders, transcoders and header
 * parsers. The register methods fill these registries, and getDecodePaths, getModelLoaders and
 * getImageHeaderParsers read them. Every method casts its slot to a registry type, so those
 * methods need an instance from the no-argument constructor. Each mutation locks the slot object
 * it changes.
 */
package app.ads.tracking;

import codec.AdapterImpl3;
import codec.DataEncoder;
import codec.HeaderParser;
import codec.ResourceEncoder;

import com.bumptech.glide.f_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F0_2;

import decode.DecodePath;

import entry.DecoderEntry;
import entry.EncoderEntry;
import entry.PathCache;
import entry.ResourceEncoderEntry;

import events.TrackedEvent;

import factory.ListFactory;

import io.bidmachine.c0_2;

import listener.ProductListener;

import model.CachedLoaders;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelLoaderRegistry;

import parsers.ParserList;

import pool.SynchronizedObjectPool;

import registry.EntryRegistry;

import resetter.ListResetter;

import rewind.RewinderFactory;
import rewind.RewinderRegistry;

import transcode.Transcoder;
import transcode.TranscoderEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.lib.samodelspace.vastad.SAVASTEvent;

public final class EventRegistry {

	/**
	 * In the SAAd form these slots are ArrayLists of TrackedEvent; in the no-argument form each
	 * holds the registry object created in that constructor.
	 */
	public final Object bucketRegistry;
	public final Object cache;
	public final Object converters;
	/**
	 * Not final because the SAAd constructor reassigns it on each vast_click_through match, so
	 * only the last match remains; it stays null there if none matched.
	 */
	public Object modelLoaders;
	public final Object resourceEncoders;
	public final Object decoders;
	public final Object encoders;
	public final Object rewinders;
	public final Object transcoders;
	public final Object imageHeaderParsers;

	@SuppressWarnings("unchecked")
	public EventRegistry(SAAd ad) {
        // One executor shared by every TrackedEvent built below; it is created even when the ad
        // has no events.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.modelLoaders = null;
        this.resourceEncoders = new ArrayList<>();
        this.decoders = new ArrayList<>();
        this.encoders = new ArrayList<>();
        this.rewinders = new ArrayList<>();
        this.transcoders = new ArrayList<>();
        this.imageHeaderParsers = new ArrayList<>();
        this.bucketRegistry = new ArrayList<>();
        this.cache = new ArrayList<>();
        this.converters = new ArrayList<>();

		// Any exception, such as a null along the ad.s.p.q.f.e chain or a failed cast, ends the
		// loop silently and keeps the events gathered so far.
		try {

			for(SAVASTEvent e : (ArrayList<SAVASTEvent>) ad.s.p.q.f.e) {

				// Tests use contains and are not exclusive, so an event whose a value contains
				// several tags is added to every matching slot.
				if(e.a.contains("vast_click_through")) {
					modelLoaders = new TrackedEvent(e.b, executor);
				}
				if(e.a.contains("vast_error")) {
					((ArrayList) resourceEncoders).add(new TrackedEvent(e.b, executor));
				}
				if(e.a.contains("vast_impression")) {
					((ArrayList) decoders).add(new TrackedEvent(e.b, executor));
				}
				if(e.a.contains("vast_creativeView")) {
					((ArrayList) encoders).add(new TrackedEvent(e.b, executor));
				}
				if(e.a.contains("vast_start")) {
					((ArrayList) rewinders).add(new TrackedEvent(e.b, executor));
				}
				if(e.a.contains("vast_firstQuartile")) {
					((ArrayList) transcoders).add(new TrackedEvent(e.b, executor));
				}
				if(e.a.contains("vast_midpoint")) {
					((ArrayList) imageHeaderParsers).add(new TrackedEvent(e.b, executor));
				}
				if(e.a.contains("vast_thirdQuartile")) {
					((ArrayList) bucketRegistry).add(new TrackedEvent(e.b, executor));
				}
				if(e.a.contains("vast_complete")) {
					((ArrayList) cache).add(new TrackedEvent(e.b, executor));
				}
				// vast_click_tracking events are kept in converters, apart from the single
				// vast_click_through event held in modelLoaders.
				if(e.a.contains("vast_click_tracking")) {
					((ArrayList) converters).add(new TrackedEvent(e.b, executor));
				}

			}

        } catch (Exception ignored) {}
	}

	/**
	 * Adds a decoder to the given bucket.
	 *
	 * @param path
	 *            the bucket the decoder is added to.
	 * @param dataClass
	 *            the input {@link Class} of data that will be decoded.
	 * @param resourceClass
	 *            the {@link Class} of the decoded resource.
	 * @param decoder
	 *            the decoder.
	 */
    public void registerDecoder(
            String path,
            Class dataClass,
            Class resourceClass,
            AdapterImpl3 decoder) {
        // The entry goes into the list D returns for the bucket name, under the same lock
        // getDecodePaths takes while reading buckets.
        F0_2 register = (F0_2) decoders;
        synchronized (register) {
            register.D(path)
                    .add(
                            new DecoderEntry(
                                    dataClass,
                                    resourceClass,
                                    decoder));
        }
    }

    /**
     * Registers an encoder for the given class.
     *
     * @param resourceClass The class to be encoded.
     * @param encoder The encoder.
     */
    public void registerResourceEncoder(Class resourceClass,
                                                   DataEncoder encoder) {
        // This slot stores EncoderEntry objects pairing a class with a DataEncoder, while
        // registerEncoder stores ResourceEncoderEntry objects in the encoders slot.
        EntryRegistry list = (EntryRegistry) resourceEncoders;
        synchronized (list) {
            list.entries.add(new EncoderEntry(resourceClass, encoder));
        }
    }

    public void registerEncoder(Class dataClass,
                                         ResourceEncoder encoder) {
        ProductListener t = (ProductListener) this.encoders;
        synchronized (t) {
            t.entries.add(new ResourceEncoderEntry(dataClass, encoder));
        }
    }

    /**
     * Appends the given factory to the registered factories and clears the loader cache.
     *
     * @param modelClass  The model class.
     * @param dataClass   The data class.
     * @param factory     The factory.
     */
    public void registerModelLoaderFactory(Class modelClass,
                                                              Class dataClass,
                                                              ModelLoaderFactory factory) {
        // Locks the registry object itself, the same monitor getModelLoaders uses, so the append
        // and the cache clear are seen together.
        synchronized (this.modelLoaders) {
            ModelLoaderRegistry m = (ModelLoaderRegistry) this.modelLoaders;
            m.factories.append(modelClass, dataClass, factory);
            // Clearing the per-class cache forces getModelLoaders to rebuild lists that include
            // the new factory; a stale cached list would leave it out.
            m.cache.map.clear();
        }
    }

    /**
     * Returns all decode paths from {@code dataClass} to {@code resourceClass} and then {@code
     * transcodeClass}.
     */
    @SuppressWarnings("unchecked")
    public ArrayList getDecodePaths(
            Class dataClass,
            Class resourceClass,
            Class transcodeClass) {
        // The result is empty, not an error, when no resource or transcode class matches.
        ArrayList result = new ArrayList<>();
        ArrayList<Class> registeredResourceClasses =
                (ArrayList<Class>) ((F0_2) decoders).E(dataClass, resourceClass);

        // Each registered resource class is paired with each transcode class reachable from it,
        // giving one DecodePath per pair.
        for (Class registeredResourceClass : registeredResourceClasses) {
            ArrayList<Class> registeredTranscodeClasses =
                    (ArrayList<Class>) ((EntryRegistry) transcoders).getTranscodeClasses(registeredResourceClass, transcodeClass);
            for (Class registeredTranscodeClass : registeredTranscodeClasses) {
                // This local list shadows the field, which is why the field is read through
                // this.decoders.
                ArrayList decoders;

                F0_2 register = (F0_2) this.decoders;
                synchronized (register) {
                    decoders = new ArrayList<>();
                    // Buckets are walked in the order held in b, which the no-argument constructor
                    // sets, so decoders in legacy_prepend_all come first; a name with no list is
                    // skipped.
                    for (String bucket : (ArrayList<String>) register.b) {
                        List o = (List) ((HashMap) register.c).get(bucket);
                        if(o == null) {
                            continue;
                        }
                        for (Object value : o) {
                            DecoderEntry entry = (DecoderEntry) value;
                            // An entry matches when its data class is a supertype of the requested
                            // one and its resource class a subtype of the registered one; an entry
                            // for InputStream matches a FileInputStream request.
                            if (entry.dataClass.isAssignableFrom(dataClass)
                                    && registeredResourceClass.isAssignableFrom(entry.resourceClass)) {
                                decoders.add(entry.decoder);
                            }
                        }
                    }
                }

                Transcoder transcoder =
                        ((EntryRegistry) transcoders).getTranscoder(registeredResourceClass, registeredTranscodeClass);
                // Each path gets its own decoder list plus the converters object shared by all
                // paths.
                result.add(
                        new DecodePath(
                                dataClass,
                                registeredResourceClass,
                                registeredTranscodeClass,
                                decoders,
                                transcoder,
                                (c0_2) converters));
            }
        }

        return result;
    }

    public void registerRewinder(RewinderFactory rewinder) {
        RewinderRegistry registry = (RewinderRegistry) rewinders;
        // Keyed by the factory's data class, so a later rewinder for the same class replaces the
        // earlier one.
        synchronized (registry) {
            ((HashMap) registry.factories).put(rewinder.getDataClass(), rewinder);
        }
    }

    /**
     * Appends the given transcoder to the registered transcoders.
     *
     * @param decodedClass The decoded class.
     * @param transcodedClass The transcoded class.
     * @param transcoder The transcoder.
     */
    public void registerTranscoder(Class decodedClass,
                                                          Class transcodedClass,
                                                          Transcoder
                                                          transcoder) {
        EntryRegistry transcoders = (EntryRegistry) this.transcoders;
        synchronized (transcoders) {
            transcoders.entries.add(new TranscoderEntry(decodedClass, transcodedClass, transcoder));
        }
    }

    /**
     * Returns the loaders that handle the given model, caching the loaders per model class.
     *
     * @param model The model.
     */
    public List getModelLoaders(Object model) {
        ModelLoaderRegistry m = (ModelLoaderRegistry) this.modelLoaders;
        // The cache key is the runtime class, so each subclass of a model gets its own cache
        // entry.
        Class modelClass = model.getClass();
        List modelLoaders;
        synchronized (m) {
            // A CachedLoaders whose loaders are null counts as a miss; put then returns that entry
            // and the check below throws.
            CachedLoaders cached = (CachedLoaders) m.cache.map.get(modelClass);
            modelLoaders = cached == null ? null : cached.loaders;
            if (modelLoaders == null) {
                // The cached list is unmodifiable; callers receive the filtered list built below
                // instead.
                modelLoaders = Collections.unmodifiableList(m.factories.build(modelClass));
                if ((CachedLoaders) m.cache.map.put(modelClass, new CachedLoaders(modelLoaders)) != null) {
                    throw new IllegalStateException(
                            "Already cached loaders for model: " + modelClass);
                }
            }
        }
        // A class with no loaders at all throws f_2 before any per-instance filtering.
        if (modelLoaders.isEmpty()) {
            throw new f_2("Failed to find any ModelLoaders registered for model class: " + String.valueOf(model.getClass()));
        }

        int size = modelLoaders.size();
        List filteredModelLoaders = Collections.emptyList();
        boolean isEmpty = true;
        // Keeps only loaders whose handles accepts this instance, in list order.
        for (int i = 0; i < size; i++) {
            ModelLoader loader = (ModelLoader) modelLoaders.get(i);
            if (loader.handles(model)) {
                if (isEmpty) {
                    // Allocated on the first match with capacity size - i, the most matches still
                    // possible; with 5 loaders and the first match at i = 2 the capacity is 3.
                    filteredModelLoaders = new ArrayList<>(size - i);
                    isEmpty = false;
                }

                filteredModelLoaders.add(loader);
            }
        }
        // Still the shared empty list when nothing matched, so this throws rather than returning
        // it.
        if (filteredModelLoaders.isEmpty()) {
            throw new f_2("Found ModelLoaders for model class: " + modelLoaders
                    + ", but none that handle this specific model instance: " + model);
        }

        return filteredModelLoaders;
    }

    /**
     * Returns all registered header parsers.
     */
    public ArrayList getImageHeaderParsers() {
        ParserList parsers = (ParserList) this.imageHeaderParsers;
        ArrayList result;
        synchronized (parsers) {
            // Returns the same list object that registerImageHeaderParser appends to, not a copy.
            result = parsers.items;
        }
        // An empty parser list throws f_2 instead of returning an empty list.
        if (result.isEmpty()) {
            throw new f_2("Failed to find image header parser.");
        }
        return result;
    }

    /**
     * Adds a header parser.
     *
     * @param parser The parser.
     */
    public void registerImageHeaderParser(HeaderParser parser) {
        ParserList parsers = (ParserList) this.imageHeaderParsers;
        synchronized (parsers) {
            parsers.items.add(parser);
        }
    }

	@SuppressWarnings("unchecked")
	public EventRegistry() {
		// Pool, factory and resetter go into the c0_2 stored in converters, which every DecodePath
		// built later shares.
		SynchronizedObjectPool pool = new SynchronizedObjectPool(20);
		ListFactory factory = new ListFactory();
		ListResetter resetter = new ListResetter();
		this.converters = new c0_2(pool, factory, resetter);
		// The model loader registry is built over the converters object, so converters must be
		// assigned first.
		this.modelLoaders = new ModelLoaderRegistry((c0_2) this.converters);
		this.resourceEncoders = new EntryRegistry(2);
		this.decoders = new F0_2(29);
		this.encoders = new ProductListener(2, false);
		this.rewinders = new RewinderRegistry();
		this.transcoders = new EntryRegistry(1);
		this.imageHeaderParsers = new ParserList(2);
		this.bucketRegistry = new F0_2(28);
		this.cache = new PathCache();

		// The bucket order becomes legacy_prepend_all, Gif, Bitmap, BitmapDrawable, legacy_append.
		List<String> ids = Arrays.asList(new String[]{"Gif", "Bitmap", "BitmapDrawable"});
		List<String> result = new ArrayList<>(ids.size());
		result.addAll(ids);
		result.add(0, "legacy_prepend_all");
		result.add("legacy_append");

		// known buckets first, then any buckets that were already registered
		synchronized (this.decoders) {
			// If b held Bitmap and Custom, it ends as the five names above followed by Custom,
			// since Bitmap is already among them.
			List<String> previousBucketList = new ArrayList<>((ArrayList<String>) ((F0_2) this.decoders).b);
			((ArrayList) ((F0_2) this.decoders).b).clear();
			for (String id : result) {
				((ArrayList) ((F0_2) this.decoders).b).add(id);
			}
			for (String id : previousBucketList) {
				if (!result.contains(id)) {
					((ArrayList) ((F0_2) this.decoders).b).add(id);
				}
			}
		}
	}
}
