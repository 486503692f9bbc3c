/*
 * Fixes one creation order for fragments. The subclass names a layout in setLayout; onCreateView
 * inflates it without attaching it to the container, then calls initView and initData before
 * returning it. onAttach stores context for subclasses.
 */
package daldavia.com.funsesame.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates setLayout(), then runs initView on the new view and initData after it.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        initView(view);
        // initData runs after initView, so data loading can use views bound there.
        initData();
        return view;
    }

    public abstract int setLayout();

    public abstract void initView(View view);

    public abstract void initData();
}
