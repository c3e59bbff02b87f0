/*
 * Runs a task that prints a line every 3 seconds on a scheduler with a single thread, until
 * stopTask shuts the scheduler down.
 */
package com.galvania.yc.driver.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class InterfaceTask {

    // 创建一个定时任务的执行器
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    // 启动定时任务
    public void startTask() {
        // 定义要执行的任务
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // 执行请求接口的操作
                System.out.println("执行请求接口");
            }
        };

        // 每隔3s执行一次任务
        scheduler.scheduleAtFixedRate(task, 0L, 3L, TimeUnit.SECONDS);
    }

    // 停止定时任务
    public void stopTask() {
        // Shutdown is final: any later startTask is rejected. Each startTask called before this
        // adds one more repeating task.
        scheduler.shutdown();
    }
}
