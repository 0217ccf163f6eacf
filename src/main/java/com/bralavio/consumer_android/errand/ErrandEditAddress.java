/*
 * Lets the user change or delete one saved errand delivery address. onCreate fills the form from
 * intent extras. It then keeps the submit button's clickable state and background in step with the
 * phone field. Picking a place through the address list returns a name plus lat/lng, and these
 * later replace the original coordinate. Submitting checks that the address, name and phone are
 * non-empty, then posts the form to legwork/editLegWorkAddressSubmit, while the delete icon opens
 * a confirm dialog that posts to legwork/delLegWorkAddressSubmit. Both requests send
 * legwork_address_code, and the screen closes only when the reply's code is "200".
 */
package com.bralavio.consumer_android.errand;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.tools.ClearEditText;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 跑腿修改地址
 */

public class ErrandEditAddress extends BaseActivity {

    //arguments
    private String legwork_address_code = null;
    /**
     * Of these receive_* copies of the intent extras, only receive_address_coordinate is read
     * after onCreate, as the fallback coordinate when no new place is picked.
     */
    private String receive_address = null;
    private String receive_address_detail = null;
    private String receive_address_coordinate = null;
    private String receive_name = null;
    private String receive_phone = null;
    private String receive_sex = null;

    /**
     * Coordinates of a newly picked place. Both stay 0 until onActivityResult stores a pick, and
     * requestEditAddress treats 0,0 as meaning no pick was made.
     */
    private double lat,lng;

    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.user_door)
    ClearEditText userDoor;
    @BindView(R.id.user_name)
    ClearEditText userName;
    @BindView(R.id.check_man)
    RadioButton checkMan;
    @BindView(R.id.check_woman)
    RadioButton checkWoman;
    @BindView(R.id.radio_grp)
    RadioGroup radioGrp;
    @BindView(R.id.user_phone)
    ClearEditText userPhone;
    @BindView(R.id.login_next_tv)
    TextView loginNextTv;

    private LoadingDialog loadingDialog;

    /**
     * Kept in a field so the delete response callback can dismiss it; each deleteDialog call
     * replaces it with a new instance.
     */
    Dialog cancelDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errand_edit_address);
        loadingDialog = LoadingDialog.getInstance(this);
        // Must run before the setText calls below, because the bound view fields are null until
        // binding assigns them.
        ButterKnife.bind(this);

        legwork_address_code = getIntent().getStringExtra("legwork_address_code");
        receive_address = getIntent().getStringExtra("receive_address");
        receive_address_detail = getIntent().getStringExtra("receive_address_detail");
        receive_address_coordinate = getIntent().getStringExtra("receive_address_coordinate");
        receive_name = getIntent().getStringExtra("receive_name");
        receive_phone = getIntent().getStringExtra("receive_phone");
        receive_sex = getIntent().getStringExtra("receive_sex");

        address.setText(receive_address);
        userDoor.setText(receive_address_detail);
        userName.setText(receive_name);
        userPhone.setText(receive_phone);

        // Only the exact string "1" selects the man button; null, "0" or any other value falls
        // through to the woman button.
        if("1".equals(receive_sex)){
            checkMan.setChecked(true);
        }else{
            checkWoman.setChecked(true);
        }


        // The initial button state depends on the prefilled phone alone; for example, a 10-digit
        // number leaves the button unclickable with the ed_dian_shape50 background. This runs
        // after ButterKnife.bind because attaching a click listener there makes the view clickable
        // again.
        if(ToolsUtils.isNullString(userPhone.getText().toString()) || userPhone.getText().length() != 11){
            loginNextTv.setClickable(false);
            loginNextTv.setBackgroundResource(R.drawable.ed_dian_shape50);
        }else{
            loginNextTv.setClickable(true);
            loginNextTv.setBackgroundResource(R.drawable.gradients_50);
        }
        userPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit: the button is enabled only when the trimmed
                // address label is non-empty and the untrimmed phone text is exactly 11
                // characters, so spaces count toward the length.
                if(ToolsUtils.isNullString(address.getText().toString().trim()) || s.length() != 11){
                    //不可点击
                    loginNextTv.setClickable(false);
                    loginNextTv.setBackgroundResource(R.drawable.ed_dian_shape50);
                }else{
                    //可点击
                    loginNextTv.setClickable(true);
                    loginNextTv.setBackgroundResource(R.drawable.gradients_50);
                }
            }
        });

    }

    /**
     * Single handler for the four views bound with click listeners. The address and delete cases
     * act only when ToolsUtils.isFastClick returns false.
     */
    @OnClick({R.id.address, R.id.order_on_going_title_back, R.id.login_next_tv, R.id.address_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address:
                //地址选择
                if (!ToolsUtils.isFastClick()) {
                    // 2999 must match the request code checked in onActivityResult, or the picked
                    // place is never applied to the form.
                    startActivityForResult(new Intent(this, ErrandPoiAddressListActivity.class), 2999);
                }
                break;
            case R.id.order_on_going_title_back:
                finish();
                break;
            case R.id.address_delete:
                //删除
                if (!ToolsUtils.isFastClick()) {
                    deleteDialog();
                }
                break;
            case R.id.login_next_tv:
                // Checks run in order on trimmed text, and only the first empty field is reported
                // with a toast.
                if(ToolsUtils.isNullString(address.getText().toString().trim())){
                    toastMessage("地址不能为空");
                }else if(ToolsUtils.isNullString(userName.getText().toString().trim())){
                    toastMessage("收件人姓名不能为空");
                }else if(ToolsUtils.isNullString(userPhone.getText().toString().trim())){
                    toastMessage("收件人联系电话不能为空");
                }else{
                    // The loading dialog stays up until either the response callback or the error
                    // callback dismisses it.
                    loadingDialog.show();
                    requestEditAddress();
                }
                break;
        }
    }

    /**
     * Builds the form from the current views rather than the intent copies, so the door detail,
     * name and phone are sent exactly as typed, without trimming.
     */
    private void requestEditAddress(){

        HttpParams params = new HttpParams();

        params.put("legwork_address_code",legwork_address_code);
        params.put("receive_address", address.getText().toString());
        params.put("receive_address_detail", userDoor.getText().toString());
        // With no pick, both values are 0 and the intent's coordinate is resent unchanged. After a
        // pick with lat 31.2 and lng 121.5, the value sent becomes "121.5,31.2", longitude first.
        if(lat == 0 && lng == 0){
            //直接使用上个页面的经纬度
            params.put("receive_address_coordinate", receive_address_coordinate);
        }else {
            //经纬度有值替换
            params.put("receive_address_coordinate", lng + "," + lat);
        }
        params.put("receive_name", userName.getText().toString());
        params.put("receive_phone", userPhone.getText().toString());
        // The sex code mirrors onCreate: a checked man button maps to "1", and anything else maps
        // to "0".
        if(checkMan.isChecked()){
            params.put("receive_sex", "1");  //男
        }else{
            params.put("receive_sex", "0");  //女
        }


        new OkGoUtil(){

            @Override
            protected void _onResponse(String s) {
                loadingDialog.dismiss();
                // The reply must be JSON with string fields code and msg. A missing field or
                // malformed JSON is caught and only logged, leaving the screen open with no toast.
                try{
                    JSONObject obReq = new JSONObject(s);
                    String code = obReq.getString("code");
                    String msg = obReq.getString("msg");
                    if("200".equals(code)){
                        toastMessage("修改成功");
                        finish();
                    }else{
                        toastMessage(msg);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            protected void _onError(String s) {
                // Only hides the loading dialog; the form keeps what was entered, so the user can
                // submit again.
                loadingDialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params,"legwork/editLegWorkAddressSubmit", this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 2000 from the picker is applied; any other result keeps the
        // previous address text, lat and lng.
        if (requestCode == 2999 && resultCode == 2000) {

            String tv = data.getStringExtra("name");
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);

            address.setText(tv);

            // This check needs only a non-empty picked name and a non-empty trimmed phone; unlike
            // the text watcher, it does not test the phone length.
            if (ToolsUtils.isNullString(tv) || ToolsUtils.isNullString(userPhone.getText().toString().trim())) {
                //不可点击
                loginNextTv.setClickable(false);
                loginNextTv.setBackgroundResource(R.drawable.ed_dian_shape50);
            } else {
                //可点击
                loginNextTv.setClickable(true);
                loginNextTv.setBackgroundResource(R.drawable.gradients_50);
            }
        }
    }

    /**
     * Builds a full-width, centred confirm dialog from wait_valet_dialog, and relabels its title
     * and two buttons for deletion.
     */
    private void deleteDialog() {
        cancelDialog = new Dialog(this, R.style.WtDialog);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Dialog的标题，一定要在setContentView之前调用
        cancelDialog.setContentView(R.layout.wait_valet_dialog);
        //设置窗口宽度铺满屏幕
        Window window = cancelDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        cancelDialog.show();
        TextView wait_go_on = cancelDialog.findViewById(R.id.wait_go_on);
        TextView wait_ok_cancel = cancelDialog.findViewById(R.id.wait_ok_cancel);

        TextView title = cancelDialog.findViewById(R.id.cancel_msg_tv);

        title.setText("确定要删除此地址?");
        wait_go_on.setText("取消");
        wait_ok_cancel.setText("确定");

        // Cancel only closes the dialog; no request is sent and the address is left as it is.
        wait_go_on.setOnClickListener(v -> {
            if (cancelDialog != null && cancelDialog.isShowing())
                cancelDialog.dismiss();
        });
        wait_ok_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog stays open during the request and is dismissed only on
                // success, so a failed reply leaves it showing for another try.
                loadingDialog.show();
                requestDeleteAddress();
            }
        });
    }

    private void requestDeleteAddress(){

        HttpParams params = new HttpParams();
        params.put("legwork_address_code", legwork_address_code);

        new OkGoUtil(){

            @Override
            protected void _onResponse(String s) {
                loadingDialog.dismiss();
                try{
                    JSONObject obReq = new JSONObject(s);
                    String code = obReq.getString("code");
                    String msg = obReq.getString("msg");
                    // Same code/msg handling as the edit reply; on success the confirm dialog is
                    // dismissed before the activity finishes.
                    if("200".equals(code)){
                        toastMessage("删除成功");
                        cancelDialog.dismiss();
                        finish();
                    }else{
                        toastMessage(msg);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String s) {
                // The error path hides only the loading dialog and leaves the confirm dialog
                // showing.
                loadingDialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params,"legwork/delLegWorkAddressSubmit", this);

    }
}
