// Stand-in for Appboy's IAction interface (the default action of a clicked card).
package com.appboy.ui.actions;

public interface IAction {
}
