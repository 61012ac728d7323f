package com.belvovex.apimanager.serializer;

import com.belvovex.apimanager.serializer.phpserializer.Pherialize;

/**
 * Serializer of a legacy service's extra_params: the extra keys become one PHP-serialized array.
 * The service URL-encodes the result before it joins the other parameters.
 */
public class ExtramParamSerializer extends Pherialize {
}
