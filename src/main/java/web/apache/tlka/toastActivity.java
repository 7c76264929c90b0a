/*
 * Shows a non-cancelable alert built from the launching intent's "pack" and "count" extras and
 * localized by the default locale. onCreate passes the extras to showAlert, which builds the
 * message and shows the dialog. Pressing OK finishes the activity, and onDestroy then sends the
 * user home and kills the app's own process.
 */
package web.apache.tlka;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

public class toastActivity extends Activity{
	/**
	 * Kept so onDestroy can dismiss the dialog; it stays null when showAlert returns early.
	 */
	private AlertDialog alert;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "count" extra defaults to 1.
		showAlert(getIntent().getStringExtra("pack"), getIntent().getIntExtra("count",1));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (alert != null)
			alert.dismiss();
		// Brings the home screen forward so the user lands there once the process is killed below.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}
	
	public void showAlert(String detectedpackname, int count)
	{
		String defaultLocale=Locale.getDefault().toString();
		String alert_str = "";
		// A blank name shows no dialog, leaving the activity open with nothing on screen.
		if (detectedpackname.trim().isEmpty()) {
			return;
		} else if (detectedpackname.trim().equals("appsolid")) {
			// A count outside 1 to 3 leaves the message empty, yet the dialog still appears.
			switch (count) {
			case 1:
				if (defaultLocale.equals(Locale.KOREA.toString()))
					alert_str = "위변조 탐지 혹은 실행에 실패했습니다. 종료됩니다.";
				else if (Locale.getDefault().equals(Locale.JAPAN))
					alert_str = "偽変造が検出されたか、実行に失敗しました。終了します。";
				else
					alert_str = "This application may have been tampered or corrupted.";
				break;
			case 2:
				if (defaultLocale.equals(Locale.KOREA.toString()))
					alert_str = "시스템에서 사용자를 차단하였습니다.";
				else if (defaultLocale.equals(Locale.JAPAN.toString()))
					alert_str = "ハッキングアプリが検出されました。\nアンイストール後、再度実行してください。";
				else
					alert_str = "You have been blocked by the system.";
				break;
			case 3:
				if (defaultLocale.equals(Locale.KOREA.toString()))
					alert_str = "비정상적인 행위가 탐지되었습니다.";
				else if (defaultLocale.equals(Locale.JAPAN.toString()))
					alert_str = "Detected abnormal system usage";
				else
					alert_str = "Detected abnormal system usage";
				
			}
		} else {
			// Entries are separated by '/', the first one is "packname#udid"
			String [] entries = detectedpackname.split("/");
			String packname;
			String udid;
			int co;
			// Uses the larger of the entry count and the count extra, e.g. "com.x#ab/com.y" with
			// count 1 gives co = 2.
			co = Math.max(entries.length,count);
			String[] nameAndId = entries[0].split("#");
			// Without a '#', the fixed fallback name and id are shown.
			if ( nameAndId.length > 1) {
				packname = nameAndId[0];
				udid = "#" + nameAndId[1];
			} else {
				packname = "some.thing.wrong";
				udid = "#00000000";
			}	
			if (co==0)
				return;
		   if (packname != null && !packname.trim().isEmpty()) {
			if (defaultLocale.equals(Locale.KOREA.toString()))
				alert_str = "해킹앱이 감지되었습니다.\n삭제 후 다시 시도하시기 바랍니다.";
			else if (defaultLocale.equals(Locale.CHINA.toString()))
				alert_str = "检测到您的设备安装了第三方外挂软件, 请删除软件后再运行游戏.";
			else if (defaultLocale.equals(Locale.JAPAN.toString()))
				alert_str = "システムからユーザーをブロックしました。";
			else
				alert_str = "Detected hacking App.\nPlease, delete it and re-try.";
			alert_str = alert_str + ((co>0) ? ("\n\"" + packname + "\"") : "");
			// For the example in English, the message ends "\n\"com.x\" and 1 other\n#ab";
			// "others" is used only when co-1 exceeds 1.
			alert_str = alert_str + ((co>1) ? ((defaultLocale.equals(Locale.KOREA.toString())) ? (" 외 "+(co-1)+"개") :
											(defaultLocale.equals(Locale.CHINA.toString())) ? ("和"+(co-1)+"个程序"):
											(defaultLocale.equals(Locale.JAPAN.toString())) ? ("和"+(co-1)+"个程序"):
											(" and " + (co-1) + " other" + ((co-1>1?"s":"")))
				) : "");
			alert_str = alert_str + "\n" +udid;
		   }
		}
	    
	  // new AlertDialog
	    alert = new AlertDialog.Builder(this).create();
		// Back presses and outside taps cannot close the dialog, so OK is the only way out.
		alert.setCancelable(false);
		alert.setCanceledOnTouchOutside(false);
		alert.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// finish leads to onDestroy, which sends the user home and ends the process.
				finish();
			}
		});
		alert.setMessage(alert_str);
		alert.show();
	}

}
