/*
 * Wraps another Parser, casts its result to DecodedImage, and returns a copy made with the
 * transform list when that list is non-null and non-empty, or else the parsed image unchanged.
 */
package image.decode;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import parsing.Parser;

/**
 * A {@link Parser} that applies {@link DecodedImage#copy} with the given list when it is non-empty.
 */
public final class TransformingParser implements Parser {
    public final Parser parser;
    public final List transforms;

    public TransformingParser(Parser parser, List transforms) {
        this.parser = parser;
        this.transforms = transforms;
    }

    @Override
    public Object parse(Uri uri, InputStream stream) throws IOException {
        // The wrapped parser must produce a DecodedImage, or this cast throws.
        DecodedImage base = (DecodedImage) parser.parse(uri, stream);
        List transforms = this.transforms;
        return transforms != null && !transforms.isEmpty() ? (DecodedImage) base.copy(transforms) : base;
    }
}
