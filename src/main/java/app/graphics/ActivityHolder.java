package app.graphics;

import kotlin.Unit;

import org.w3c.dom.Node;

/**
 * Base of the parsed VAST XML elements. The constructor calls init, then onAttribute for each
 * attribute of the element, then parseChildren, which hands each child node to onChildElement.
 */
public abstract class ActivityHolder {

    public ActivityHolder(Node root) {
        init();
        NodeUtilsKt.forEachAttribute(root, (name, value) -> {
            onAttribute(name, value);
            return Unit.INSTANCE;
        });
        parseChildren(root);
    }

    public void init() {
    }

    public void onAttribute(String localName, String value) {
    }

    public void onChildElement(String qName, Node node) {
    }

    public void parseChildren(Node node) {
        NodeUtilsKt.forEachChild(node, (name, child) -> {
            onChildElement(name, child);
            return Unit.INSTANCE;
        });
    }

    /** The element's first non-blank text, trimmed, or null. */
    public static String readText(Node node) {
        return NodeUtilsKt.getTrimmedText(node);
    }
}
