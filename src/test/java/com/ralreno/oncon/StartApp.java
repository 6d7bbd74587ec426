package com.ralreno.oncon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: boots the app under Robolectric (the host here) through its
 * launcher activity, prints what the screen shows and which screen it opens next.
 */
public class StartApp {

	static final String LAUNCHER = "com.ralreno.oncon.activity.LoadingActivity";
	static final String APPLICATION = "com.ralreno.oncon.application.MyApplication";

	public static void main(String[] args) {
		Class<?> boot = Boot.class;
		try {
			Class.forName(APPLICATION);
		} catch (ClassNotFoundException e) {
			System.out.println(APPLICATION + " is not built yet (see README): a plain Application stands in.");
			boot = PlainBoot.class;
		}
		Result result = JUnitCore.runClasses(boot);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Config(application = Application.class)
	public static class PlainBoot extends Boot {
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Boot {
		@Test
		public void start() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			System.out.println("Application created: " + app.getClass().getName());
			Class<?> launcher;
			try {
				launcher = Class.forName(LAUNCHER);
			} catch (ClassNotFoundException e) {
				System.out.println(LAUNCHER + " is not built yet (see README): only the Application started.");
				return;
			}
			Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class)).setup().get();
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
			System.out.println("Screen: " + activity.getClass().getName());
			print(activity.getWindow().getDecorView(), "  ");
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(activity).getNextStartedActivity();
			}
			System.out.println("Opens next: " + (next == null || next.getComponent() == null
					? "nothing" : next.getComponent().getClassName()));
		}

		private static void print(View view, String indent) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(indent + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					print(group.getChildAt(i), indent);
				}
			}
		}
	}
}
