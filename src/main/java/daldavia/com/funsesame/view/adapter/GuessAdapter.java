package daldavia.com.funsesame.view.adapter;

import android.content.Context;

/**
 * A home grid of its own, shown like the hot-selling grid.
 */
public class GuessAdapter extends HotSellingAdapter {

    public GuessAdapter(Context context) {
        super(context);
    }
}
