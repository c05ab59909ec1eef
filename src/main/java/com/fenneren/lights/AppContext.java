/*
 * Keeps process-wide state in static fields: a list of opened activities, the mesh device
 * controller and a session id, each reachable through static getters and setters. Screens add
 * themselves to the list in onCreate so that exit can finish every one of them before the process
 * is killed.
 */
package com.fenneren.lights;

import android.app.Activity;
import android.app.Application;

import com.csr.csrmeshdemo.DeviceController;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************
 * 应用程序上下文
 ***********************************************************************/
public class AppContext extends Application {
	// 当前Activity堆栈
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static DeviceController mController;

	private static String sessionid;

	public static String getSessionid() {
		return sessionid;
	}

	public static void setSessionid(String sessionid) {
		AppContext.sessionid = sessionid;
	}

	/**
	 * 添加ACT
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 退出系统(结束ACT)
	 */
	public void exit() {
		// The finally block runs even if finishing an activity throws, so the process is ended
		// after the loop in either case.
		try {
			for (Activity activity : activityList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 销毁进程，干净的退出
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	public static List<Activity> getActivityList() {
		return activityList;
	}

	public static void setActivityList(List<Activity> activityList) {
		AppContext.activityList = activityList;
	}

	public static DeviceController getmController() {
		return mController;
	}

	public static void setmController(DeviceController mController) {
		AppContext.mController = mController;
	}

}
