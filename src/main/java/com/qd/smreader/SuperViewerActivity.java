/*
 * Viewer base that, on each resume, chooses between eye-care mode and brightness handling: with
 * eye care on it shows the ReaderNoteDialog, otherwise it clears that dialog, sets the light mode
 * and applies either power saving or the stored brightness. onPause hides the dialog only when eye
 * care is off.
 */
package com.qd.smreader;

import android.os.Bundle;

import com.qd.smreader.common.ReaderNoteDialog;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.power.SavePower;

public abstract class SuperViewerActivity extends ThemeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
    public void onSkinChanged(boolean skin) {
        super.onSkinChanged(skin);
       
    }

	@Override
	protected void onResume() {
		super.onResume();		
		 if(SettingManager.getInstance().isEyeCareMode()) {
            //开启护眼模式
            ReaderNoteDialog.show(this, -1);
        }else{
            //不开启护眼，清除之前遗留的示例
            ReaderNoteDialog.clear();
            // 对当前省电，背光模式与亮度进行设置
            SavePower.getModeSetting().setLightMode(SavePower.getLightMode(this));
            // 省电模式
            if (SettingManager.getPowerMode() == SavePower.MODE_POWER_SAVE) {
                // The power-save path adjusts brightness first, then applies the power-save
                // settings to this activity.
                SavePower.getInstance().adjustBrightness();// 调节亮度
                SavePower.applyPowerSave(this);
            } else
                SavePower.applyBrightness(this, SettingManager.getInstance().getBrightness());
        }
	}



	@Override
	protected void onPause() {
		super.onPause();
		if (!SettingManager.getInstance().isEyeCareMode()){
		    ReaderNoteDialog.hide();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
