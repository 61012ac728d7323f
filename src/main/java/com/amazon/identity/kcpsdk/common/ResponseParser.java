/*
 * Contract for parsers that take a response as byte chunks through parseBytes and then report
 * completion, the parsed result, and any error.
 */
package com.amazon.identity.kcpsdk.common;

public interface ResponseParser {

    ParseError parseBytes(byte[] bArr, int i);

    void setListener(WebResponseHeaders webResponseContent);

    boolean isComplete();

    Object getResult();

    ParseError getError();

    ParseError getStatus();
}
