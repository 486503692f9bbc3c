/*
 * Shows the category list, read from the bundled "class.json" through GetJsonDataUtil and parsed
 * with the shared Gson from Http. initData fills the adapter and uses the list view that initView
 * looks up, so initView must run first. Tapping a category opens ProductsListActivity with that
 * category's id and name. The title editor button opens CaActivity.
 */
package daldavia.com.funsesame.view.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.controller.utils.GetJsonDataUtil;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.model.javabean.Res.ClassRes;
import daldavia.com.funsesame.view.activity.CaActivity;
import daldavia.com.funsesame.view.activity.ProductsListActivity;
import daldavia.com.funsesame.view.adapter.ClassificationAdapter;
import daldavia.com.funsesame.view.base.BaseFragment;
import daldavia.com.funsesame.view.customer.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页面
 */
public class ClassificationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MyListView listView;
    private ClassificationAdapter adapter;
    private List<ClassRes.QueryBean> list = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_title_editor:
                startActivity(new Intent(context, CaActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_classification;
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.classification_lv);
        view.findViewById(R.id.personal_title_editor).setOnClickListener(this);
        TextView title_tv = view.findViewById(R.id.base_title_name);
        title_tv.setText("分类");
    }

    @Override
    public void initData() {
        String jsonData = new GetJsonDataUtil().getJson(context, "class.json");
        ClassRes classRes = Http.getGson().fromJson(jsonData, ClassRes.class);
        // Each parsed entry is appended to the field list, which is never cleared here, so the
        // adapter and onItemClick both index this same list.
        for (int i = 0; i < classRes.getQuery().size(); i++) {
            list.add(classRes.getQuery().get(i));
        }
        adapter = new ClassificationAdapter(context);
        listView.setAdapter(adapter);
        //占位的view
        listView.addFooterView(new ViewStub(context));
        listView.addHeaderView(new ViewStub(context));
        adapter.setList(list);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting 1 skips the header stub: the first category arrives as position 1 and reads
        // list.get(0). The id is turned into text with "" before it is put in the extra.
        startActivity(new Intent(context, ProductsListActivity.class).putExtra("classId", list.get(position - 1).getId() + "")
                .putExtra("title", list.get(position - 1).getClassify_name()));
    }

}
