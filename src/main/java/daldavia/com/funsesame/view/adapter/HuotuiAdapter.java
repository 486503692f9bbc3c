package daldavia.com.funsesame.view.adapter;

import android.content.Context;

/**
 * A home grid of its own, shown like the hot-selling grid.
 */
public class HuotuiAdapter extends HotSellingAdapter {

    public HuotuiAdapter(Context context) {
        super(context);
    }
}
