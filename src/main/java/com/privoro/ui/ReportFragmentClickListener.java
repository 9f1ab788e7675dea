package com.privoro.ui;

import android.content.Intent;
import android.view.View;

import com.privoro.AppContext;
import com.privoro.R;

class ReportFragmentClickListener implements android.view.View.OnClickListener {
    ReportFragmentClickListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_fopenreport:
                fragment.onSpinButtonClick();
                break;

            case R.id.btn_fphreport2:
                fragment.openPhoneReport();
                break;

            case R.id.btn_ftoreport2:
                fragment.openToReport();
                break;

            case R.id.btn_fmyreport2:
                fragment.openMyReport();
                break;

            case R.id.btn_openactive:
                // Uses the values ActiveInfoCallback stored. activeUrl is passed as the url and
                // title as the name, so both stay null until that callback succeeds.
                Intent intent = new Intent();
                intent.putExtra("url", fragment.activeUrl);
                intent.putExtra("name", fragment.title);
                intent.setClass(AppContext.getInstance(), WebActivity.class);
                fragment.startActivity(intent);
                break;

            case R.id.rl_news_title:
                // Collapses the spin menu only while spinCollapsed is false. The list always jumps
                // back to its first row.
                if (!fragment.spinCollapsed)
                    fragment.collapseSpinMenu();
                fragment.listView.setSelection(0);
                break;

            default: return;
        }
    }

    final ReportFragment fragment;
}
