/*
 * Holds an attribute name and value, and when written sets them on the given DOM element,
 * replacing any attribute of that name.
 */
package com.amazon.identity.kcpsdk.common;

import org.w3c.dom.Element;

public class XmlAttribute extends XmlContent
{
    public final String attributeName;
    public final String mValue;
    
    public XmlAttribute(final String attributeName, final String mValue) {
        this.attributeName = attributeName;
        this.mValue = mValue;
    }
    
    @Override
    public void write(final Element element) {
        element.setAttribute(this.attributeName, this.mValue);
    }
}
