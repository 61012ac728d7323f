// Stand-in for the sign-in SDK's XmlContent (not served): a piece of XML content that writes itself into an element.
package com.amazon.identity.kcpsdk.common;

import org.w3c.dom.Element;

public abstract class XmlContent
{
    public abstract void write(final Element element);
}
