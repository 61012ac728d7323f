package com.belvovex.apimanager.parser;

/**
 * Interface to define various parsers
 */
public interface SQParser {
}
