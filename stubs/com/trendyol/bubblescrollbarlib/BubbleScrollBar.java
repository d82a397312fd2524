// Stand-in for the bubble scroll bar library, which no registry reachable here serves: a view
// that, while its RecyclerView scrolls, shows the provider's text for the first visible row and
// hides again when the list comes to rest.
package com.trendyol.bubblescrollbarlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BubbleScrollBar extends TextView {
    private BubbleTextProvider bubbleTextProvider;

    public BubbleScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBubbleTextProvider(BubbleTextProvider bubbleTextProvider) {
        this.bubbleTextProvider = bubbleTextProvider;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A layout pass reports (0, 0); only a real scroll shows the bubble.
                int position = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                if ((dx != 0 || dy != 0) && bubbleTextProvider != null && position != RecyclerView.NO_POSITION) {
                    setText(bubbleTextProvider.provideBubbleText(position));
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
