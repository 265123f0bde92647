// Stand-in for sticky-layoutmanager com.jay.widget.StickyHeaders (the library is not served
// here). An adapter that says which of its rows are headers.
package com.jay.widget;

public interface StickyHeaders {

    /** Whether the row at this adapter position is a header. */
    boolean isStickyHeader(int position);
}
