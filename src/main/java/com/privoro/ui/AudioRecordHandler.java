/*
 * Turns the integer codes of messages posted to this Handler into UI changes on the owning
 * AudioRecordActivity, on the looper the handler was created on. Codes 1 to 4 update the level
 * background, show the start state with the progress bar, finish with a result, or show an
 * unavailable toast and close. Any other code is ignored.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.privoro.R;

/**
 * @ClassName: AudioRecordHandler
 * @Description: 线程处理Handler类
 * 
 */
class AudioRecordHandler extends Handler {
	final AudioRecordActivity activity;
	
	AudioRecordHandler(AudioRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // 设置声音音量图像
				activity.updateLevelBackground();
				break;
				
			case 2: //启动
				activity.recordLayout.setBackgroundResource(activity.levelDrawables[0]);
				activity.progressBar.setVisibility(View.VISIBLE);
				break;
				
			case 3: // 结束
				activity.progressBar.setVisibility(View.INVISIBLE);
				activity.finishWithResult();
				break;
				
			case 4: // 不可用
				Toast.makeText(activity.context, activity.getResources().getString(R.string.record_unavail), 
						Toast.LENGTH_SHORT).show();
				activity.finish();			
				break;
		}
	}
	
}
