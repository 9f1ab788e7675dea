/*
 * Lists section names with their numbers, read from two string-array resources, in a ListView
 * under a title bar showing only the back control. onCreate fills reports before creating the
 * adapter, which receives this activity.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.bean.PhoneReport;
import com.privoro.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneReportActivity extends BaseActivity {
	private LinearLayout backLayout;
    private ImageButton backButton;
    private TextView titleText;
    private TextView rightButton;
    private ListView listView;

    private PhoneReportAdapter adapter;
    
    private Context context;

    List<PhoneReport> reports;

    private View.OnClickListener clickListener = new PhoneReportClickListener(this);
    
    /**
     * Pairs the two arrays by index, with the name array setting the count. For 3 names and 3
     * numbers it builds 3 reports. A number array shorter than the name array throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<PhoneReport> buildReports() {
		List<PhoneReport> reports = new ArrayList<PhoneReport>();
		String[] nameList = getResources().getStringArray(R.array.sectionNameList);
		String[] numberList = getResources().getStringArray(R.array.sectionNumberList);
		for (int i = 0; i < nameList.length; i++) {
			PhoneReport report = new PhoneReport();
			report.setSectionName(nameList[i]);
			report.setSectionNumber(numberList[i]);
			reports.add(report);
		}
		return reports;
	}
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_report);
        // translucent status and navigation bars
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
        context = this;
        
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        backLayout = ((LinearLayout) findViewById(R.id.btn_to_back));
        backButton = ((ImageButton) findViewById(R.id.btn_to_back_jt));
        titleText = ((TextView) findViewById(R.id.tv_top_title));

        backLayout.setVisibility(View.VISIBLE);

        titleText.setText(AppUtils.getString(context, R.string.phone_report));

        rightButton = ((TextView) findViewById(R.id.btn_top_title_right));
        rightButton.setVisibility(View.GONE);

        backLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        
        // Filled before the adapter is created and attached.
        reports = buildReports();
        
        listView = (ListView) this.findViewById(R.id.lv_phonereport);
        adapter = new PhoneReportAdapter(this, this);
        listView.setAdapter(adapter);	
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    }
}
