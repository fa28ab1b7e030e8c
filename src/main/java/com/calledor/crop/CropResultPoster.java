/*
 * Runnable posted to a handler that hands a crop's saved path, or null on failure, to the task's
 * listener if one is set.
 */
package com.calledor.crop;

final class CropResultPoster implements Runnable {
    final CropTask task;
    final String path;
    CropResultPoster(CropTask task, String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public final void run() {
        if (task.callback != null) {
            task.callback.onCropped(path);
        }
    }
}
