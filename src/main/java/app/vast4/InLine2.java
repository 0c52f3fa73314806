/*
 * Parses an InLine ad into error and impression URLs, its creatives, and the raw Extensions and
 * AdVerifications nodes, which are kept as DOM nodes rather than parsed. Attributes are ignored,
 * and the lists are created in init.
 */
package app.vast4;

import java.util.ArrayList;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

public final class InLine2 extends ActivityHolder
{

    public ArrayList errors;
    public ArrayList<Creative2> creatives;
    public ArrayList impressions;
    public ArrayList extensions;

    public InLine2(Node root)
    {
        super(root);
    }

    @Override
    public final void init()
    {
        creatives = new ArrayList();
        impressions = new ArrayList();
        errors = new ArrayList();
        extensions = new ArrayList();
    }

    @Override
    public final void onChildElement(String qName, Node node)
    {
        String s;
        switch (qName)
        {
        case "Extensions":
        case "AdVerifications":
            // Both element kinds land unparsed in the same list, so a reader of extensions must
            // check each node's name to tell them apart.
            extensions.add(node);
            return;

        case "Error":
            // Null text is dropped, so errors and impressions contain only non-null strings.
            s = readText(node);
            if (s != null)
            {
                errors.add(s);
                return;
            }
            return;

        case "Creatives":
            // The Creatives container is not stored; its node goes to parseChildren, and each
            // Creative is collected by the next case.
            parseChildren(node);
            return;

        case "Creative":
            creatives.add(new Creative2(node));
            return;

        case "Impression":
            s = readText(node);
            if (s != null)
            {
                impressions.add(s);
                return;
            }
            return;
        }
    }

    @Override
    public final void onAttribute(String localName, String value)
    {
    }
}
