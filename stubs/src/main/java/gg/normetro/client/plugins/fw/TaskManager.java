// Stand-in for the host: makes a plug-in's tasks and runs a pass of them, highest priority first.
package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;

import gg.normetro.client.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TaskManager {
    private final List<Task> tasks = new ArrayList<>();
    private String currentTask;

    public void load(Injector injector, Class<?>[] classes) {
        tasks.clear();
        for (Class<?> type : classes) {
            tasks.add((Task) injector.getInstance(type));
        }
        tasks.sort(Comparator.comparingInt((Task task) -> desc(task).priority()).reversed());
    }

    public static TaskDesc desc(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }

    public List<Task> getTasks() {
        return tasks;
    }

    // a task that acts becomes the current one, and a blocking one ends the pass; one that throws is logged
    public void runPass() {
        for (Task task : tasks) {
            TaskDesc desc = desc(task);
            try {
                if (!task.run()) {
                    continue;
                }
            } catch (RuntimeException e) {
                Log.info(desc.name() + " failed: " + e);
                continue;
            }
            currentTask = desc.name();
            if (desc.blocking()) {
                return;
            }
        }
    }

    public String getCurrentTask() {
        return currentTask;
    }
}
