// Stand-in for Appboy's image loader interface: the stand-in shows no in-app messages or cards, so it asks the loader for nothing.
package com.appboy;

public interface IAppboyImageLoader {
}
