/*
 * Form for creating or editing a delivery address. An "addressEditor" extra switches it to edit
 * mode: the fields and region ids are prefilled, and saving posts to the update endpoint with the
 * entry's id and status. Without that extra, saving posts a new entry with status 2. onCreate
 * requests the region list, and on success the callback posts MSG_LOAD_DATA to mHandler, which
 * starts one worker thread to build the nested province, city and district lists and then set
 * isLoaded. The picker opens only after isLoaded, and its choice sets provinceId, cityId and
 * districtId, which both save paths require to be above 0.
 */
package daldavia.com.funsesame.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.ActivityManagement;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.controller.utils.dialog.DialogUtils;
import daldavia.com.funsesame.model.javabean.Res.MyAddressRes;
import daldavia.com.funsesame.model.javabean.Res.RegionListRes;
import daldavia.com.funsesame.model.javabean.Res.SaveAddressRes;
import daldavia.com.funsesame.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener {
    private EditText mName,mTel,mDetails;
    private TextView mAddressTv;
    /**
     * True when an existing address was passed in; onClick then calls updateAddress instead of
     * saveAddress.
     */
    private boolean edit;
    /**
     * Address being edited; null in create mode, and read only by updateAddress.
     */
    private MyAddressRes.QueryBean bean;
    /**
     * Flat region list from the server; all levels sit in one list, linked by parent id.
     */
    private RegionListRes res;
    private TextView title_name;
    /**
     * Three parallel lists for the picker: options2Items.get(i) holds the cities of
     * options1Items.get(i), and options3Items.get(i).get(j) holds the districts of that city.
     */
    private ArrayList<RegionListRes.QueryBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<RegionListRes.QueryBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<RegionListRes.QueryBean>>> options3Items = new ArrayList<>();
    /**
     * Worker thread that builds the picker lists; it is kept so that a second MSG_LOAD_DATA starts
     * no new one.
     */
    private Thread thread;
    /**
     * Written by the worker thread and read on the main thread in onClick; being volatile, reading
     * true also makes the lists built before the write visible.
     */
    private volatile boolean isLoaded=false;
    /**
     * -1 means no region is chosen; both save paths need all three ids above 0.
     */
    private int provinceId=-1;
    private int cityId=-1;
    private int districtId=-1;
    private static final int MSG_LOAD_DATA = 1;
    /**
     * Created while the activity is constructed on the main thread, so it handles messages on that
     * thread's looper.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);
        initView();
        getRegionList();
        // Read after the region request has started; the region ids come from this entry, so
        // saving without opening the picker keeps the old region.
        bean=(MyAddressRes.QueryBean)getIntent().getSerializableExtra("addressEditor");
        if (bean!=null){
            edit=true;
            mName.setText(bean.getAddres_name());
            mTel.setText(bean.getAddres_phone());
            mDetails.setText(bean.getAddres_detaile());
            mAddressTv.setText(bean.getAddres_are_name());
            provinceId=bean.getAddres_province();
            cityId=bean.getAddres_city();
            districtId=bean.getAddres_district();
            title_name.setText("编辑收货地址");
        }else{
            title_name.setText("新增收货地址");
        }
    }

    private void initView() {
        mName= findViewById(R.id.address_et_name);
        mTel= findViewById(R.id.address_et_tel);
        mDetails= findViewById(R.id.address_et_details);
        findViewById(R.id.addressll).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        mAddressTv= findViewById(R.id.address);
        title_name= findViewById(R.id.title_name);
        findViewById(R.id.base_title_blue_back).setOnClickListener(this);
    }
    /**
     * Builds a new picker on every tap from the lists as they are at that moment, which is why
     * onClick waits for isLoaded.
     */
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // A province without cities or a city without districts keeps the earlier choice.
                if (options2Items.get(options1).isEmpty() || options3Items.get(options1).get(options2).isEmpty()) {
                    Tools.showToast(UpdateAddressActivity.this,"请选择省市区");
                    return;
                }
                // Picker positions index the parallel lists, e.g. positions 2, 0, 1 pick
                // options1Items[2], options2Items[2][0] and options3Items[2][0][1], and the shown
                // text joins the three names with no separator.
                provinceId= options1Items.get(options1).getId();
                cityId=options2Items.get(options1).get(options2).getId();
                districtId=options3Items.get(options1).get(options2).get(options3).getId();
                String tx = options1Items.get(options1).getRegion_name()
                        + options2Items.get(options1).get(options2).getRegion_name()
                        + options3Items.get(options1).get(options2).get(options3).getRegion_name();
                mAddressTv.setText(tx);
                Log.d("UpdateAddressActivity","options1:"+options1);
                Log.d("UpdateAddressActivity","options2:"+options2);
                Log.d("UpdateAddressActivity","options3:"+options3);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Each level's list is read through the position chosen in the level above, which is why
        // the three lists must stay parallel.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addressll:
                // Taps before the lists are built do nothing and show no message.
                if (isLoaded){
                    ShowPickerView();
                }
                break;
            case R.id.base_title_blue_back:
                this.finish();
                break;
            case R.id.save:
                if (edit){
                    updateAddress();
                }else {
                    saveAddress();
                }
        }
    }
    //保存收货地址
    private void saveAddress(){
        // Checks run in the order name, phone, region, details; the first empty or unset value
        // shows its message and stops, and the map is filled along the way.
        Map<String,Object> map=new HashMap<>();
        if (TextUtils.isEmpty(mName.getText().toString())){
            Tools.showToast(UpdateAddressActivity.this,"请填写收货人姓名");
        }else {
            map.put("addres_name",mName.getText().toString());
            if (TextUtils.isEmpty(mTel.getText().toString())){
                Tools.showToast(UpdateAddressActivity.this,"请填写联系电话");
            }else {
                map.put("addres_phone",mTel.getText().toString());
                if (provinceId>0&&cityId>0&&districtId>0){
                    map.put("addres_province",provinceId);
                    map.put("addres_city",cityId);
                    map.put("addres_district",districtId);
                    if (TextUtils.isEmpty(mDetails.getText().toString())){
                        Tools.showToast(UpdateAddressActivity.this,"请填写详细地址");
                    }else {
                        map.put("addres_detaile",mDetails.getText().toString());
                        // New entries are always sent with status 2, while editing keeps the
                        // entry's own status.
                        map.put("addres_status",2);
                        Http.getInstance().postWithHeader(this, map, ConstantURL.SAVE_ADDRESS_POST, new Http.HttpRequestCallBack() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccessful(int code, String json) {
                                // Only code 1 counts as success; the message from the parsed
                                // response is shown and the form closes.
                                if (code==1){
                                    SaveAddressRes res=Http.getGson().fromJson(json,SaveAddressRes.class);
                                    Tools.showToast(UpdateAddressActivity.this,res.getMsg());
                                    UpdateAddressActivity.this.finish();
                                }else if (code==101){
                                    // On code 101 the stored preferences are cleared, every
                                    // activity tracked by ActivityManagement is finished and the
                                    // login screen is opened.
                                    SharedPreferencesUtil.getInstance().clearPreference();
                                    ActivityManagement.getAppManager().finishAllActivity();
                                    Tools.showToast(UpdateAddressActivity.this,json);
                                    startActivity(new Intent(UpdateAddressActivity.this,LoginActivity.class));
                                }else {
                                    Tools.showToast(UpdateAddressActivity.this,json);
                                }
                            }

                            // Errors are ignored here, and the form stays open with its input.
                            @Override
                            public void onError(int errCode, String message) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }else {
                    Tools.showToast(UpdateAddressActivity.this,"请选择省市区");
                }
            }
        }
    }
    private void updateAddress(){
        // Same checks and fields as saveAddress, plus the id and current status of the edited
        // entry.
        Map<String,Object> map=new HashMap<>();
        if (TextUtils.isEmpty(mName.getText().toString())){
            Tools.showToast(UpdateAddressActivity.this,"请填写收货人姓名");
        }else {
            map.put("addres_name",mName.getText().toString());
            if (TextUtils.isEmpty(mTel.getText().toString())){
                Tools.showToast(UpdateAddressActivity.this,"请填写联系电话");
            }else {
                map.put("addres_phone",mTel.getText().toString());
                if (provinceId>0&&cityId>0&&districtId>0){
                    map.put("addres_province",provinceId);
                    map.put("addres_city",cityId);
                    map.put("addres_district",districtId);
                    if (TextUtils.isEmpty(mDetails.getText().toString())){
                        Tools.showToast(UpdateAddressActivity.this,"请填写详细地址");
                    }else {
                        map.put("addres_detaile",mDetails.getText().toString());
                        // bean is non-null here because edit is only true when the extra was
                        // present.
                        map.put("addres_status",bean.getAddres_status());
                        map.put("id",bean.getId());
                        Http.getInstance().postWithHeader(this, map, ConstantURL.ADDRESS_UPDATE_POST, new Http.HttpRequestCallBack() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccessful(int code, String json) {
                                if (code==1){
                                    SaveAddressRes res=Http.getGson().fromJson(json,SaveAddressRes.class);
                                    Tools.showToast(UpdateAddressActivity.this,res.getMsg());
                                    UpdateAddressActivity.this.finish();
                                }else if (code==101){
                                    SharedPreferencesUtil.getInstance().clearPreference();
                                    ActivityManagement.getAppManager().finishAllActivity();
                                    Tools.showToast(UpdateAddressActivity.this,json);
                                    startActivity(new Intent(UpdateAddressActivity.this,LoginActivity.class));
                                }else {
                                    Tools.showToast(UpdateAddressActivity.this,json);
                                }
                            }

                            @Override
                            public void onError(int errCode, String message) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }else {
                    Tools.showToast(UpdateAddressActivity.this,"请选择省市区");
                }
            }
        }
    }
    /**
     * Runs on the worker thread. For each level-1 entry, every entry whose parent id equals its id
     * counts as a city, and every entry whose parent id equals that city's id counts as a
     * district, so each province scans the whole list once and each city scans it once more.
     * Example: A (id 1, level 1), B (id 5, parent 1) and C (id 9, parent 5) give [A], [[B]] and
     * [[[C]]].
     */
    private void initJsonData() {//解析数据
        DialogUtils.startLoadingDialog(this);
        // Cleared first so the lists never keep entries from an earlier build.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        for (int i=0;i<res.getQuery().size();i++){
            if (res.getQuery().get(i).getRegion_level()==1){
                options1Items.add(res.getQuery().get(i));
                ArrayList<RegionListRes.QueryBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
                ArrayList<ArrayList<RegionListRes.QueryBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
                // A province with no children still gets empty city and district lists, which the
                // select handler rejects.
                for (int c=0;c<res.getQuery().size();c++){
                    if (res.getQuery().get(c).getRegion_parent_id()==res.getQuery().get(i).getId()){
                        CityList.add(res.getQuery().get(c));
                        ArrayList<RegionListRes.QueryBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                        for (int d=0;d<res.getQuery().size();d++){
                            if (res.getQuery().get(d).getRegion_parent_id()==res.getQuery().get(c).getId()){
                                City_AreaList.add(res.getQuery().get(d));
                            }
                        }
                        // A city with no districts still adds an empty list, keeping options3Items
                        // in step with options2Items; the select handler rejects such a choice.
                        Province_AreaList.add(City_AreaList);
                    }
                }
                /**
                 * 添加城市数据
                 */
                options2Items.add(CityList);
            /**
             * 添加地区数据
             */
                options3Items.add(Province_AreaList);
            }

        }
        // Set only after all three lists are complete, since onClick reads it to allow the picker.
        isLoaded=true;
        DialogUtils.DismissLoadingDialog();
    }

    private void getRegionList() {
        Http.getInstance().getWithHeader(this,ConstantURL.REGION_LIST_GET, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                if (code==1){
                    // res must be set before the message is sent, since the worker thread reads
                    // it.
                    res= Http.getGson().fromJson(json,RegionListRes.class);
                    // The message is handled on the main thread, where the thread field is checked
                    // and set, so only one worker is ever created.
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }else if (code==101){
                    // On code 101 the login screen is opened, the stored preferences are cleared
                    // and this form closes.
                    startActivity(new Intent(UpdateAddressActivity.this,LoginActivity.class));
                    SharedPreferencesUtil.getInstance().clearPreference();
                    Tools.showToast(UpdateAddressActivity.this,json);
                    finish();
                }else {
                    // Other codes show the raw response, and the picker stays unavailable because
                    // isLoaded is never set.
                    Tools.showToast(UpdateAddressActivity.this,json);
                }
            }

            @Override
            public void onError(int errCode, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
