// Stand-in for the bubble scroll bar library, which no registry reachable here serves: the text
// that BubbleScrollBar shows for a list position.
package com.trendyol.bubblescrollbarlib;

public interface BubbleTextProvider {
    String provideBubbleText(int position);
}
