/*
 * Appends its text to the given element as a CDATA section, built by the element's own document so
 * the new node belongs to it.
 */
package com.amazon.identity.kcpsdk.common;

import org.w3c.dom.Element;

public class XmlCdata extends XmlContent
{
    public final String text;
    
    public XmlCdata(final String text) {
        this.text = text;
    }
    
    @Override
    public void write(final Element element) {
        element.appendChild(element.getOwnerDocument().createCDATASection(this.text));
    }
}
