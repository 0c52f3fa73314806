/*
 * Parses the root of a VAST document: the version attribute and one AdElement per Ad child. Other
 * children and attributes are ignored, and the ad list is created in init.
 */
package app.vast4;

import java.util.ArrayList;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

public final class VastDocument extends ActivityHolder
{

    public String version;
    public ArrayList<AdElement> ads;
    public ArrayList pending;

    @Override
    public final void init()
    {
        ads = new ArrayList();
        pending = new ArrayList();
    }

    @Override
    public final void onChildElement(String qName, Node node)
    {
        switch (qName)
        {
        default:
            return;

        case "Ad":
            // An AdElement is built from each Ad node and appended, so ads keeps the order in
            // which onChildElement receives them and keeps duplicates.
            ads.add(new AdElement(node));
            return;
        }
    }

    @Override
    public final void onAttribute(String localName, String value)
    {
        switch (localName)
        {
        default:
            return;

        case "version":
            version = value;
            return;
        }
    }

    public VastDocument(Node root)
    {
        super(root);
    }
}
