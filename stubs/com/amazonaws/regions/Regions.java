// Stand-in for the AWS SDK's Regions (the maker's SDK: not taken from a registry): the region a client is set up for.
package com.amazonaws.regions;

public enum Regions {
    EU_WEST_1
}
