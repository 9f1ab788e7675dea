/*
 * Edit form for the user's profile. onCreateView binds four text fields, then fetches the saved
 * profile and fills the fields when it arrives. The save button sends all four fields with the
 * user's uin and toasts either the server's message or a failure text.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.api.ApiRequests;
import com.privoro.common.AppUtils;
import com.privoro.d.response.RequestCallback;

import java.util.Map;

/**
 * 个人资料：打开时读取，保存后提示服务器返回的信息
 */
public class UCSetuserinfoFragment extends Fragment implements View.OnClickListener {
	private EditText nickEdit, nameEdit, phoneEdit, addressEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ucset_userinfo, container, false);
		nickEdit = (EditText) view.findViewById(R.id.et_userinfo_nick);
		nameEdit = (EditText) view.findViewById(R.id.et_userinfo_name);
		phoneEdit = (EditText) view.findViewById(R.id.et_userinfo_phone);
		addressEdit = (EditText) view.findViewById(R.id.et_userinfo_address);
		view.findViewById(R.id.btn_userinfo_save).setOnClickListener(this);
		// The fetch starts only after all four fields are bound, because the callback writes
		// straight into them; a failed reply leaves them as inflated.
		ApiRequests.fetchUserReportInfo(getActivity(), new RequestCallback() {
			@SuppressWarnings("unchecked")
			public void onResult(boolean success, Object data) {
				if (success && data instanceof Map) {
					// A missing key gives null, which setText shows as empty.
					Map<String, String> info = (Map<String, String>) data;
					nickEdit.setText(info.get("nick_name"));
					nameEdit.setText(info.get("name"));
					phoneEdit.setText(info.get("phone"));
					addressEdit.setText(info.get("address"));
				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		// onClick ignores which view was tapped, and it sends the fields as typed, with no checks,
		// so empty strings go out too.
		RequestParams params = new RequestParams();
		params.put("uin", AppUtils.getUinTrimmed());
		params.put("nick_name", nickEdit.getText().toString());
		params.put("name", nameEdit.getText().toString());
		params.put("phone", phoneEdit.getText().toString());
		params.put("address", addressEdit.getText().toString());
		ApiRequests.postUserInfo(getActivity(), params, new RequestCallback() {
			public void onResult(boolean success, Object data) {
				// The application context is used so the toast can still show if the fragment is
				// gone when the reply arrives.
				Context context = AppContext.getInstance();
				AppUtils.showToast(context, success && data instanceof Map
						? (String) ((Map<?, ?>) data).get("mess") : context.getString(R.string.userinfo_save_fail));
			}
		});
	}
}
