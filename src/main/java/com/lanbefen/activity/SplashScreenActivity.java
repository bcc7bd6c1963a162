/*
 * Shows the splash screen, waits for a working network connection and then moves on to
 * SplashActivity. onCreate fills shared config and schedules LaunchTask on a one-shot Timer. That
 * task hops back to the UI thread and either navigates at once or reveals splashLayout and starts
 * a two-second poll on timer_poll. The poll and the Retry button both go through checkConnection,
 * which cancels the poll before navigating so the poll cannot navigate a second time. Back and
 * onDestroy cancel the timers so no poll task keeps firing after the screen is gone.
 */
package com.lanbefen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.R;
import com.lanbefen.splash.SplashActivity;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiConfig;
import android.support.v7.app.AlertDialog;
import unnamed.AppConstants;
import unnamed.ConfigFactory;
import unnamed.ConfigManager;
import unnamed.CrashReporter;
import unnamed.DebugConfig;
import unnamed.StartupHelper;

public class SplashScreenActivity extends Activity {
	private static final String TAG = SplashScreenActivity.class.getSimpleName();
	private Context context;
	private RelativeLayout splashLayout;
	/**
	 * Only timer_poll gets an initializer; timer_launch stays null until scheduleLaunch runs,
	 * which is why onBackPressed checks it. timer_poll is created once, and a cancelled Timer
	 * accepts no new tasks.
	 */
	private Timer timer_launch, timer_poll = new Timer();
	private LaunchTask taskLaunch;
	private TextView txtSettings;
	private ImageView btnRetry;

	static {
		DebugConfig.setEnabled(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, otherwise Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppConstants.APP_NAME = getApplicationContext().getResources().getString(R.string.app_name);
		ConfigManager manager = ConfigManager.getInstance();

		// A config already held by the ConfigManager singleton is kept; only an unconfigured
		// manager gets a new one.
		if (!manager.isConfigured()) {
			manager.setConfig(ConfigFactory.create(this));

		}
		ApiConfig.baseUrl = AppConstants.BASE_URL;
		StartupHelper.init(AppConstants.BASE_URL);
		setContentView(R.layout.activity_splashscreen);
		context = this;
		splashLayout = findViewById(R.id.relativeSplash);

		// LaunchTask runs on the timer thread but posts its work with runOnUiThread, so that work
		// is queued behind onCreate and runs after the click listeners below are attached.
		scheduleLaunch();

		txtSettings = findViewById(R.id.txtSettings);
		txtSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSettingsDialog();
			}
		});
		btnRetry = findViewById(R.id.btnRetry);
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRetry();
			}
		});
	}

	private void scheduleLaunch() {
		try {
			timer_launch = new Timer();
			taskLaunch = new LaunchTask();
			timer_launch.schedule(taskLaunch,0);

		} catch (Exception e) {
			CrashReporter.record(TAG);
			CrashReporter.record(e);
			e.printStackTrace();
		}


	}

	/**
	 * Finishing right after startActivity removes the splash from the back stack;
	 * overridePendingTransition has to follow startActivity for the slide animation to apply.
	 */
	private void goToSplash() {
		try {

			Intent intent_launch_splash = new Intent(context, SplashActivity.class);
			startActivity(intent_launch_splash);
			((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
			finish();


		} catch (Exception e) {
			CrashReporter.record(TAG);
			CrashReporter.record(e);
			e.printStackTrace();
		}
	}

	public void onClick(View view) {


	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Stops the poll, whose tasks would otherwise keep posting checkConnection to a destroyed
		// activity.
		timer_poll.cancel();
		super.onDestroy();
	}

	private boolean isNetworkAvailable(SplashScreenActivity splashScreenActivity) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// True only when an active network exists and reports connected; no active network
			// gives null and thus false, and any exception also yields false.
			return (info != null && info.isConnected());
		} catch (Exception e) {
			CrashReporter.record(TAG);
			CrashReporter.record(e);
			e.printStackTrace();
			return false;
		}


	}

	/**
	 * Shared by LaunchTask, the poll and Retry. The poll is cancelled before goToSplash so a later
	 * tick cannot start SplashActivity again; offline, it only keeps splashLayout visible.
	 */
	private void checkConnection() {
		try {
			if (isNetworkAvailable(this)) {
				timer_poll.cancel();
				goToSplash();
			} else {
				splashLayout.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
			CrashReporter.record(TAG);
			CrashReporter.record(e);
			e.printStackTrace();
		}


	}


	public void startPolling() {
		try {
            // The Handler binds to the calling thread's looper; startPolling is called from
            // LaunchTask's runOnUiThread block, so checkConnection runs on the UI thread even
            // though TimerTask.run does not.
            final Handler handler = new Handler();
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                checkConnection();
                            } catch (Exception e) {
                                CrashReporter.record(TAG);
                                CrashReporter.record(e);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            // First check at once, then every 2000 ms until checkConnection, Back or onDestroy
            // cancels timer_poll.
            timer_poll.schedule(doAsynchronousTask, 0, 2000);
        } catch (Exception e) {
        CrashReporter.record(TAG);
        CrashReporter.record(e);
        e.printStackTrace();
    }


	}

	/**
	 * The single positive button opens the system Settings screen; the poll or Retry then picks up
	 * a restored connection.
	 */
	private void showSettingsDialog() {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
			builder.setTitle(getApplicationContext().getResources().getString(R.string.open_settings));
			builder.setMessage(getApplicationContext().getResources().getString(R.string.settings_description));
			builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.settings),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(Settings.ACTION_SETTINGS);
							startActivity(intent);
						}
					});

			builder.show();
		} catch (Exception e) {
			CrashReporter.record(TAG);
			CrashReporter.record(e);
			e.printStackTrace();
		}



	}

	/**
	 * Offline, this shows a centred toast rather than only re-showing splashLayout; online,
	 * checkConnection navigates on.
	 */
	public void onRetry() {


		try {
			if (isNetworkAvailable(this)) {
				checkConnection();
			} else {

				Toast toast = Toast.makeText(context,
						getApplicationContext().getResources().getString(R.string.turn_on_mobile_data), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			CrashReporter.record(TAG);
			CrashReporter.record(e);
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		if (timer_launch != null) {
			timer_launch.cancel();
		}
		// Stop polling so the app is not relaunched once the network returns
		timer_poll.cancel();
		finish();
	}

	/**
	 * One-shot task: it cancels its own timer first, so timer_launch does no more work after this
	 * single run.
	 */
	class LaunchTask extends TimerTask {

		@Override
		public void run() {
			try {
				timer_launch.cancel();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Online at startup navigates straight away; offline reveals splashLayout
                        // and begins polling.
                        if (isNetworkAvailable(SplashScreenActivity.this)) {
                            checkConnection();
                        } else {
                            splashLayout.setVisibility(View.VISIBLE);
                            startPolling();
                        }
                    }
                });
            } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();
        }

		}

	}

}
