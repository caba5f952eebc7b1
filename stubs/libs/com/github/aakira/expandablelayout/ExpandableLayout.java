// Stand-in for the ExpandableLayout library (com.github.aakira.expandablelayout), which no registry
// here serves: only what this app uses.
package com.github.aakira.expandablelayout;

/** The type that the app's view holders keep their expandable views under. */
public interface ExpandableLayout {
}
