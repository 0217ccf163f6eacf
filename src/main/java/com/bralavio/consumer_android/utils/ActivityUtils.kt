/*
 * Keeps one process-wide stack of live activities, in the order addActivity receives them, so
 * callers can test, finish or clear them by name or class. Each finishing method also drops the
 * activity from the stack, and exitApp builds on removeAllActivity before ending the app's
 * processes.
 */
package com.bralavio.consumer_android.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Process

import com.bralavio.consumer_android.base.BaseApplication

import java.util.Stack

/**
 * Description Activity 管理工具类
 */
object ActivityUtils {

    private val stack: Stack<Activity> = Stack()

    fun isActivityRunning(localClassName: String): Boolean {
        var isRunning = false
        if (!stack.empty()) {
            for (activity in stack) {
                val name = activity.localClassName
                // This is a substring match on localClassName, so a query of "Main" is true for
                // both MainActivity and MainActivityV2; the first hit ends the scan.
                if (name.contains(localClassName)) {
                    isRunning = true
                    break
                }
            }
        }
        return isRunning
    }

    /**
     * 返回栈顶 Activity 的类名，栈为空时返回 null
     */
    fun getFirstActivity(): String? {
        if (!stack.empty()) {
            return stack.lastElement().localClassName
        }
        return null
    }

    /**
     * 添加 Activity
     */
    @JvmStatic
    fun addActivity(activity: Activity) {
        stack.add(activity)
    }

    /**
     * 移除 Activity
     */
    fun removeActivity(activity: Activity) {
        if (!stack.empty()) {
            // When the stack is not empty, the activity is finished even if it was never added,
            // and the remove then does nothing.
            activity.finish()
            stack.remove(activity)
        }
    }

    @JvmStatic
    fun finishActivity(cls: Class<out Activity>) {
        if (stack.isNotEmpty()) {
            // 遍历副本，避免移除时修改正在遍历的栈
            for (activity in stack.toList()) {
                // Classes are compared exactly, so subclasses of cls do not match, and every
                // instance of cls in the stack is finished.
                if (activity.javaClass == cls) {
                    removeActivity(activity)
                }
            }
        }
    }


    /**
     * 移除所有 Activity
     */
    @JvmStatic
    fun removeAllActivity() {
        if (!stack.empty()) {
            for (activity in stack) {
                activity.finish()
            }
            // The stack is cleared once after the loop, not item by item, so it is never changed
            // while it is being iterated.
            stack.clear()
        }
    }

    /**
     * 退出应用程序
     */
    fun exitApp() {
        try {
            removeAllActivity()
            val mActivityManager = BaseApplication.instance().applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mList: List<ActivityManager.RunningAppProcessInfo> = mActivityManager.runningAppProcesses
            // Every other listed process is killed first; this process's own pid is killed last,
            // so this loop can finish.
            for (apm in mList) {
                if (apm.pid != Process.myPid()) {
                    Process.killProcess(apm.pid)
                }
            }
            Process.killProcess(Process.myPid())
            System.exit(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
