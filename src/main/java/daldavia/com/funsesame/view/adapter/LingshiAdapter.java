package daldavia.com.funsesame.view.adapter;

import android.content.Context;

/**
 * A home grid of its own, shown like the hot-selling grid.
 */
public class LingshiAdapter extends HotSellingAdapter {

    public LingshiAdapter(Context context) {
        super(context);
    }
}
